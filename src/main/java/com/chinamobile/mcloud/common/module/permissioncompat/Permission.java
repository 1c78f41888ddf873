package com.chinamobile.mcloud.common.module.permissioncompat;

/**
 * Outcome of one permission request; for requestEachCombined, name joins the names and granted is
 * true only when all were granted.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
