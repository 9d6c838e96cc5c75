/*
 * A full-screen dialog holding a progress bar and a cancel button from its inflated layout.
 * Callers construct it and call initView to look up both widgets and wire the button, then read
 * the bar through getRoundProgressbar to drive it; before initView, both getters return null. The
 * cancel button calls the optional listener first and dismisses after, so the listener runs while
 * the dialog is still showing.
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
import android.widget.Button;

import com.soldador.app.R;
import com.soldador.app.view.progress.FlikerProgressBar;

public class AppDownLoadDialog extends Dialog {
    private View mCustomView;
    private FlikerProgressBar roundProgressbar;
    private Button btnCancel;

    private ButtonClickLisenter lisenter;

    public AppDownLoadDialog(Context context) {
        // Uses BaseDialogStyle, unlike the MyAnimDialog theme of the other one-argument
        // constructors here.
        this(context, R.style.BaseDialogStyle);
        mCustomView = LayoutInflater.from(context).inflate(
                R.layout.app_download_view, null);
    }

    public AppDownLoadDialog(Context context, int themeResId) {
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
        p.gravity = Gravity.CENTER;    //设置重力   

        dialogWindow.setAttributes(p);
        // onCreate runs on the first show, but initView only needs mCustomView, so it can be
        // called before show.
        this.setContentView(mCustomView);
    }

    public FlikerProgressBar getRoundProgressbar() {
        return roundProgressbar;
    }

    public Button getBtnCancel() {
        return btnCancel;
    }

    public void setLisenter(ButtonClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    /**
     * Must run before the getters are used. Calling it again repeats the lookups and replaces the
     * click listener rather than adding a second one.
     */
    public void initView() {
        roundProgressbar = (FlikerProgressBar) mCustomView.findViewById(R.id.round_flikerbar);
        btnCancel = (Button) mCustomView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener just means the button only dismisses.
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
