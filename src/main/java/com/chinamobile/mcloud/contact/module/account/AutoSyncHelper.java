package com.chinamobile.mcloud.contact.module.account;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.icloud.im.sync.interval.ContactSyncService;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

import org.json.JSONObject;

/**
 * Switches the contacts auto sync of an account on or off in the sync SDK, answering as the sync
 * service does: {"result":{"auto_sync_status":"1"|"0"}}, or {"error":{"code","message"}} when the
 * account has no session.
 */
public final class AutoSyncHelper {

    private AutoSyncHelper() {
    }

    public static String updateAutoSyncState(Context context, Auth auth, boolean autoSync) {
        try {
            JSONObject root = new JSONObject();
            if (auth == null || auth.getSession() == null || auth.getSession().length() == 0) {
                root.put("error", new JSONObject().put("code", "-32602").put("message", "通讯录未登录"));
                return root.toString();
            }
            ContactSyncManager.setEnableAutoSync(context, autoSync, ContactSyncManager.SyncAction.CONTACT_SYNC2);
            ContactSyncManager.saveAuth(context, auth);
            auth.setAutoSync(autoSync);
            root.put("result", new JSONObject().put("auto_sync_status", autoSync ? "1" : "0"));
            return root.toString();
        } catch (Exception e) {
            return "client procotol exception";
        }
    }

    /**
     * Starts the auto sync service, which runs a sync with the saved account.
     */
    public static void enableAutoSync(Context context) {
        context.startService(new Intent(context, ContactSyncService.class));
    }
}
