/*
 * Hands out one shared implementation of each feature module interface, loading the concrete class
 * by its fully qualified name at run time, so the implementing modules are referenced here only as
 * strings. Each request method checks its static cache field and, on first use, calls
 * createInterfaceImpl to instantiate the named class, then stores and returns the result. All
 * request methods are synchronized on the class, so concurrent first calls create at most one
 * instance per module. When the class cannot be loaded or built, the request method throws a
 * RuntimeException instead of returning null.
 */
package com.chinamobile.mcloud.common.dispatch;

import com.chinamobile.mcloud.common.dispatch.module.ModuleAlbumInterface;
import com.chinamobile.mcloud.common.dispatch.module.ModuleContactInterface;
import com.chinamobile.mcloud.common.dispatch.module.ModuleLauncherInterface;
import com.chinamobile.mcloud.common.dispatch.module.ModuleSMSInterface;
import com.chinamobile.mcloud.common.dispatch.module.ModuleTransferInterface;
import com.huawei.tep.utils.Logger;

public class ModuleDispatcher {

    private static final String TAG = "ModuleDispatcher";

    /**
     * Fully qualified names handed to Class.forName; renaming or moving an implementation class
     * without updating its string makes the matching request method throw.
     */
    private static final String CLASS_NAME_MODULE_LAUNCHER_INTERFACE_IMPL =
            "com.chinamobile.mcloud.sdk.launcher.ModuleLauncherInterfaceImpl";

    private static final String CLASS_NAME_MODULE_ALBUM_INTERFACE_IMPL =
            "com.chinamobile.mcloud.sdk.album.ModuleAlbumInterfaceImpl";

    private static final String CLASS_NAME_MODULE_SMS_INTERFACE_IMPL =
            "com.chinamobile.mcloud.sms.ModuleSMSInterfaceImpl";

    private static final String CLASS_NAME_MODULE_CONTACT_INTERFACE_IMPL =
            "com.chinamobile.mcloud.contact.ModuleContactInterfaceImpl";

    private static final String CLASS_NAME_MODULE_TRANSFER_INTERFACE_IMPL =
            "com.chinamobile.mcloud.transfer.ModuleTransferInterfaceImpl";

    /**
     * Cached instances, null until the first successful request; a failed attempt leaves the field
     * null, so the next request tries to load the class again.
     */
    private static ModuleLauncherInterface moduleLauncherInterface = null;

    private static ModuleAlbumInterface moduleAlbumInterface = null;

    private static ModuleSMSInterface moduleSMSInterface = null;

    private static ModuleContactInterface moduleContactInterface = null;

    private static ModuleTransferInterface moduleTransferInterface = null;

    public synchronized static ModuleLauncherInterface requestModuleLauncher() {
        if (moduleLauncherInterface == null) {
            // The cast sits outside createInterfaceImpl's try block, so a loaded class that does
            // not implement the interface throws ClassCastException straight to the caller.
            moduleLauncherInterface =
                    (ModuleLauncherInterface) createInterfaceImpl(CLASS_NAME_MODULE_LAUNCHER_INTERFACE_IMPL);
        }
        // Still null only when createInterfaceImpl failed, so the caller gets an exception and
        // never a null module.
        if (moduleLauncherInterface == null) {
            throw new RuntimeException("requestModuleLauncher fail");
        }
        return moduleLauncherInterface;
    }

    public synchronized static ModuleAlbumInterface requestModuleAlbum() {
        if (moduleAlbumInterface == null) {
            moduleAlbumInterface = (ModuleAlbumInterface) createInterfaceImpl(CLASS_NAME_MODULE_ALBUM_INTERFACE_IMPL);
        }
        if (moduleAlbumInterface == null) {
            throw new RuntimeException("requestModuleAlbum fail");
        }
        return moduleAlbumInterface;
    }

    public synchronized static ModuleSMSInterface requestModuleSMS() {
        if (moduleSMSInterface == null) {
            moduleSMSInterface = (ModuleSMSInterface) createInterfaceImpl(CLASS_NAME_MODULE_SMS_INTERFACE_IMPL);
        }
        if (moduleSMSInterface == null) {
            throw new RuntimeException("requestModuleSMS fail");
        }
        return moduleSMSInterface;
    }

    public synchronized static ModuleContactInterface requestModuleContact() {
        if (moduleContactInterface == null) {
            moduleContactInterface =
                    (ModuleContactInterface) createInterfaceImpl(CLASS_NAME_MODULE_CONTACT_INTERFACE_IMPL);
        }
        if (moduleContactInterface == null) {
            throw new RuntimeException("requestModuleContact fail");
        }
        return moduleContactInterface;
    }

    public synchronized static ModuleTransferInterface requestTransferContact() {
        if (moduleTransferInterface == null) {
            moduleTransferInterface =
                    (ModuleTransferInterface) createInterfaceImpl(CLASS_NAME_MODULE_TRANSFER_INTERFACE_IMPL);
        }
        if (moduleTransferInterface == null) {
            throw new RuntimeException("requestModuleContact fail");
        }
        return moduleTransferInterface;
    }

    /**
     * Returns a new instance of the named class, or null when loading or construction throws an
     * Exception; that exception is logged, not rethrown.
     */
    private static Object createInterfaceImpl(String className) {
        Logger.i(TAG, "createInterfaceImpl: " + className);
        Object obj = null;
        try {
            Class<?> clazz = Class.forName(className);
            // Class.newInstance needs an accessible no-argument constructor; without one it
            // throws, and the method returns null.
            obj = clazz.newInstance();
        } catch (Exception e) {
            Logger.e(TAG, "createInterfaceImpl", e);
        }
        return obj;
    }
}
