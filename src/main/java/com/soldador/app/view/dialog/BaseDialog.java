/*
 * A configurable full-screen dialog with a title, a message and two button views. Callers store
 * the texts and the two listeners through setters, and onCreate copies those stored values into
 * the inflated layout. Android runs onCreate once, on the first show, so values set after that are
 * not applied. Neither button dismisses the dialog by itself, and no click handler is attached to
 * a button whose listener is null.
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
import android.widget.TextView;

import com.soldador.app.R;

public class BaseDialog extends Dialog {
    private View mCustomView;
    private Context mContext;

    private String title;
    private String message;
    private String btnLeft;
    private String btnRight;
    private OnLeftClickListener mOnLeftListener;
    private OnRightClickListener mOnRightListener;


    public BaseDialog(Context context) {
        this(context, R.style.MyAnimDialog);
        mContext = context;
        mCustomView = LayoutInflater.from(context).inflate(
                R.layout.close_dialog_view, null);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /*配置 title  message btnLeft  btnRight  */
    public void setTitle(String title) {
        // This String overload stores text for the layout's title view. A call with a String
        // argument resolves here, not to Dialog.setTitle(CharSequence), so the window title is
        // left untouched.
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * In onCreate, the left text goes to the cancel view and the right text to the close view.
     */
    public void setButton(String btnLeft, String btnRight) {
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;

    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftListener) {
        this.mOnLeftListener = onLeftListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightListener) {
        this.mOnRightListener = onRightListener;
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
        p.y = 0;// 新位置Y坐标
        p.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        p.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
        setCanceledOnTouchOutside(false);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
        this.setContentView(mCustomView);


        TextView tv_title = (TextView) mCustomView.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) mCustomView.findViewById(R.id.tv_message);
        TextView tv_cancel = (TextView) mCustomView.findViewById(R.id.cancel);
        TextView tv_close = (TextView) mCustomView.findViewById(R.id.close);
        // Fields never set are null, and TextView.setText(null) shows empty text, so an
        // unconfigured view appears blank.
        tv_title.setText(title);
        tv_message.setText(message);
        tv_cancel.setText(btnLeft);
        tv_close.setText(btnRight);
        // Listeners are read only at onCreate time, so they must be set before the first show to
        // take effect.
        if (mOnLeftListener != null) {
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnLeftListener.onLeftClick(view);

                }
            });

        }
        if (mOnRightListener != null) {
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnRightListener.onRightClick(view);
                }
            });
        }
    }

    public View getCustomView() {
        return mCustomView;
    }

    public interface OnLeftClickListener {
        void onLeftClick(View view);
    }

    public interface OnRightClickListener {
        void onRightClick(View view);
    }
}
