/*
 * A full-window notice that, when its close view is pressed, logs the user out and returns to the
 * login screen. The one-argument constructor inflates change_dialog_view and wires that button
 * straight away. onCreate sizes the window to fill the screen, centres it and disables
 * outside-touch cancel before attaching the view. No getter exposes the view, so that button is
 * its only wired control.
 */
package com.soldador.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.activity.LoginActivity;
import com.soldador.app.utils.UserUitls;

public class StoreStatusChangeDialog extends Dialog {
    private Context context;
    private View customView;

    public StoreStatusChangeDialog(Context context) {
        this(context, R.style.MyAnimDialog);
        this.context = context;
        customView = LayoutInflater.from(context).inflate(R.layout.change_dialog_view, null);
        initView();
    }

    public StoreStatusChangeDialog(Context context, int themeResId) {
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

    private void initView() {
        customView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded so the handler only dismisses a dialog that is still showing.
                if(isShowing()){
                    dismiss();
                }
                // Stored user data is cleared before the login screen is started.
                UserUitls.clearShareInfo();
                Intent data = new Intent(getContext(), LoginActivity.class);
                // NEW_TASK lets getContext(), which need not be an Activity, start LoginActivity.
                data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(data);
                // Comes after startActivity, so the login request is already issued when the open
                // screens are finished.
                SampleApplicationLike.getInstance().finishAllActivity();
            }
        });
    }
}
