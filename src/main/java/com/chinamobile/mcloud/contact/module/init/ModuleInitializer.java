package com.chinamobile.mcloud.contact.module.init;

import android.content.Context;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.contact.app.AccountState;

/**
 * Sets up the contacts module once: the sync SDK, and the module switch (on unless the host
 * turned it off in the "contact_module" preferences).
 */
public final class ModuleInitializer {

    private static boolean initialized;

    private ModuleInitializer() {
    }

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        Context app = context.getApplicationContext();
        ContactManager.init(app);
        ContactSyncManager.init(app);
        AccountState.setModuleSwitchOn(app.getSharedPreferences("contact_module", Context.MODE_PRIVATE)
                .getBoolean("switch_on", true));
        initialized = true;
    }
}
