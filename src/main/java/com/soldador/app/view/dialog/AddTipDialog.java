/*
 * A full-screen dialog around a layout inflated in the constructor, shown without padding,
 * centred, and not closed by outside touches. It adds no behaviour of its own: callers fetch the
 * inflated view through getCustomView, at any time after construction, to find widgets and attach
 * handlers.
 */
package com.soldador.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.soldador.app.R;

public class AddTipDialog extends Dialog {
    private View mCustomView;
    private Context mContext;


    /**
     * Inflating here, not in onCreate, lets callers wire widgets before show. The two-argument
     * constructor does not inflate, so this one should be used.
     */
    public AddTipDialog(Context context) {
        this(context, R.style.MyAnimDialog);
        mContext = context;
        mCustomView = LayoutInflater.from(context).inflate(
                R.layout.addtip_dialog_view, null);
    }

    public AddTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        // Zero decor padding plus MATCH_PARENT size makes the content span the window instead of
        // sitting inside an inset frame.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager m = dialogWindow.getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.x = 0;// 新位置X坐标
        p.y = 0;// 新位置Y坐标
        p.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        p.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
        // Outside taps are ignored; back-key cancel still applies because cancelable is not
        // changed.
        setCanceledOnTouchOutside(false);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
        this.setContentView(mCustomView);

    }

    public View getCustomView() {
        return mCustomView;
    }
}
