package com.soldador.app.utils.hipermission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for several runtime permissions at once. The permissions not yet granted are listed in a
 * dialog (title, message, names in the filter colour, themed by style); "下一步" asks the system
 * for them, "关闭" gives up. When all are granted already, onFinish comes at once and nothing is
 * shown. The context must be a FragmentActivity (every screen of the app is one).
 */
public class HiPermission {

    private static final String FRAGMENT_TAG = "HiPermission";

    private Context context;
    private String title;
    private String msg;
    private int filterColor;
    private int style;
    private List<PermissionItem> items = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        this.title = title;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    /**
     * Colour in which the permissions' names are drawn in the dialog.
     */
    public HiPermission filterColor(int filterColor) {
        this.filterColor = filterColor;
        return this;
    }

    public HiPermission msg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * Theme of the dialog; it should be an AppCompat alert-dialog theme.
     */
    public HiPermission style(int style) {
        this.style = style;
        return this;
    }

    public void checkMutiPermission(final PermissionCallback callback) {
        final List<PermissionItem> asked = new ArrayList<>();
        for (PermissionItem item : items) {
            if (ContextCompat.checkSelfPermission(context, item.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                asked.add(item);
            }
        }
        if (asked.isEmpty()) {
            callback.onFinish();
            return;
        }

        SpannableStringBuilder message = new SpannableStringBuilder();
        if (msg != null) {
            message.append(msg).append("\n");
        }
        for (PermissionItem item : asked) {
            message.append("\n");
            int start = message.length();
            message.append(item.getPermissionName());
            if (filterColor != 0) {
                message.setSpan(new ForegroundColorSpan(filterColor), start, message.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(context, style)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request(asked, callback);
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onClose();
                    }
                })
                .create();
        dialog.show();
    }

    private void request(List<PermissionItem> asked, PermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.setRequest(items, asked, callback);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }
}
