package com.soldador.app.utils;

import android.content.Context;
import android.view.View;

import com.soldador.app.view.dialog.BaseDialog;

/**
 * Ready-made two-button prompts over BaseDialog. Both buttons close the dialog; only the right one
 * calls back.
 */
public class DialogManager {

    /**
     * Asks whether to leave an editing screen and lose what was typed; "退出" calls back.
     */
    public static void showColsedilaog(Context context, setRightBtnLinstner linstner) {
        show(context, "提示", "编辑的内容尚未保存，确定要退出吗？", "取消", "退出", linstner);
    }

    /**
     * Tells the store about the reward policy; "查看" calls back (the callers open its page).
     */
    public static void showPromotionPolicy(Context context, setRightBtnLinstner linstner) {
        show(context, "奖励政策", "平台推出了商家奖励政策，快去看看吧", "知道了", "查看", linstner);
    }

    private static void show(Context context, String title, String message, String btnLeft, String btnRight,
                             final setRightBtnLinstner linstner) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(btnLeft, btnRight);
        dialog.setOnLeftClickListener(new BaseDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnRightClickListener(new BaseDialog.OnRightClickListener() {
            @Override
            public void onRightClick(View view) {
                dialog.dismiss();
                if (linstner != null) {
                    linstner.clickRigthBtn();
                }
            }
        });
        dialog.show();
    }

    public interface setRightBtnLinstner {
        void clickRigthBtn();
    }
}
