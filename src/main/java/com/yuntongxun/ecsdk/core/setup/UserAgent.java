/*
 * Holds the logged-in account as one static instance that the static getters read. create checks
 * the login parameters, points the account storage at the uin parsed from the user id, records
 * that uin in the shared config file, writes the parameters into the account's ConfigStorage and
 * then builds the instance. autoCreate rebuilds the instance from those stored slots when none
 * exists. Getters that go through get() throw IllegalStateException until one of them has run or
 * after release(), while getUserid, getLinkId and inUserMode return null, empty or false instead.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.core.algorithm.SDKUIN;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CCPAccountStorage;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.storage.ConfigFileStorage;
import com.yuntongxun.ecsdk.core.storage.ConfigStorage;
import com.yuntongxun.ecsdk.exception.ECClientException;

/**
 * The logged-in account of the SDK: its login parameters (kept in the account's config storage so
 * autoCreate can log in again after a restart), link id, LVS server and log settings.
 */
public class UserAgent {

    private static final String TAG = ECLogger.getLogger(UserAgent.class);

    /** How the account authenticates; the value goes to the engine. */
    public enum AuthType {
        /**
         * The only auth type; create and autoCreate fall back to it whenever none is given, and
         * getAuthTypeValue gives its number 1.
         */
        NORMAL_AUTH(1);

        private final int value;

        AuthType(int value) {
            this.value = value;
        }

        public int getAuthTypeValue() {
            return value;
        }
    }

    /** Login mode: 1 auto (the default the SDK returns to after a login). */
    public static final int MODE_AUTO = 1;

    // config slots of the account storage
    private static final int KEY_USERID = 1;
    private static final int KEY_APPKEY = 2;
    private static final int KEY_TOKEN = 3;
    /**
     * The auth type slot holds the enum name and autoCreate reads it back with valueOf, so
     * renaming a constant breaks restoring accounts stored under the old name.
     */
    private static final int KEY_AUTHTYPE = 5;
    private static final int KEY_MODE = 6;
    private static final int KEY_LINKID = 7;
    private static final int KEY_USER_MODE = 8;
    private static final int KEY_LOG_LEVEL = 10;
    private static final int KEY_LOG_ENABLED = 11;
    private static final int KEY_LOG_POLICY = 12;
    private static final int KEY_LOG_TIMEOUT = 13;
    private static final int KEY_LVS = 15;
    // slot of the config file: uin of the current account
    private static final int FILE_KEY_UIN = 16;

    /**
     * create and autoCreate call it synchronously on the calling thread while holding the class
     * lock.
     */
    public interface OnUserAgentInitListener {
        void onUserAgentInit();
    }

    /**
     * Written only under the class lock by create, autoCreate and release; the getters read it
     * without that lock.
     */
    private static UserAgent sInstance;

    private final ConfigStorage mStorage;
    private final String mUserid;
    private final String mAppkey;
    private final String mToken;
    private final AuthType mAuthType;
    /**
     * The only field that changes after construction, through setDefaultLoginMode.
     */
    private int mMode;
    private final String mTimestamp;

    private UserAgent(ConfigStorage storage, String userid, String appkey, String token, AuthType authType, int mode) {
        mStorage = storage;
        mUserid = userid;
        mAppkey = appkey;
        mToken = token;
        // A null auth type becomes NORMAL_AUTH, matching what create stores in the auth type slot.
        mAuthType = authType == null ? AuthType.NORMAL_AUTH : authType;
        mMode = mode;
        // The construction time in milliseconds as a decimal string, so each create or autoCreate
        // gives a new value.
        mTimestamp = String.valueOf(ECSDKUtils.nowMilliSecond());
    }

    /**
     * Parses the uin from the user id, switches the account storage to it, records it in the
     * shared config file and returns that account's config storage.
     */
    private static ConfigStorage openAccount(String userId) throws ECClientException {
        int uin = SDKUIN.parseSDKUIN(userId);
        // A uin of 0 means the user id could not be used, and nothing has been written yet.
        if (uin == 0) {
            throw new ECClientException("invalid user id " + userId);
        }
        CCPAccountStorage accountStorage = CCPSDKCore.getAccountStorage();
        try {
            accountStorage.setUserUin(uin);
        } catch (RuntimeException e) {
            // A runtime failure while setting the uin is turned into the checked
            // ECClientException, and the config file slot is then left unwritten.
            throw new ECClientException("account storage not ready: " + e.getMessage());
        }
        // The uin is recorded only after the account storage has accepted it.
        ConfigFileStorage.getConfigFileStorage().set(FILE_KEY_UIN, uin);
        return accountStorage.getConfigStorage();
    }

    /** Takes the account from the login parameters, stores them, and sets up the server addresses. */
    public static synchronized void create(YuntxAuthParameters params, OnUserAgentInitListener listener) throws ECClientException {
        // Null parameters or a null or empty user id are rejected before any storage is touched.
        if (params == null || ECSDKUtils.isNullOrNil(params.getUserId())) {
            throw new ECClientException("login params null");
        }
        ConfigStorage storage = openAccount(params.getUserId());
        String secret = params.getToken();
        storage.set(KEY_USERID, params.getUserId());
        // App key and token pass through nullAsNil before storing, while the instance receives
        // them as given, so getToken may return null while the slot holds the nullAsNil value.
        storage.set(KEY_APPKEY, ECSDKUtils.nullAsNil(params.getAppKey()));
        storage.set(KEY_TOKEN, ECSDKUtils.nullAsNil(secret));
        storage.set(KEY_AUTHTYPE, (params.getAuthType() == null ? AuthType.NORMAL_AUTH : params.getAuthType()).name());
        // Stored as an Integer, so ConfigStorage reads it back as an Integer and autoCreate's cast
        // succeeds.
        storage.set(KEY_MODE, params.getMode());
        // The instance is replaced only after every slot is written.
        sInstance = new UserAgent(storage, params.getUserId(), params.getAppKey(), secret, params.getAuthType(), params.getMode());
        ECLogger.d(TAG, "user agent created for %s", params.getUserId());
        if (listener != null) {
            listener.onUserAgentInit();
        }
    }

    /** The account last logged in (after a restart of the service). */
    public static synchronized void autoCreate(OnUserAgentInitListener listener) throws ECClientException {
        // An existing instance is kept as it is, and the listener is still called.
        if (sInstance == null) {
            CCPAccountStorage accountStorage = CCPSDKCore.getAccountStorage();
            if (accountStorage.isDatabaseRead()) {
                throw new ECClientException("no account to log in again");
            }
            ConfigStorage storage = accountStorage.getConfigStorage();
            String userId = (String) storage.get(KEY_USERID);
            // An empty user id slot means no account was stored, so there is nothing to rebuild.
            if (ECSDKUtils.isNullOrNil(userId)) {
                throw new ECClientException("no account to log in again");
            }
            Object mode = storage.get(KEY_MODE);
            String type = (String) storage.get(KEY_AUTHTYPE);
            // For example, a stored auth type of "NORMAL_AUTH" maps back to NORMAL_AUTH through
            // valueOf, and a missing mode slot gives MODE_AUTO.
            sInstance = new UserAgent(storage, userId, (String) storage.get(KEY_APPKEY), (String) storage.get(KEY_TOKEN),
                    type == null ? AuthType.NORMAL_AUTH : AuthType.valueOf(type), mode == null ? MODE_AUTO : (Integer) mode);
        }
        if (listener != null) {
            listener.onUserAgentInit();
        }
    }

    /**
     * Clears only the in-memory account; the stored slots stay in place.
     */
    public static synchronized void release() {
        sInstance = null;
    }

    public static boolean isReady() {
        return sInstance != null;
    }

    /**
     * Shared by the strict getters: without an agent they throw IllegalStateException instead of
     * returning defaults.
     */
    private static UserAgent get() {
        UserAgent agent = sInstance;
        if (agent == null) {
            throw new IllegalStateException("UserAgent not ready");
        }
        return agent;
    }

    /**
     * Reads the field once into a local, so a concurrent release cannot cause a
     * NullPointerException between the check and the read; null means no agent.
     */
    public static String getUserid() {
        UserAgent agent = sInstance;
        return agent == null ? null : agent.mUserid;
    }

    public static String getAppkey() {
        return get().mAppkey;
    }

    public static String getToken() {
        return get().mToken;
    }

    public static AuthType getAuthType() {
        return get().mAuthType;
    }

    public static int getMode() {
        return get().mMode;
    }

    public static String getTimestamp() {
        return get().mTimestamp;
    }

    /** After a successful login the next automatic login is a normal one again. */
    public static void setDefaultLoginMode() {
        // Sets the mode both in memory and in the stored slot, so an agent rebuilt by autoCreate
        // also gets MODE_AUTO.
        UserAgent agent = get();
        agent.mMode = MODE_AUTO;
        agent.mStorage.set(KEY_MODE, MODE_AUTO);
    }

    /** Accounts of one app share the first four characters of their VoIP account. */
    public static String getAppPrefix() {
        String userId = getUserid();
        // For example, "abcdef12" gives "abcd", while no agent or an id shorter than four
        // characters gives an empty string.
        return userId == null || userId.length() < 4 ? "" : userId.substring(0, 4);
    }

    public static ConfigStorage getConfigStorage() {
        return get().mStorage;
    }

    public static String getLinkId() {
        UserAgent agent = sInstance;
        // No agent gives "", and a missing slot goes through nullAsNil.
        return agent == null ? "" : ECSDKUtils.nullAsNil((String) agent.mStorage.get(KEY_LINKID));
    }

    public static void setLinkId(String linkId) {
        UserAgent agent = sInstance;
        // Without an agent the link id is silently dropped.
        if (agent != null) {
            agent.mStorage.set(KEY_LINKID, ECSDKUtils.nullAsNil(linkId));
        }
    }

    /**
     * ip, port and type are joined by colons into one string slot, e.g. port 8080 and type 2 give
     * "<ip>:8080:2"; this needs an agent.
     */
    public static void setLVSServer(String ip, int port, int type) {
        get().mStorage.set(KEY_LVS, ip + ":" + port + ":" + type);
    }

    /** The account uses addresses from its own server config file (private deployment). */
    public static boolean inUserMode() {
        UserAgent agent = sInstance;
        // A missing slot is read as false through nullAsFalse, and no agent also gives false.
        return agent != null && ECSDKUtils.nullAsFalse((Boolean) agent.mStorage.get(KEY_USER_MODE));
    }

    /** The account connects to the public (production) servers. */
    public static boolean inConnectPublic() {
        // Returns true in every case, whatever the account.
        return true;
    }

    public static String getUserAgentDefault() {
        // Same as getUserid, so null when there is no agent.
        return getUserid();
    }

    public static boolean getLogEnabled() {
        // Needs an agent; a missing slot reads as false.
        return ECSDKUtils.nullAsFalse((Boolean) get().mStorage.get(KEY_LOG_ENABLED));
    }

    public static int getLogLevel() {
        Object v = get().mStorage.get(KEY_LOG_LEVEL);
        // A missing or non-Integer value gives 0; getLogPolicy and getLogTimeOut follow the same
        // rule.
        return v instanceof Integer ? (Integer) v : 0;
    }

    public static int getLogPolicy() {
        Object v = get().mStorage.get(KEY_LOG_POLICY);
        return v instanceof Integer ? (Integer) v : 0;
    }

    public static int getLogTimeOut() {
        Object v = get().mStorage.get(KEY_LOG_TIMEOUT);
        return v instanceof Integer ? (Integer) v : 0;
    }
}
