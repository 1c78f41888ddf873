/*
 * Keeps SDK settings in one shared-preferences file and uses them to decide whether the client
 * service should run. checkService is gated by the fully-exit flag that exit writes. That flag
 * defaults to true, so the service starts only after exit(ctx, false), which
 * ECCoreControlManager.initialize calls. The login account is stored DES-encrypted behind a fixed
 * prefix that marks encrypted values. Every access opens the file through getSpMode.
 */
package com.yuntongxun.ecsdk.booter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.DES;
import com.yuntongxun.ecsdk.core.platformtools.NetStatusUtil;

/**
 * @hide
 */
public class CoreServiceHelper {

    private static final String TAG = ECLogger.getLogger(CoreServiceHelper.class);

    /**
     * 本地保存配置信息
     */
    public static final String SYSTEM_CONFIG_PREFS = "system_config_prefs";

    /**
     * 是否完全退出
     */
    public static final String SETTINGS_FULLY_EXIT = "settings_fully_exit";

    /**
     * 检查自动启动 Service
     * @return 是否启动了 Service
     */
    public static boolean checkService(Context ctx, String type) {
        SharedPreferences sp = ctx.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
        // A missing flag counts as exited, so a fresh install never auto-starts the service.
        boolean fullyExited = sp.getBoolean(SETTINGS_FULLY_EXIT, true);
        if(fullyExited) {
            ECLogger.d(TAG, "no need to start service");
            return false;
        }
        ECLogger.d(TAG, "ensure service running, type=" + type);
        Intent service = new Intent(ctx, ECClientService.class);
        service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startService(service);
        // After the start request, a running service is also told to recheck the network, but only
        // when the push core's connect code holds this specific value and a connection exists.
        if(YuntxPushCore.connectCode == 171032 && NetStatusUtil.isConnected(ctx)) {
            ECClientService service2 = ECClientService.getCoreService();
            if (service2 != null) {
                service2.notifyConnectChanged();
            }
        }
        return true;
    }

    public static void bindService(final Context ctx) {
    }

    public static void exit(Context ctx, boolean type) {
        SharedPreferences sp = ctx.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
        sp.edit().putBoolean(SETTINGS_FULLY_EXIT, type).commit();
        // A full exit also blanks the stored account; the empty string is written as is,
        // unencrypted.
        if(type) {
            setUserid(ctx, "");
        }
    }

    public static void setSandbox(Context ctx, boolean type) {
        SharedPreferences sp = ctx.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
        sp.edit().putBoolean("sandbox_type", type).commit();
    }

    private static final String PREFIX = "lh***s";
    private static final String PREFIX_KEY = "CHANGEME";
    public static void setUserid(Context ctx, String userid) {
        SharedPreferences sp = ctx.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
        SharedPreferences.Editor editor = sp.edit();
        // Non-empty ids are stored as the prefix plus the DES ciphertext; empty or null ids are
        // stored unchanged.
        if(!TextUtils.isEmpty(userid)) {
            editor.putString("login_account", PREFIX+DES.encryptDES(userid, PREFIX_KEY)).commit();
        } else {
            editor.putString("login_account", userid).commit();
        }
    }

    public static String getLoginAccount(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
        String str = sp.getString("login_account", null);
        if(!TextUtils.isEmpty(str)) {
            // A value without the prefix is legacy plaintext: it is rewritten encrypted but
            // returned as read, so the caller gets plaintext either way. Null or empty is returned
            // unchanged.
            if(!str.startsWith(PREFIX)) {
                // 旧的明文账号加密后回写
                String encrypted = DES.encryptDES(str, PREFIX_KEY);
                sp.edit().putString("login_account", PREFIX+encrypted).commit();
            } else {
                str = DES.decryptDES(str.substring(PREFIX.length()), PREFIX_KEY);
            }
        }
        return str;
    }

    public static void setProcessId(Context ctx, int pid) {
        SharedPreferences sp = ctx.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
        sp.edit().putInt("process_id", pid).commit();
    }

    public static int getProcessId(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
        // Returns 0 when no id has been saved.
        return sp.getInt("process_id", 0);
    }

    public static int getSpMode() {
        // Above Honeycomb, MODE_MULTI_PROCESS makes getSharedPreferences reload the file, so
        // writes made by another process are seen.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
    }
}
