package com.soldador.app.utils.hipermission;

/**
 * One runtime permission to ask for, with the name shown to the user in the request dialog.
 */
public class PermissionItem {

    private String permission;
    private String permissionName;

    public PermissionItem(String permission, String permissionName) {
        this.permission = permission;
        this.permissionName = permissionName;
    }

    public String getPermission() {
        return permission;
    }

    public String getPermissionName() {
        return permissionName;
    }
}
