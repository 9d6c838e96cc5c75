/*
 * A full-window confirmation dialog that shows a caller-supplied message with cancel and OK
 * buttons, built on the shared dialog_view layout. The one-argument constructor inflates the
 * layout up front, so initView can fill it in before show. onCreate then sizes the window and
 * attaches that view. Pressing OK runs the optional ButtonClickLisenter and then dismisses, while
 * cancel only dismisses.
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
import android.widget.TextView;

import com.soldador.app.R;

public class MessageDialog extends Dialog {
    private Context context;
    private View customView;
    private ButtonClickLisenter lisenter;

    public MessageDialog(Context context) {
        // Delegates to the two-argument constructor with the MyAnimDialog theme; customView is
        // inflated only on this path.
        this(context, R.style.MyAnimDialog);
        this.context = context;
        // Inflated with a null parent, so the layout root's own layout_* attributes are not
        // applied and the window settings in onCreate decide the size.
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
    }

    public MessageDialog(Context context, int themeResId) {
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
        // -1 equals LayoutParams.MATCH_PARENT, so the window spans the full width and height and
        // the layout root positions the visible content.
        p.width = -1;
        p.height = -1;
        setCanceledOnTouchOutside(false);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
        setContentView(customView);
    }

    public View getCustomView() {
        return customView;
    }

    public void setLisenter(ButtonClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    /**
     * Must run after construction, because it looks views up in customView; calling it again
     * replaces the earlier click listeners with fresh ones.
     */
    public void initView(String content) {
        TextView dialogMessage = (TextView) customView.findViewById(R.id.dialogMessage);
        dialogMessage.setText(content);
        // dialog_view shows the cancel/close pair; this dialog wires and shows btnCancel/btnOk instead
        ((View) customView.findViewById(R.id.close).getParent()).setVisibility(View.GONE);
        ((View) customView.findViewById(R.id.btnOk).getParent()).setVisibility(View.VISIBLE);
        customView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        customView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setLisenter may be called before or after
                // initView; with none set the press only closes the dialog.
                if (lisenter != null) {
                    lisenter.onClick();
                }
                dismiss();
            }
        });
    }

    public interface ButtonClickLisenter {
        void onClick();
    }
}
