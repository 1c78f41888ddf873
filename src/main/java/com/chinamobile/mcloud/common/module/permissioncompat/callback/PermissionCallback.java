package com.chinamobile.mcloud.common.module.permissioncompat.callback;

/**
 * Receives the Permission result of PermissionCompat.requestPermissions.
 */
public abstract class PermissionCallback {

    public abstract void onNext(Object permission);
}
