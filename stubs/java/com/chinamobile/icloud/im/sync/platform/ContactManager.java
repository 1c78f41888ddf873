// Stand-in for the vendor contacts-sync SDK (not available): contacts backup to a cloud copy kept on this device.
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.List;

/**
 * Account and contact queries of the sync SDK, and the listener-driven sync (syncContacts):
 * login with a token of the host app, the user's cloud contacts (JSON array of
 * {"id","name","phones"}), their count and the phone contacts not yet in the cloud.
 */
public class ContactManager {

    /** The caller's side of a syncContacts run. getAction: 1 upload, 2 download, else two-way. */
    public interface SyncListener {
        String getUser();

        String getFrom();

        boolean isContactCanReadAndWrite();

        String getAuthToken();

        int getAction();

        Auth getAuth();

        void setAction(int action);

        void onPreExecuteAuthSession(Auth auth);

        void onAuthSession(Auth auth, boolean isOutTime);

        void onExecuting(Auth auth, int action);

        void onProgress(Auth auth, int action, int index, int total);

        void httpResponseText(String body, String cmd);

        void onSync(Auth auth, int action, boolean success);

        void onThrowException(Auth auth, int action, Exception ex);

        void isRuning(Auth auth);

        void onDeliverError(int resultCode, int errorCode);

        void onAck(Auth auth, String s);

        void onPreAck(Auth auth);

        void onDeleteContacts(List<RawContact> list);

        void onSyncFailData(List<RawContact> list);
    }

    private static final String SDK_VERSION = "3.0.5";
    private static ContactManager instance;
    private final Context context;
    private volatile boolean running;
    private boolean retry;

    private ContactManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Null until init. */
    public static ContactManager getInstance() {
        return instance;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ContactManager(context);
            ContactSyncManager.init(context);
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /** Logins here are always made with a token of the host app. */
    public static boolean getisThirdParty() {
        return true;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("contact_manager", Context.MODE_PRIVATE);
    }

    public static void clearAutoSyncRelationMap(Context context, String groupId) {
        context.getApplicationContext().getSharedPreferences("contact_manager", Context.MODE_PRIVATE)
                .edit().remove("relation_" + groupId).apply();
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public boolean isRunning() {
        return running || ContactSyncManager.getInstance().isRunning();
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(String.format("%02x", d[i]));
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    /**
     * Logs in with the host app's token: {"result":{"session","user_id"}}, the same user for the
     * same token; an empty token gives {"error":{"code":-32602,"message":...}}.
     */
    public String loginByOtherToken(Auth auth, String token, String account, String password, String imsi,
                                    String extra1, String extra2) {
        try {
            JSONObject root = new JSONObject();
            if (token == null || token.length() == 0) {
                root.put("error", new JSONObject().put("code", -32602).put("message", "token is empty"));
                return root.toString();
            }
            String userId = "u" + hash(token);
            String session = "s" + hash(userId + System.nanoTime());
            prefs().edit().putString("session_" + session, userId).apply();
            auth.setSession(session);
            auth.setUserId(userId);
            root.put("result", new JSONObject().put("session", session).put("user_id", userId));
            return root.toString();
        } catch (Exception e) {
            return "client procotol exception";
        }
    }

    /** The user a session was issued to, or null. */
    public String getUserIdBySession(Auth auth) {
        if (auth == null || auth.getSession() == null) return null;
        return prefs().getString("session_" + auth.getSession(), null);
    }

    private String owner(Auth auth) {
        String owner = CloudContactStore.owner(auth);
        if ((auth == null || auth.getUserId() == null) && auth != null) {
            String byId = getUserIdBySession(auth);
            if (byId != null) owner = byId;
        }
        return owner;
    }

    public String getContactList(Auth auth, int start, int count) {
        String owner = owner(auth);
        if (owner == null) return "";
        try {
            List<RawContact> list = CloudContactStore.load(context, owner);
            if (count > 0 && start >= 0 && start < list.size()) {
                list = list.subList(start, Math.min(list.size(), start + count));
            }
            return CloudContactStore.toJson(list);
        } catch (Exception e) {
            return "";
        }
    }

    public int getContactListcount(Auth auth) {
        String owner = owner(auth);
        return owner == null ? -1 : CloudContactStore.load(context, owner).size();
    }

    /** Phone contacts that are not in the cloud copy. */
    public List<RawContact> getChangedContactsListByMapping(ContentResolver resolver, Auth auth) {
        List<RawContact> local = ContactAccessor.getInstance().readContacts(context);
        String owner = owner(auth);
        if (owner == null) return local;
        return ContactSyncManager.missing(local, ContactSyncManager.keys(CloudContactStore.load(context, owner)));
    }

    public int getContactChanged(Auth auth) {
        return getChangedContactsListByMapping(context.getContentResolver(), auth).size();
    }

    public void syncContacts(SyncListener listener) {
        if (listener == null) return;
        final Auth auth = listener.getAuth();
        final int action = listener.getAction();
        if (isRunning()) {
            listener.isRuning(auth);
            return;
        }
        running = true;
        try {
            listener.onPreExecuteAuthSession(auth);
            String owner = owner(auth);
            boolean authorized = owner != null;
            auth.setResult_code(authorized ? 1 : 0);
            if (!authorized) {
                auth.setError_code(-32602);
                auth.setError_message("session is invalid");
            }
            listener.onAuthSession(auth, !authorized);
            if (!authorized) {
                listener.onSync(auth, action, false);
                return;
            }
            listener.onExecuting(auth, action);
            ContactSyncManager.SyncAction syncAction = action == 1 ? ContactSyncManager.SyncAction.CONTACT_UPLOAD
                    : action == 2 ? ContactSyncManager.SyncAction.CONTACT_DOWNLOAD : ContactSyncManager.SyncAction.CONTACT_SYNC2;
            ContactSyncManager.SyncResult r = ContactSyncManager.sync(context, owner, syncAction, auth, null);
            listener.onProgress(auth, action, 1, 1);
            listener.httpResponseText(r.toText(), "1");
            listener.onSync(auth, action, true);
        } catch (Exception e) {
            auth.setError_message(String.valueOf(e.getMessage()));
            listener.onThrowException(auth, action, e);
        } finally {
            running = false;
        }
    }
}
