/*
 * Wraps a plain Dialog holding a message, a text field, and cancel and submit views, all built in
 * the constructor. The Dialog sits in a static field, so each new instance replaces the one used
 * by isshow and by every older instance's show and dismiss. Submit passes the trimmed field text
 * to the listener and does not close the dialog. Cancel does only what the caller's listener does.
 * dismiss also hides the soft keyboard, while dismis only closes the dialog.
 */
package com.soldador.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.soldador.app.R;

public class EditTextDialog {
    static Dialog dialog;
    private TextView tv_cancel, tv_submit, message;
    private Activity context;
    private EditText edit_name;
    private OnItemRemarkClickListener mOnItemRemarkClick;

    public EditTextDialog(Activity context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.edit_dialog, null);

        // Overwritten on every construction. isshow is static and reads whichever dialog was built
        // last, so at least one instance must exist before it is called.
        EditTextDialog.dialog = new Dialog(context, R.style.mystyle_dialog);
        Window window = dialog.getWindow();
        window.setContentView(view);
        message = (TextView) view.findViewById(R.id.message);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        edit_name = (EditText) view.findViewById(R.id.edit_name);
        // The width is three quarters of the display width, truncated by the int cast. For
        // example, 1080 × 0.75 = 810, and 1081 × 0.75 = 810.75 becomes 810.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (context.getWindowManager().getDefaultDisplay()
                .getWidth() * 0.75);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit listener must be set before submit is tapped. The dialog stays open,
                // so the caller can check the text and then call dismiss.
                mOnItemRemarkClick.onItemRemarkClick(v, edit_name.getText().toString().trim());
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismis() {
        dialog.dismiss();
    }

    public static boolean isshow() {
        return dialog.isShowing();
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }

    public void setOnclickCancel(View.OnClickListener onclick) {
        tv_cancel.setOnClickListener(onclick);
    }

    public void setOnclickSubmit(OnItemRemarkClickListener mOnItemClickLitener) {
        this.mOnItemRemarkClick = mOnItemClickLitener;
    }

    public void dismiss() {
        EditTextDialog.hideKeyBoard(context, edit_name);
        dialog.dismiss();
    }

    public String getEdittext() {
        return edit_name.getText().toString().trim();
    }


    /**
     * 隐藏键盘
     *
     * @param mContext
     * @param ed
     */
    public static void hideKeyBoard(Context mContext, EditText ed) {
        // The string "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService("input_method");
        // Hiding uses the field's window token, so the field must be attached to a window for this
        // to act.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
        }
    }

    public interface OnItemRemarkClickListener {
        void onItemRemarkClick(View view, String content);
    }
}
