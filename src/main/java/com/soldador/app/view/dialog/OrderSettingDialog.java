/*
 * A full-window dialog that asks for an order count in a text field and hands the entered text to
 * a RightBtnClickLinstener. The one-argument constructor inflates order_setting_dialog_view and
 * wires its buttons at once, so the view is ready before show. onCreate only sizes the window and
 * attaches the view. The cancel view dismisses, while the close view checks the field: empty input
 * writes a prompt into the message view and keeps the dialog open.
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
import android.widget.EditText;
import android.widget.TextView;

import com.soldador.app.R;

public class OrderSettingDialog extends Dialog {
    private Context context;
    private View customView;
    private RightBtnClickLinstener rightBtnClickLinstener;

    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    public OrderSettingDialog setRightBtnClickLinstener(RightBtnClickLinstener rightBtnClickLinstener) {
        this.rightBtnClickLinstener = rightBtnClickLinstener;
        return this;
    }

    public OrderSettingDialog(Context context) {
        this(context, R.style.MyAnimDialog);
        this.context = context;
        customView = LayoutInflater.from(context).inflate(R.layout.order_setting_dialog_view, null);
        // Runs inside the constructor, so the buttons and editText are set up before onCreate.
        initView();
    }

    public OrderSettingDialog(Context context, int themeResId) {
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
        // -1 is MATCH_PARENT for both width and height.
        p.width = -1;
        p.height = -1;
        setCanceledOnTouchOutside(false);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
        setContentView(customView);
    }

    private EditText editText;

    private void initView() {
        TextView leftBtn = (TextView) customView.findViewById(R.id.cancel);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        editText = (EditText) customView.findViewById(R.id.editText);
        final TextView message = (TextView) customView.findViewById(R.id.message);
        TextView rightBtn = (TextView) customView.findViewById(R.id.close);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only rejects null or zero length, so a field holding just
                // spaces passes and " " is forwarded as the count.
                if (TextUtils.isEmpty(getOutdelivery())) {
                    message.setText("请填写接单数量");
                } else {
                    // The text goes out unparsed, and the listener runs before dismiss.
                    rightBtnClickLinstener.click(getOutdelivery());
                    dismiss();
                }
            }
        });

    }

    /**
     * Reads the field fresh on each call, so the check and the value passed on both see the
     * current text.
     */
    private String getOutdelivery() {
        return editText.getText().toString();
    }

    public View getCustomView() {
        return customView;
    }

    public interface RightBtnClickLinstener {
        void click(String count);
    }

}
