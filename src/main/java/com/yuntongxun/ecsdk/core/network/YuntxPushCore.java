/*
 * Holds process-wide SDK state behind static accessors that all go through one lazily created
 * instance: the Android context and package name, the service callback, the auth helper, the
 * handler, the call and capture stubs, per-call video renderers, and the audio and ring helpers.
 * The context and package name must be set first, because the preference, manifest-metadata and
 * process checks read them. Notification flags are kept in SharedPreferences files chosen by the
 * logged-in account, while sandbox, version-rule, device-type and mode settings go to numbered
 * slots of ConfigFileStorage. destroy clears most references but keeps the instance itself, so
 * later calls reuse it and recreate what they need.
 */
package com.yuntongxun.ecsdk.core.network;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.booter.CoreServiceHelper;
import com.yuntongxun.ecsdk.core.ECCoreControlManager;
import com.yuntongxun.ecsdk.core.base.ECAudioManager;
import com.yuntongxun.ecsdk.core.base.sound.RingPlayer;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.CCPHandler;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.service.CallSetupServiceStub;
import com.yuntongxun.ecsdk.core.service.VideoCaptureStub;
import com.yuntongxun.ecsdk.core.service.VoIPServiceStub;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.storage.ConfigFileStorage;
import com.yuntongxun.ecsdk.core.voip.ViESurfaceRenderer;

import java.util.HashMap;

public class YuntxPushCore {

    private static final String TAG = ECLogger.getLogger(YuntxPushCore.class);

    public static int connectCode = 0;
    public static boolean mAlarmInit = false;
    /**
     * Stays true until initRemote runs with a context set.
     */
    public static boolean mRemote = true;
    private static boolean hasInit = false;

    private static YuntxPushCore sInstance = null;

    private Context mContext;
    private String mPackageName;
    private RingPlayer mRingPlayer;
    private ECAudioManager mAudioManager;
    private YuntxAutoAuth mAutoAuth;
    private IServiceCallback mServiceCallback;
    private CCPHandler mhHandler;
    private VoIPServiceStub mCallStub;
    private CallSetupServiceStub mCallSetupServiceStub;
    private PendingIntent mCallIntent;
    /**
     * Renderers keyed by call id. destroy sets this to null, which is why every render method
     * checks for null first.
     */
    private HashMap<String, ViESurfaceRenderer> mRender = new HashMap<String, ViESurfaceRenderer>();
    private VideoCaptureStub mVideoCaptureStub;
    /**
     * Starts OFFLINE. destroy sets it to null, so isOnline is false until setDeviceState runs
     * again.
     */
    private ECDevice.ECDeviceState mDeviceState = ECDevice.ECDeviceState.OFFLINE;

    private YuntxPushCore() {
    }

    public static void initRemote() {
        // Without a context the flag keeps its current value. Otherwise the result of the process
        // check, given the package name followed by a colon, replaces it.
        if (getContext() != null) {
            mRemote = ECSDKUtils.isProcessRunning(getContext(), getPackageName() + ":");
        }
    }

    /**
     * Created on first use. destroy never resets sInstance, so this same object is returned for
     * the rest of the process, with its fields cleared.
     */
    private static YuntxPushCore getInstance() {

        if (sInstance == null) {
            sInstance = new YuntxPushCore();
        }

        return sInstance;
    }

    public static String getPreferences() {
        // For package "com.example.app" this gives "com.example.app_preferences".
        return getPackageName() + "_preferences";
    }

    /**
     * This file stores only the last seen user id, under "login_sdk_username".
     */
    private static SharedPreferences getDefaultNotifyKeyPref() {
        return getContext().getSharedPreferences("notify_key_pref_no_account", CoreServiceHelper.getSpMode());
    }

    /**
     * The account name comes from UserAgent while it is ready, and is kept in the no-account file
     * so that reads before the next login use the last account's file.
     */
    public static SharedPreferences getNotifyKeyPref() {

        // Example: stored "u1" and a ready UserAgent with id "u2" rewrite the stored name to "u2"
        // and select the file "notify_key_prefu2". With nothing stored and the agent not ready,
        // the file is plain "notify_key_pref".
        String account = getDefaultNotifyKeyPref().getString("login_sdk_username", "");

        if (UserAgent.isReady() && !account.equals(UserAgent.getUserid())) {

            account = UserAgent.getUserid();

            if (!ECSDKUtils.isNullOrNil(account)) {
                // commit writes synchronously, so the very next call reads the new account name
                // back.
                getDefaultNotifyKeyPref().edit().putString("login_sdk_username", account).commit();
            }
        }


        String notify_key = "notify_key_pref" + account;
        return getContext().getSharedPreferences(notify_key, CoreServiceHelper.getSpMode());
    }

    public static void markNotifyMode(boolean isNotifyMode) {
        getNotifyKeyPref().edit().putBoolean("is_in_notify_mode", isNotifyMode).commit();
    }

    public static boolean inNotifyMode() {
        // The default is true, so notify mode counts as on until markNotifyMode has stored a value
        // for this account.
        return getNotifyKeyPref().getBoolean("is_in_notify_mode", true);
    }

    public static void markNotifyVer(int ver) {
        getNotifyKeyPref().edit().putInt("is_in_notify_version", ver).commit();
    }

    public static int getNotifyVer(int ver) {
        // The argument is returned only when this account's file holds no stored version.
        return getNotifyKeyPref().getInt("is_in_notify_version", ver);
    }

    public static void setServiceCallback(IServiceCallback callback) {
        getInstance().mServiceCallback = callback;
    }

    public static IServiceCallback getServiceCallback() {
        return getInstance().mServiceCallback;
    }

    public static boolean isServiceCallbackAvailable() {
        return getInstance().mServiceCallback != null;
    }

    public static void setAutoAuth(YuntxAutoAuth autoAuth) {
        getInstance().mAutoAuth = autoAuth;
    }

    public static YuntxAutoAuth getAutoAuth() {
        return getInstance().mAutoAuth;
    }

    /**
     * Must be set before the preference, metadata, audio and ring methods are used, since they all
     * read this context.
     */
    public static void setContext(Context context) {
        getInstance().mContext = context;
    }

    public static void init() {
    }

    public static void setPackageName(String packageName) {
        getInstance().mPackageName = packageName;
    }

    public static void setHandler(CCPHandler handler) {
        getInstance().mhHandler = handler;
    }

    public static CCPHandler getHandler() {
        return getInstance().mhHandler;
    }

    public static Context getContext() {
        return getInstance().mContext;
    }

    public static String getPackageName() {
        return getInstance().mPackageName;
    }

    public static boolean isSandbox() {
        ConfigFileStorage storage = ConfigFileStorage.getConfigFileStorage();
        // Slot 32 is expected to hold a ServerType constant name. Enum.valueOf throws
        // IllegalArgumentException for any other non-empty string.
        String sandboxConfig = (String) storage.get(32);

        return !ECSDKUtils.isNullOrNil(sandboxConfig)
                && ECCoreControlManager.ServerType.valueOf(sandboxConfig) == ECCoreControlManager.ServerType.SANDBOX;
    }

    public static void setDeviceState(ECDevice.ECDeviceState state) {
        getInstance().mDeviceState = state;
    }

    public static boolean isOnline() {
        // A null state after destroy also yields false here.
        return getInstance().mDeviceState == ECDevice.ECDeviceState.ONLINE;
    }

    public static boolean getTraceSwitch(String key) {
        boolean switcher = false;
        // The result is false when there is no context, the package is not found, the application
        // has no metadata, or the key is absent, because Bundle.getBoolean defaults to false.
        if (getInstance().mContext != null) {
            Context context = getInstance().mContext;
            ApplicationInfo info;
            try {
                info = context.getPackageManager().getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    switcher = info.metaData.getBoolean(key);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The lookup failure is only printed, and the method falls through to false.
                e.printStackTrace();
            }
        }
        return switcher;
    }

    /**
     * 获取日志输出级别
     *
     * @param key 配置key
     * @return 日志等级
     */
    public static int getLogLevel(String key) {
        int level = 0;
        if (getInstance().mContext != null) {
            Context context = getInstance().mContext;
            ApplicationInfo info;
            try {
                info = context.getPackageManager().getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    // Bundle.getInt gives 0 for a missing or non-int key. The string round trip
                    // returns the same int, so 3 becomes "3" and then 3.
                    level = Integer.parseInt(info.metaData.getInt(key) + "");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return level;
    }

    /**
     * Same metadata lookup as getLogLevel under a different key. The result is 0 when the context,
     * package or metadata is unavailable.
     */
    public static int getJAVALogLevel(String key) {
        int level = 0;
        if (getInstance().mContext != null) {
            Context context = getInstance().mContext;
            ApplicationInfo info;
            try {
                info = context.getPackageManager().getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    level = Integer.parseInt(info.metaData.getInt(key) + "");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return level;
    }

    public static VoIPServiceStub getCallServiceStub() {
        return getInstance().mCallStub;
    }

    public static void setCallServiceStu(VoIPServiceStub stub) {
        getInstance().mCallStub = stub;
    }

    public static CallSetupServiceStub getCallSetupServiceStub() {
        return getInstance().mCallSetupServiceStub;
    }

    public static void setCallSetupServiceStub(CallSetupServiceStub stub) {
        getInstance().mCallSetupServiceStub = stub;
    }

    public static ViESurfaceRenderer getSurfaceRenderer(String callId) {
        // Returns null for an unknown call id, and after destroy has dropped the map.
        return getInstance().mRender == null ? null : getInstance().mRender.get(callId);
    }

    public static void setSurfaceRenderer(String key, ViESurfaceRenderer render) {

        if (getInstance().mRender == null) {
            // Recreates the map that destroy released, so renderers can be registered again.
            getInstance().mRender = new HashMap<String, ViESurfaceRenderer>();
        }

        getInstance().mRender.put(key, render);
    }

    public static void deleteRender(String key) {

        if (getInstance().mRender == null) {
            return;
        }

        if (!getInstance().mRender.containsKey(key)) {
            return;
        }

        // The renderer is released but its entry stays, so getSurfaceRenderer still returns it for
        // this key.
        ViESurfaceRenderer render = getInstance().mRender.get(key);
        if (render != null) {
            render.deleteRender();
        }
    }

    public static void clearRender() {

        if (getInstance().mRender == null) {
            return;
        }

        // Unlike destroy, this calls deleteRender on each renderer before emptying the map; the
        // map object itself is kept.
        for (ViESurfaceRenderer render : getInstance().mRender.values()) {
            if (render != null) {
                render.deleteRender();
            }
        }
        getInstance().mRender.clear();
    }

    public static VideoCaptureStub getVideoCaptureStub() {
        return getInstance().mVideoCaptureStub;
    }

    public static void setVideoCaptureStub(VideoCaptureStub stub) {
        getInstance().mVideoCaptureStub = stub;
    }

    public static PendingIntent getCallIntent() {
        return getInstance().mCallIntent;
    }

    public static void setCallIntent(PendingIntent intent) {
        getInstance().mCallIntent = intent;
    }

    public static ECAudioManager getAudioManager() {

        // Built lazily from whatever context is current at first use. The same manager is kept
        // afterwards, including across destroy.
        if (sInstance.mAudioManager == null) {
            sInstance.mAudioManager = new ECAudioManager(getContext());
        }
        return getInstance().mAudioManager;
    }

    public static RingPlayer getRingPlayer() {

        if (getInstance().mRingPlayer == null) {
            // Built lazily from the current context unless setRingPlayer supplied one. destroy
            // leaves it in place.
            getInstance().mRingPlayer = new RingPlayer(YuntxPushCore.getContext());
        }

        return getInstance().mRingPlayer;
    }

    public static void setRingPlayer(RingPlayer ringPlayer) {
        getInstance().mRingPlayer = ringPlayer;
    }

    public static boolean isCooperReady() {
        // Always reports false.
        return false;
    }

    public static void destroy() {

        if (sInstance == null) {
            ECLogger.e(TAG, "Push Core already released.");
            return;
        }

        // Clears the references but leaves sInstance, mAudioManager, mRingPlayer and mCallIntent
        // untouched.
        hasInit = false;
        sInstance.mContext = null;
        sInstance.mPackageName = null;
        sInstance.mAutoAuth = null;
        sInstance.mhHandler = null;
        sInstance.mServiceCallback = null;
        sInstance.mDeviceState = null;

        if (sInstance.mCallStub != null) {
            // The call stub gets its own destroy call before its reference is dropped.
            sInstance.mCallStub.destroy();
            sInstance.mCallStub = null;
        }

        sInstance.mCallSetupServiceStub = null;

        if (sInstance.mRender != null) {
            // The renderers are dropped without deleteRender; a later setSurfaceRenderer builds a
            // new map.
            sInstance.mRender.clear();
            sInstance.mRender = null;
        }

        sInstance.mVideoCaptureStub = null;

        ECLogger.d(TAG, "Push Core release.");
    }

    public static void setPullAllVersionRule(boolean isPull) {
        ConfigFileStorage storage = ConfigFileStorage.getConfigFileStorage();
        storage.set(33, isPull);
    }

    public static boolean isPullAllVersionRule() {
        ConfigFileStorage storage = ConfigFileStorage.getConfigFileStorage();
        Boolean flag = (Boolean) storage.get(33);
        // An unset slot reads as null and counts as false, which avoids unboxing null.
        return flag != null && flag;
    }

    public static void setCurrentDeviceType(String deviceType) {
        ConfigFileStorage storage = ConfigFileStorage.getConfigFileStorage();
        // Stored as a string, which getCurrentDeviceType parses back into an int.
        storage.set(35, deviceType);
    }

    public static int getCurrentDeviceType() {
        ConfigFileStorage storage = ConfigFileStorage.getConfigFileStorage();
        Object deviceType = storage.get(35);
        // Returns 1 when nothing or an empty string is stored; otherwise the string is parsed, so
        // "2" gives 2. A non-numeric string makes Integer.parseInt throw NumberFormatException.
        return deviceType == null || ECSDKUtils.isNullOrNil((String) deviceType) ? 1 : Integer.parseInt(deviceType.toString());
    }

    public static void setMode(int mode) {
        ConfigFileStorage storage = ConfigFileStorage.getConfigFileStorage();
        // The int is stored as a decimal string, for example setMode(4) stores "4".
        storage.set(57, mode + "");
    }

    public static int getMode() {
        ConfigFileStorage storage = ConfigFileStorage.getConfigFileStorage();
        Object deviceType = storage.get(57);
        // Returns 999 when no mode is stored; otherwise the stored string is parsed, so "4" gives
        // 4.
        return deviceType == null || ECSDKUtils.isNullOrNil((String) deviceType) ? 999 : Integer.parseInt(deviceType.toString());
    }
}
