/*
 * A full-window dialog showing the dialog_rules_view layout; its only behaviour of its own is
 * closing from its btnCancel view. The one-argument constructor inflates the layout and wires that
 * button at once. onCreate sizes the window to fill the screen, centres it, disables outside-touch
 * cancel and attaches the view. Other content is reached through getCustomView.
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

public class RulesDialog extends Dialog {
    private Context context;
    private View customView;

    public RulesDialog(Context context) {
        this(context, R.style.MyAnimDialog);
        this.context = context;
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_rules_view, null);
        // Must follow the inflate above, since it looks btnCancel up in customView.
        initView();
    }

    public RulesDialog(Context context, int themeResId) {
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

    private void initView() {
        customView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public View getCustomView() {
        return customView;
    }
}
