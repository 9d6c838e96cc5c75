/*
 * A full-screen confirm dialog with a checkbox row whose state is reported as 0 or 1 when the
 * confirm view is tapped. setIvCheckClick seeds the starting state and must come before initView.
 * initView applies that state and wires the cancel view, the confirm view and the row. Tapping the
 * row flips flag and the checkbox together. Confirm reads the checkbox, passes the result to the
 * listener and dismisses; the listener is called unconditionally, so it must be set before confirm
 * can be tapped.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldador.app.R;

public class DispatchDialog extends Dialog {
    private View mCustomView;
    private Context mContext;
    private CheckBox ivCheck;
    /**
     * Holds the starting state and then the current one; the row handler keeps it in step with the
     * checkbox.
     */
    private boolean flag = false;
    private RightBtnClickLinstener rightBtnClickLinstener;
    private LinearLayout llCheck;

    /**
     * Takes effect only before initView, which copies flag into the checkbox once.
     */
    public void setIvCheckClick(boolean flag) {
        this.flag = flag;
    }

    public DispatchDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns this so it can be chained with construction.
     */
    public DispatchDialog setRightBtnClickLinstener(RightBtnClickLinstener rightBtnClickLinstener) {
        this.rightBtnClickLinstener = rightBtnClickLinstener;
        return this;
    }

    public DispatchDialog(Context context) {
        this(context, R.style.MyAnimDialog);
        mContext = context;
        mCustomView = LayoutInflater.from(context).inflate(
                R.layout.dispatching_dialog_view, null);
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
    }

    /**
     * Call once after construction; until then, none of the views has a click handler.
     */
    public void initView() {
        TextView leftBtn = (TextView) mCustomView.findViewById(R.id.cancel);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView rightBtn = (TextView) mCustomView.findViewById(R.id.close);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightBtnClickLinstener.click(getOutdelivery());
                dismiss();
            }
        });
        llCheck = (LinearLayout) mCustomView.findViewById(R.id.llCheck);
        ivCheck = (CheckBox) mCustomView.findViewById(R.id.ivCheck);
        ivCheck.setChecked(flag);
        llCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getOutdelivery reads the checkbox, not flag, so the reported value follows
                // whatever the box shows.
                flag =!flag;
                ivCheck.setChecked(flag);

            }
        });
    }

    /**
     * Maps the checkbox to the listener's int: checked gives 1, unchecked gives 0.
     */
    private int getOutdelivery() {
        int outdelivery = 0;
        if (ivCheck.isChecked())
            outdelivery = 1;
        return outdelivery;
    }


    public View getCustomView() {
        return mCustomView;
    }

    public interface RightBtnClickLinstener {
        void click(int isLift);
    }


}
