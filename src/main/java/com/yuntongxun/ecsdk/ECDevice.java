package com.yuntongxun.ecsdk;

import android.content.Context;

import com.yuntongxun.ecsdk.core.ECSDKController;
import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.core.ISubListener;

/**
 * The RTC SDK's entry for the app: initialise the SDK (binds its service), log in, log out, and
 * the call and setup managers once the SDK is up. The work is done by ECSDKController; the types
 * below are what the SDK hands back to the app.
 */
public class ECDevice {

    public enum ECDeviceState { ONLINE, OFFLINE }

    public enum ECConnectState { CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED }

    public enum NotifyMode { IN_NOTIFY, NOT_NOTIFY }

    public enum AndroidDeviceType { ANDROID_PHONE, ANDROID_PAD, ANDROID_LINE }

    public enum ECPresenceMode { ONLINE, AWAY, BUSY }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener extends IListener {
        void onLogout();
    }

    public interface OnLogoutResultListener extends IListener {
        void onLogout(int code, String message);
    }

    public interface OnLogInfoListener {
        void onLogInfo(String info);

        void onJAVALogInfo(String info);
    }

    public interface OnGetUsersStateListener extends IListener {
        void onGetUsersState(ECError error, ECUserState... states);
    }

    public interface OnSetPersonInfoListener extends IListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }

    public interface OnGetPersonInfoListener extends IListener {
        void onGetPersonInfoComplete(ECError error, PersonInfo info);
    }

    public interface OnSetPresenceListener extends IListener {
        void onSetPresence(ECError error);
    }

    public interface OnGetOnlineMultiDeviceListener extends IListener {
        void onGetOnlineMultiDevice(ECError error, ECMultiDeviceState... states);
    }

    public interface OnSetDisturbListener extends ISubListener {
    }

    /** Starts the SDK: its service is bound; the listener hears when it is ready. */
    public static void initial(Context context, InitListener listener) {
        ECSDKController.getInstance().initialize(context, listener);
    }

    public static boolean isInitialized() {
        return ECSDKController.getInstance().isInitialized();
    }

    /** Logs in with the params; the connect listener they carry hears the result. */
    public static void login(ECInitParams params) {
        ECSDKController.getInstance().connectTo(params);
    }

    public static void logout(NotifyMode mode, OnLogoutListener listener) {
        ECSDKController.getInstance().logout(mode, listener);
    }

    public static ECDeviceState getECDeviceOnlineState() {
        return ECSDKController.getInstance().getOnlineState();
    }

    public static void unInitial() {
        ECSDKController.getInstance().shutdown();
    }

    /** The call manager, null until the SDK is initialised. */
    public static ECVoIPCallManager getECVoIPCallManager() {
        return ECSDKController.getInstance().getECVoIPCallManager();
    }

    /** The setup manager, null until the SDK is initialised. */
    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return ECSDKController.getInstance().getECVoIPSetupManager();
    }
}
