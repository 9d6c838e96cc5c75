package com.soldador.app.utils.hipermission;

/**
 * Results of HiPermission.checkMutiPermission. Exactly one of onClose and onFinish ends each
 * check: onFinish when every permission is granted, onClose when the dialog was closed or some
 * permission was refused. onGuarantee and onDeny come before, once per asked permission, with its
 * position in the list given to permissions().
 */
public interface PermissionCallback {

    void onClose();

    void onFinish();

    void onDeny(String permisson, int position);

    void onGuarantee(String permisson, int position);
}
