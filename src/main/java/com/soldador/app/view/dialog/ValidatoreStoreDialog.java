/*
 * A full-screen modal dialog that shows a message with two buttons and passes a code and phone
 * number to caller-set listeners when either button is pressed. The constructor inflates the
 * layout, initView fills it, and onCreate sizes the window and attaches that view when the dialog
 * is first shown. A click first dismisses the dialog and then calls the matching listener, if one
 * is set.
 */
package com.soldador.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldador.app.R;

/**
 * 验证门店弹出框
 */
public class ValidatoreStoreDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View customView;

    /**
     * The layout is inflated here rather than in onCreate, so initView can fill it before show is
     * called.
     */
    public ValidatoreStoreDialog(Context context) {
        this(context, R.style.MyAnimDialog);
        this.context = context;
        customView = LayoutInflater.from(context).inflate(R.layout.validator_dialog_view, null);
    }

    public ValidatoreStoreDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager m = dialogWindow.getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.x = 0;// 新位置X坐标
        p.y = 0; // 新位置Y坐标
        // A value of -1 is MATCH_PARENT, so the window fills the screen; with the decor padding
        // set to zero, the default dialog margins are gone.
        p.width = -1; // width是在WindowManager.LayoutParams对象之下的变量
        p.height = -1;
        setCanceledOnTouchOutside(false);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
        setContentView(customView);
    }

    /**
     * Both buttons get the same code and tel as view tags, so onClick can read them from whichever
     * button was pressed. Only the codes "-1" and "2" relabel the buttons; any other code keeps
     * the labels from the layout.
     */
    public void initView(String message, String code, String tel) {
        TextView tv_content = (TextView) customView.findViewById(R.id.content);
        tv_content.setText(message);

        TextView btn_left = (TextView) customView.findViewById(R.id.btnLeft);
        btn_left.setOnClickListener(this);
        btn_left.setTag(R.id.validator_code, code);
        btn_left.setTag(R.id.validator_tel, tel);
        TextView btn_right = (TextView) customView.findViewById(R.id.btnRight);
        btn_right.setOnClickListener(this);
        btn_right.setTag(R.id.validator_code, code);
        btn_right.setTag(R.id.validator_tel, tel);
        switch (code) {
            case "-1":
                btn_left.setText("联系客服");
                btn_right.setText("重新登录");
                break;
            case "2":
                btn_left.setText("联系客服");
                btn_right.setText("暂不处理");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        String validator_code = (String) v.getTag(R.id.validator_code);
        String validator_tel = (String) v.getTag(R.id.validator_tel);
        // If the code tag is null or empty, for example because initView was never called, the
        // click does nothing and the dialog stays open.
        if (!TextUtils.isEmpty(validator_code)) {
            switch (v.getId()) {
                case R.id.btnLeft:
                    // The dialog closes even when no listener has been registered.
                    dismiss();
                    if (leftButtonListener != null) {
                        leftButtonListener.onLeftClick(validator_code, validator_tel);
                    }
                    break;
                case R.id.btnRight:
                    dismiss();
                    if (rigthButtonListener != null) {
                        rigthButtonListener.onRightClick(validator_code, validator_tel);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Both listeners are null until set; while null, the button only dismisses the dialog.
     */
    private setOnLeftButtonListener leftButtonListener;
    private setOnRigthButtonListener rigthButtonListener;

    public interface setOnLeftButtonListener {
        void onLeftClick(String validator_code, String validator_tel);
    }

    public void setLeftButtonListener(setOnLeftButtonListener buttonListener) {
        this.leftButtonListener = buttonListener;
    }

    public interface setOnRigthButtonListener {
        void onRightClick(String validator_code, String validator_tel);
    }

    public void setRigthButtonListener(setOnRigthButtonListener buttonListener) {
        this.rigthButtonListener = buttonListener;
    }
}
