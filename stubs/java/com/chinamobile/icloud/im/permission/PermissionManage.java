// Stand-in for the vendor contacts-sync SDK (not available): contacts backup to a cloud copy kept on this device.
package com.chinamobile.icloud.im.permission;

/**
 * Permission checks of the sync SDK.
 */
public class PermissionManage {

    /** Receives the permissions that are still missing (empty when all are granted). */
    public interface ICheckPermission {
        void result(String[] missingPermissions);
    }
}
