/*
 * A full-window dialog that lets the user switch the store between two states with a pair of radio
 * buttons and sends the choice to the server. The caller must run initView before the OK button
 * does anything; it preselects a button from the current status and wires OK. The constructor only
 * inflates status_dialog_view, and onCreate sizes and attaches it. On a success reply the dialog
 * updates the caller's label, reports the new status through StatusListener and closes itself. Any
 * other reply leaves everything unchanged and the dialog open.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class StoreStatusDialog extends Dialog {
    private Context context;
    private View customView;

    public StoreStatusDialog(Context context) {
        this(context, R.style.MyAnimDialog);
        this.context = context;
        customView = LayoutInflater.from(context).inflate(R.layout.status_dialog_view, null);
    }

    public StoreStatusDialog(Context context, int themeResId) {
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

    public void initView(int status, final TextView tvStoreStatus, final StatusListener listener) {
        RadioGroup group = (RadioGroup) customView.findViewById(R.id.radioGroup);
        final RadioButton radio1 = (RadioButton) customView.findViewById(R.id.radio1);
        final RadioButton radio0 = (RadioButton) customView.findViewById(R.id.radio0);
        // Only 1 and 0 select a button. For any other value, say 2, neither is checked, and
        // pressing OK then sends "0" because radio1 is not checked.
        radio1.setChecked(status == 1);
        radio0.setChecked(status == 0);
        customView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("action", "UpdateStoreStatus");
                map.put("storeId", UserUitls.getStoreId());
                // radio1 maps to "1", and everything else, including no selection, maps to "0".
                map.put("storeStatus", radio1.isChecked() ? "1" : "0");
                Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {

                        // Parsed with Gson into MessageResponse when the post completes; only a
                        // code of "1" counts as success.
                        MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                        if ("1".equals(response.getCode())) {
                            // radio1 is read again here, at reply time, so the label and the
                            // listener reflect the current selection rather than the one that was
                            // sent.
                            tvStoreStatus.setText(radio1.isChecked()?"[ 营业中 ]":"[ 休息 ]");
                            listener.onChange(radio1.isChecked()?1:0);
                            // The reply may arrive after the dialog was already closed, hence the
                            // check.
                            if (isShowing()) {
                                dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {

                    }
                });

            }
        });
    }

    public interface StatusListener {
        void onChange(int status);
    }
}
