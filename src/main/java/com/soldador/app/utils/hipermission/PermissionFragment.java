package com.soldador.app.utils.hipermission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * A fragment with no view that asks for the permissions on behalf of its activity, so that the
 * answers come back here rather than to the activity. It removes itself once the answer is in.
 */
public class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x4850;

    private List<PermissionItem> items;
    private List<PermissionItem> asked;
    private PermissionCallback callback;

    void setRequest(List<PermissionItem> items, List<PermissionItem> asked, PermissionCallback callback) {
        this.items = items;
        this.asked = asked;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (asked == null) {
            // Recreated by the system without a request: nothing to ask any more.
            remove();
            return;
        }
        String[] permissions = new String[asked.size()];
        for (int i = 0; i < asked.size(); i++) {
            permissions[i] = asked.get(i).getPermission();
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An interrupted request answers with empty arrays; it counts as refused.
        boolean allGranted = permissions.length > 0 && grantResults.length == permissions.length;
        for (int i = 0; i < permissions.length; i++) {
            int position = positionOf(permissions[i]);
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                callback.onGuarantee(permissions[i], position);
            } else {
                allGranted = false;
                callback.onDeny(permissions[i], position);
            }
        }
        remove();
        if (allGranted) {
            callback.onFinish();
        } else {
            callback.onClose();
        }
    }

    private int positionOf(String permission) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPermission().equals(permission)) {
                return i;
            }
        }
        return -1;
    }

    private void remove() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
