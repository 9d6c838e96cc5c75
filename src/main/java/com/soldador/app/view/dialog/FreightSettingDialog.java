/*
 * A full-screen dialog for choosing one of two options with a radio group and confirming the
 * choice. type holds a code, "3" or "2", and typeName holds the matching label. setType seeds the
 * preselection before initView, and the radio listener keeps both fields matched to the checked
 * button. Confirm passes both fields to the listener and dismisses; cancel only dismisses. Any
 * type other than "3", including null, preselects the second option and is passed on unchanged
 * until the user picks again.
 */
package com.soldador.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldador.app.R;

public class FreightSettingDialog extends Dialog {
    private View mCustomView;
    private Context mContext;
    private RightBtnClickLinstener rightBtnClickLinstener;

    /**
     * The defaults pair code "3" with the first option's label. setType, initView and the radio
     * listener change them.
     */
    private String type = "3";
    private String typeName = "按派送距离";

    public FreightSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public FreightSettingDialog setRightBtnClickLinstener(RightBtnClickLinstener rightBtnClickLinstener) {
        this.rightBtnClickLinstener = rightBtnClickLinstener;
        return this;
    }

    public FreightSettingDialog(Context context) {
        this(context, R.style.MyAnimDialog);
        mContext = context;
        mCustomView = LayoutInflater.from(context).inflate(
                R.layout.freight_setting_dialog_view, null);
    }

    /**
     * Must be called before initView. Only the code is stored here, and initView derives the label
     * from it.
     */
    public void setType(String type) {
        this.type = type;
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
     * Call once after construction, before the user can interact.
     */
    public void initView() {
        RadioGroup radioGroup = (RadioGroup) mCustomView.findViewById(R.id.radioGroup);
        final RadioButton btnDistance = (RadioButton) mCustomView.findViewById(R.id.btnDistance);
        final RadioButton btnMoney = (RadioButton) mCustomView.findViewById(R.id.btnMoney);
        // Any value other than "3" preselects the amount option. The listener is attached after
        // this, so typeName is set here to match the preselection.
        if ("3".equals(type)) {
            btnDistance.setChecked(true);
        } else {
            btnMoney.setChecked(true);
            typeName = "按订单金额";
        }

        // Switching options updates both fields; for example, tapping the second option sets type
        // to "2" with its label. Tapping the button that is already checked fires no change, so
        // the fields stay as they are.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.btnDistance: //按距离
                        type = "3";
                        typeName = "按派送距离";
                        break;
                    case R.id.btnMoney://按金额
                        type = "2";
                        typeName = "按订单金额";
                        break;
                    // Any other id, such as -1 when the group's check is cleared, leaves both
                    // fields as they were.
                    default:
                        break;
                }

            }
        });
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
                // The confirm listener must be set before confirm is tapped. It receives the code
                // and label current at that moment.
                rightBtnClickLinstener.click(type, typeName);
                dismiss();
            }
        });

    }


    public View getCustomView() {
        return mCustomView;
    }

    public interface RightBtnClickLinstener {
        void click(String type, String title);
    }


}
