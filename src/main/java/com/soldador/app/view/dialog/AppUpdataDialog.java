/*
 * A full-screen dialog showing a version string and a change description, with a single confirm
 * button. initView fills both text views and wires the button, so it has to be called with the
 * data before the user can act. The confirm button calls the optional listener, then dismisses.
 * The layout is inflated in the constructor, so initView may run before or after show.
 */
package com.soldador.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldador.app.R;

public class AppUpdataDialog extends Dialog {
    private View mCustomView;
    private ButtonClickLisenter lisenter;

    public AppUpdataDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
        mCustomView = LayoutInflater.from(context).inflate(
                R.layout.app_updata_view, null);
    }

    public AppUpdataDialog(Context context, int themeResId) {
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
        p.y = 0;// 新位置Y坐标
        p.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        p.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
        setCanceledOnTouchOutside(false);
        p.gravity =Gravity.CENTER;
        dialogWindow.setAttributes(p);
        this.setContentView(mCustomView);
    }

    public void setLisenter(ButtonClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    /**
     * content is a semicolon-separated list, and each entry becomes its own line. For example,
     * "Fix A;Add B" becomes "Fix A\nAdd B", with no trailing newline because the last entry is
     * appended bare. String.split drops trailing empty entries, so "A;B;" also gives two lines.
     * Null or empty content shows a fixed default prompt instead.
     */
    public void initView(String verson, String content) {
        TextView tvVersion = (TextView) mCustomView.findViewById(R.id.version);
        TextView description = (TextView) mCustomView.findViewById(R.id.description);
        tvVersion.setText("版本：" + verson);
        String messagel = "";
        if (!TextUtils.isEmpty(content)) {
            String[] strs = content.split(";");
            for (int i = 0; i < strs.length; i++) {
                if (i == strs.length - 1) {
                    messagel = messagel + strs[i];
                } else {
                    messagel = messagel + strs[i] + "\n";
                }
            }
        } else {
            messagel = "检测到新版本，立即更新吗";
        }
        description.setText(messagel);
        // Attached on every initView call, replacing any earlier handler.
        mCustomView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisenter != null)
                    lisenter.onClick();
                dismiss();
            }
        });
    }

    public interface ButtonClickLisenter {
        void onClick();
    }
}
