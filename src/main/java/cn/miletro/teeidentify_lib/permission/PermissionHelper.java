package cn.miletro.teeidentify_lib.permission;

import cn.galtatix.common.lib.permission.PermissionChecker;

/**
 * Asks for the callback's permissions only when they are not granted yet; a granted one goes
 * straight to onPermissionGranted.
 */
public class PermissionHelper extends PermissionChecker {

    public PermissionHelper(PermissionCallback<?> callback) {
        super(callback);
    }

    public void requestPermissions() {
        checkPermissions();
    }
}
