/*
 * A full-window dialog that only hosts the addtip_dialog_view layout and wires none of its views;
 * callers reach them through getCustomView and add their own listeners. The one-argument
 * constructor inflates the layout. onCreate strips the decor padding, sets the window to
 * MATCH_PARENT in both directions (the -1 values), centres it, blocks outside-touch cancel and
 * attaches the view.
 */
package com.soldador.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.soldador.app.R;

public class PayPwdDialog extends Dialog {
    private Context context;
    private View customView;

    public PayPwdDialog(Context context) {
        this(context, R.style.MyAnimDialog);
        this.context = context;
        // Inflated here rather than in onCreate so getCustomView returns a usable view before
        // show.
        customView = LayoutInflater.from(context).inflate(R.layout.addtip_dialog_view, null);
    }

    public PayPwdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager m = dialogWindow.getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.x = 0;
        p.y = 0;
        p.width = -1;
        p.height = -1;
        setCanceledOnTouchOutside(false);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
        setContentView(customView);
    }

    public View getCustomView() {
        return customView;
    }
}
