/*
 * A full-window confirmation dialog built on the same dialog_view layout as MessageDialog but
 * driven by its cancel and close views. The constructor only inflates the layout. The caller must
 * run initView to set the fixed title text and wire the buttons, and onCreate sizes the window and
 * attaches the view. The close view runs the optional SetOnRightListener and then dismisses, while
 * cancel only dismisses.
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
import android.widget.TextView;

import com.soldador.app.R;

public class TuiKuanDialog extends Dialog {
    private Context context;
    private View customView;
    private SetOnRightListener setOnRightListener;

    public TuiKuanDialog(Context context) {
        this(context, R.style.MyAnimDialog);
        this.context = context;
        // Only this constructor inflates, and it does so before show so that initView can run
        // first.
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
    }

    public TuiKuanDialog(Context context, int themeResId) {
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
        // -1 is MATCH_PARENT, so the window fills the screen.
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

    public void initView() {
        TextView tvTitle = (TextView) customView.findViewById(R.id.dialogTitle);
        tvTitle.setText("确认退款给予客户5元现金补偿");
        customView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        customView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so setListener may be called before or after initView; with
                // no listener the press just closes the dialog.
                if (setOnRightListener != null) {
                    setOnRightListener.onClick();
                }
                dismiss();
            }
        });
    }

    public void setListener(SetOnRightListener setOnRightListener) {
        this.setOnRightListener = setOnRightListener;
    }

    public interface SetOnRightListener {
        void onClick();
    }
}
