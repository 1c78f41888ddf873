// Stand-in for the vendor contacts-sync SDK (not available): contacts backup to a cloud copy kept on this device.
package com.chinamobile.icloud.im.sync.platform;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.interval.ContactSyncService;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Contacts backup and restore between the phone and the user's cloud copy. A sync task runs in
 * the background and reports to the ContactSyncListener: auth, executing, progress per contact,
 * the result text ("add:n", "replace:n", "delete:n" for the phone, "serverAddIds:n", ... for the
 * cloud), and the outcome.
 */
public class ContactSyncManager {

    public enum SyncAction {
        CONTACT_UPLOAD, CONTACT_DOWNLOAD, CONTACT_UPLOAD_APPEND, CONTACT_DOWNLOAD_APPEND, CONTACT_SYNC2;

        public String getName() {
            return name();
        }
    }

    public enum ContactAction {
        CONTACT_ACTION_ADD, CONTACT_ACTION_DELETE, CONTACT_ACTION_READ, CONTACT_ACTION_UPDATE
    }

    public enum IntervalAction {
        DAY, WEEK, MONTH
    }

    public interface ContactSyncListener {
        void onAuthSession(Auth auth, boolean result);

        void onExecuting(Auth auth, SyncAction action);

        void onHttpResponeText(String responseText, String syncAction);

        void onPreExecuteAuthSession(Auth auth);

        void onProgress(Auth auth, ContactAction action, int current, int total);

        void onRunning();

        void onSync(Auth auth, SyncAction action, boolean success);

        void onSyncFailData(List failDatas);

        void onThrowException(Auth auth, SyncAction action, Exception e);

        boolean isContactCanReadAndWrite();
    }

    private static final String PREFS = "contact_sync_manager";
    private static final String ACTION_SYNC_ALARM = "com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM";
    private static ContactSyncManager instance;
    private static Context appContext;
    private static boolean debug;

    private ContactSyncListener listener;
    private volatile boolean running;

    public static synchronized ContactSyncManager getInstance() {
        if (instance == null) {
            instance = new ContactSyncManager();
        }
        return instance;
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        getInstance();
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A random id for this installation, made once. */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static boolean getRegisterStatus(Context context) {
        return prefs(context).getBoolean("registered", false);
    }

    /**
     * Registers this device for sync; the callback gets the contacts permissions still missing.
     */
    public static void registerDevice(Context context, String channelId, String apkVersion, PermissionManage.ICheckPermission check) {
        prefs(context).edit().putBoolean("registered", true).putString("channel", channelId).putString("apk", apkVersion).apply();
        if (check != null) {
            List<String> missing = new ArrayList<>();
            for (String p : new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"}) {
                if (context.checkCallingOrSelfPermission(p) != android.content.pm.PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            check.result(missing.toArray(new String[0]));
        }
    }

    public static void saveAuth(Context context, Auth auth) {
        if (auth == null) return;
        prefs(context).edit().putString("auth_user", auth.getUserId()).putString("auth_session", auth.getSession()).apply();
    }

    static Auth savedAuth(Context context) {
        Auth auth = new Auth();
        auth.setUserId(prefs(context).getString("auth_user", null));
        auth.setSession(prefs(context).getString("auth_session", null));
        return auth;
    }

    public static void setEnableAutoSync(Context context, boolean enable, SyncAction action) {
        prefs(context).edit().putBoolean("auto_sync", enable).putString("auto_action", action == null ? null : action.name()).apply();
    }

    public static boolean getEnableAutoSync(Context context) {
        return prefs(context).getBoolean("auto_sync", false);
    }

    public static void setOnlySyncEnableViaWifi(Context context, boolean wifiOnly) {
        prefs(context).edit().putBoolean("wifi_only", wifiOnly).apply();
    }

    public static boolean getOnlySyncEnableViaWifi(Context context) {
        return prefs(context).getBoolean("wifi_only", false);
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(ACTION_SYNC_ALARM).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Repeats the sync every interval ms through an alarm broadcast. */
    public static void startIntervalSync(Context context, Auth auth, SyncAction action, IntervalAction intervalAction, long interval) {
        saveAuth(context, auth);
        prefs(context).edit().putString("interval_action", action == null ? null : action.name()).putLong("interval", interval).apply();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null && interval > 0) {
            am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, alarmIntent(context));
        }
    }

    public static void cancelIntervalSync(Context context) {
        prefs(context).edit().remove("interval_action").remove("interval").apply();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) am.cancel(alarmIntent(context));
    }

    public void setContactSyncListener(ContactSyncListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public int getRemoteContactCounts(Auth auth) {
        String owner = CloudContactStore.owner(auth);
        if (appContext == null || owner == null) return -1;
        return CloudContactStore.load(appContext, owner).size();
    }

    /** The automatic sync with the saved account, as the sync service starts it. */
    public void runSavedAutoSync(Context context) {
        init(context);
        String name = prefs(context).getString("auto_action", SyncAction.CONTACT_SYNC2.name());
        startSyncTask(savedAuth(context), SyncAction.valueOf(name == null ? SyncAction.CONTACT_SYNC2.name() : name));
    }

    public void startSyncTask(final Auth auth, final SyncAction action) {
        final ContactSyncListener l = listener;
        if (running) {
            if (l != null) l.onRunning();
            return;
        }
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runSync(auth, action, l);
                } finally {
                    running = false;
                }
            }
        }, "ContactSyncTask").start();
    }

    private void runSync(Auth auth, SyncAction action, ContactSyncListener l) {
        if (l != null) l.onPreExecuteAuthSession(auth);
        String owner = CloudContactStore.owner(auth);
        boolean authorized = appContext != null && owner != null;
        auth.setResult_code(authorized ? 1 : 0);
        if (!authorized) {
            auth.setError_code(-32602);
            auth.setError_message("not logged in");
        }
        if (l != null) l.onAuthSession(auth, authorized);
        if (!authorized) {
            if (l != null) l.onSync(auth, action, false);
            return;
        }
        if (l != null) l.onExecuting(auth, action);
        try {
            SyncResult r = sync(appContext, owner, action, auth, l);
            if (l != null) {
                l.onHttpResponeText(r.toText(), action.getName());
                l.onSync(auth, action, true);
            }
        } catch (Exception e) {
            auth.setError_message(String.valueOf(e.getMessage()));
            if (l != null) l.onThrowException(auth, action, e);
        }
    }

    /** What one sync changed on the phone and in the cloud. */
    static final class SyncResult {
        int localAdd, localReplace, localDelete, serverAdd, serverUpdate, serverDelete;

        String toText() {
            return "add:" + localAdd + "\nreplace:" + localReplace + "\ndelete:" + localDelete
                    + "\nserverAddIds:" + serverAdd + "\nserverUpdateIds:" + serverUpdate + "\nserverDeleteIds:" + serverDelete;
        }
    }

    /**
     * Upload makes the cloud copy equal to the phone; upload-append adds the phone contacts the
     * cloud lacks. Download makes the phone equal to the cloud copy; download-append adds the
     * cloud contacts the phone lacks. Sync2 does both appends.
     */
    static SyncResult sync(Context context, String owner, SyncAction action, Auth auth, ContactSyncListener l) throws Exception {
        SyncResult r = new SyncResult();
        ContactAccessor accessor = ContactAccessor.getInstance();
        List<RawContact> local = accessor.readContacts(context);
        if (l != null) l.onProgress(auth, ContactAction.CONTACT_ACTION_READ, local.size(), Math.max(1, local.size()));
        List<RawContact> cloud = CloudContactStore.load(context, owner);
        Set<String> localKeys = keys(local);
        Set<String> cloudKeys = keys(cloud);
        switch (action) {
            case CONTACT_UPLOAD: {
                r.serverAdd = missing(local, cloudKeys).size();
                r.serverDelete = missing(cloud, localKeys).size();
                CloudContactStore.save(context, owner, local);
                break;
            }
            case CONTACT_DOWNLOAD: {
                List<RawContact> toDelete = missing(local, cloudKeys);
                List<RawContact> toAdd = missing(cloud, localKeys);
                r.localDelete = accessor.deleteContacts(context, toDelete);
                r.localAdd = insert(context, accessor, toAdd, auth, l);
                break;
            }
            case CONTACT_DOWNLOAD_APPEND: {
                r.localAdd = insert(context, accessor, missing(cloud, localKeys), auth, l);
                break;
            }
            case CONTACT_UPLOAD_APPEND:
            case CONTACT_SYNC2:
            default: {
                List<RawContact> toCloud = missing(local, cloudKeys);
                List<RawContact> merged = new ArrayList<>(cloud);
                merged.addAll(toCloud);
                CloudContactStore.save(context, owner, merged);
                r.serverAdd = toCloud.size();
                if (action == SyncAction.CONTACT_SYNC2) {
                    r.localAdd = insert(context, accessor, missing(cloud, localKeys), auth, l);
                }
                break;
            }
        }
        return r;
    }

    private static int insert(Context context, ContactAccessor accessor, List<RawContact> list, Auth auth, ContactSyncListener l) {
        int done = 0;
        for (int i = 0; i < list.size(); i++) {
            done += accessor.insertContacts(context, list.subList(i, i + 1));
            if (l != null) l.onProgress(auth, ContactAction.CONTACT_ACTION_ADD, i + 1, list.size());
        }
        return done;
    }

    static Set<String> keys(List<RawContact> list) {
        Set<String> set = new HashSet<>();
        for (RawContact rc : list) set.add(rc.key());
        return set;
    }

    static List<RawContact> missing(List<RawContact> from, Set<String> present) {
        List<RawContact> out = new ArrayList<>();
        for (RawContact rc : from) if (!present.contains(rc.key())) out.add(rc);
        return out;
    }
}
