/*
 * Entry point of the customer-service SDK, one instance per process. setCurrentEnv and
 * isEnableVoipRTC only save settings; initSDK then runs a chain: IM init and login, a POST to the
 * service platform whose answer is parsed and saved, and, when VoIP is enabled, an RTC login,
 * ending in a success or failed call on the LoginCallBack. logout undoes both logins and clears
 * appContext, which Notifier needs in order to alert for new messages.
 */
package com.melvera.cmallmediaui;

import android.app.Activity;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.melvera.cmallmedialib.beans.CMInitBean;
import com.melvera.cmallmedialib.beans.CMInitInfo;
import com.melvera.cmallmedialib.beans.CMUserBean;
import com.melvera.cmallmedialib.beans.CMUserInfo;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.httputils.HttpUtils;
import com.melvera.cmallmedialib.utils.ronglian.Voip;
import com.melvera.cmallmedialib.utils.httputils.callback.CommCallback;

import org.json.JSONObject;
import com.melvera.cmallmedialib.utils.CmosLog;
import com.melvera.cmallmedialib.utils.SPUtil;

/**
 * Entry of the customer-service (all-media) SDK: environment, VoIP switch, login of the host's user to
 * the IM service, and the hooks the chat screens call back through.
 */
public class CMAllMediaHelper {

    private static final String TAG = "CMAllMediaHelper";
    /** the service platform (answers the start info: the service number to chat with, the user's rights) */
    public static final String PLATFORM_URL = "http://cmallmedia.example/cmallmedia/init";
    private static CMAllMediaHelper instance;

    /** Called by the chat screen when the user leaves it. */
    public BackListener backListener;
    /** When set, links in the chat go to the host instead of the built-in web page. */
    public InterruptUrlJumpCallBack interruptUrlJumpCallBack;

    /**
     * Set by initSDK and cleared by logout; while it is null, Notifier makes no alert.
     */
    private Context appContext;
    private boolean silentMessage;
    private Notifier notifier;

    public static synchronized CMAllMediaHelper getInstance() {
        if (instance == null) {
            instance = new CMAllMediaHelper();
        }
        return instance;
    }

    public CMAllMediaHelper setCurrentEnv(Context context, String env) {
        // Only saves the value; returns this so the setters can be chained.
        SPUtil.putString(context, "currentEnv", env);
        return this;
    }

    public CMAllMediaHelper isEnableVoipRTC(Context context, boolean enable) {
        // Read by startRtc at the end of initSDK, so it has to be set before that point to take
        // effect.
        SPUtil.putBoolean(context, "isEnableVoipRTC", enable);
        return this;
    }

    public void initSDK(Context context, final InterfaceServiceUserInfo userInfo, final LoginCallBack callBack) {
        appContext = context.getApplicationContext();
        // Saved before login, so it stays stored even if the login fails; logout stores null in
        // its place.
        SPUtil.putObject(appContext, "interfaceServiceUserInfo", userInfo);
        EMOptions options = new EMOptions();
        options.setAppKey(userInfo.getAppKey());
        EMClient.getInstance().init(appContext, options);
        // Logs in with the user name, and with the company id as the password; each later step
        // runs only after the one before succeeds.
        EMClient.getInstance().login(userInfo.getUserName(), userInfo.getCompanyId(), new EMCallBack() {
            @Override
            public void onSuccess() {
                CmosLog.d(TAG, "login success");
                // Platform info is asked for only after a successful IM login.
                loadPlatformInfo(appContext, userInfo, callBack);
            }

            @Override
            public void onError(int code, String error) {
                // An IM login error ends the chain here, with the IM code given as text.
                CmosLog.e(TAG, "login error " + code + " " + error);
                if (callBack != null) {
                    callBack.failed(String.valueOf(code), error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Asks the service platform for the start info and the user's rights; saves them ("cmInitInfo", "cmUserInfo"). */
    public void loadPlatformInfo(final Context context, final InterfaceServiceUserInfo userInfo, final LoginCallBack callBack) {
        // The application context is used for saving, because the answer arrives later, on the
        // main thread, through the HttpRequester handler.
        final Context app = context.getApplicationContext();
        // Sent as a form POST with these five fields in this order; a null field is sent as an
        // empty value.
        HttpUtils.build().url(PLATFORM_URL)
                .addParam("appKey", userInfo.getAppKey())
                .addParam("companyId", userInfo.getCompanyId())
                .addParam("userName", userInfo.getUserName())
                .addParam("phoneNum", userInfo.getPhoneNum())
                .addParam("provinceCode", userInfo.getProvinceCode())
                .onExecuteByPost(new CommCallback<String>() {
                    @Override
                    public void onSucceed(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // code must be "0"; for example {"code":"1","msg":"x"} gives
                            // failed("1","x") and nothing is saved.
                            if (!"0".equals(json.optString("code"))) {
                                if (callBack != null) {
                                    callBack.failed(json.optString("code"), json.optString("msg"));
                                }
                                return;
                            }
                            // getJSONObject throws when "bean" is missing, which lands in the
                            // catch as failed("-1","bad answer").
                            JSONObject platform = json.getJSONObject("bean");
                            CMInitBean bean = new CMInitBean();
                            bean.setPlatformCode(platform.optString("platformCode"));
                            bean.setPlatformName(platform.optString("platformName"));
                            bean.setWelcome(platform.optString("welcome"));
                            CMInitInfo initInfo = new CMInitInfo();
                            initInfo.setCode("0");
                            initInfo.setBean(bean);
                            SPUtil.putObject(app, "cmInitInfo", initInfo);
                            // "user" is optional; without it the stored cmUserInfo is left as it
                            // was.
                            JSONObject user = json.optJSONObject("user");
                            if (user != null) {
                                CMUserBean userBean = new CMUserBean();
                                userBean.setUserId(user.optString("userId"));
                                userBean.setEnablevideo(user.optString("enablevideo"));
                                userBean.setIsArtificial(user.optString("isArtificial"));
                                userBean.setVoipCallNo(user.optString("voipCallNo"));
                                CMUserInfo cmUserInfo = new CMUserInfo();
                                cmUserInfo.setCode("0");
                                cmUserInfo.setBean(userBean);
                                SPUtil.putObject(app, "cmUserInfo", cmUserInfo);
                            }
                            startRtc(app, userInfo, callBack);
                        } catch (Exception e) {
                            if (callBack != null) {
                                callBack.failed("-1", "bad answer");
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Network, status and address failures from HttpRequester come here; their
                        // message becomes the error text, with code "-1".
                        if (callBack != null) {
                            callBack.failed("-1", String.valueOf(e.getMessage()));
                        }
                    }
                });
    }

    /** With VoIP switched on, logs the user in to the RTC SDK too (calls need it), then tells the host. */
    private void startRtc(Context app, InterfaceServiceUserInfo userInfo, final LoginCallBack callBack) {
        // Defaults to off, so without isEnableVoipRTC(true) the chain ends with success and no RTC
        // login.
        if (!SPUtil.getBoolean(app, "isEnableVoipRTC", false)) {
            if (callBack != null) {
                callBack.success();
            }
            return;
        }
        // The token given to the RTC SDK is the company id, the same value used as the IM
        // password.
        Voip.login(app, userInfo.getUserName(), userInfo.getAppKey(), userInfo.getCompanyId(), new Voip.LoginListener() {
            @Override
            public void onLogin(boolean online, int code) {
                // chat works without calls: a failed RTC login is logged, the start goes on
                if (!online) {
                    CmosLog.e(TAG, "rtc login failed " + code);
                }
                if (callBack != null) {
                    callBack.success();
                }
            }
        });
    }

    public void logout(Activity activity) {
        // Both SDKs are logged out before the saved user info is cleared.
        Voip.logout();
        EMClient.getInstance().logout(true);
        SPUtil.putObject(activity, "interfaceServiceUserInfo", null);
        // With appContext null, Notifier stops alerting until the next initSDK.
        appContext = null;
    }

    public Context getAppContext() {
        return appContext;
    }

    public boolean isSilentMessage() {
        return silentMessage;
    }

    public void setSilentMessage(boolean silentMessage) {
        // Checked on each alert, so a change takes effect from the next message.
        this.silentMessage = silentMessage;
    }

    /**
     * Created on first use and kept; as an inner class it reads this helper's appContext and
     * silentMessage.
     */
    public synchronized Notifier getNotifier() {
        if (notifier == null) {
            notifier = new Notifier();
        }
        return notifier;
    }

    public interface LoginCallBack {
        void success();

        void failed(String errorCode, String errorMessage);
    }

    public interface BackListener {
        void doHandle();
    }

    public interface InterruptUrlJumpCallBack {
        void onInterrupt(String url);
    }

    /** Vibrates and plays the notification tone for a new message, unless messages are silent. */
    public class Notifier {
        /**
         * Starts at 0, so the first message always alerts.
         */
        private long lastNotifyTime;

        public void vibrateAndPlayTone(EMMessage message) {
            if (appContext == null || silentMessage || message == null) {
                return;
            }
            // one alert per second at most
            if (System.currentTimeMillis() - lastNotifyTime < 1000) {
                return;
            }
            lastNotifyTime = System.currentTimeMillis();
            Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Pattern in milliseconds: wait 0, vibrate 180, pause 80, vibrate 120; -1 means no
                // repeat.
                vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
            }
            Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // The tone needs a non-empty sender; the vibration does not.
            if (ringtone != null && !TextUtils.isEmpty(message.getFrom())) {
                ringtone.play();
            }
        }
    }
}
