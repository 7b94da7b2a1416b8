package com.permission.helper;

/**
 * Stand-in for com.permission.helper's PermissionCallback: the answer to
 * PermissionHelper.requestPermissions.
 */
public interface PermissionCallback {
    void onGranted();

    /**
     * @param refusedPermission the first of the requested permissions that was refused
     */
    void onDenied(String refusedPermission);
}
