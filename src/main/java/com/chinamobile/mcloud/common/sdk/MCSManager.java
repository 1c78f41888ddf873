/*
 * Configures the MCS auth framework from an MCloudInitConfig and runs login, SSO login and token
 * refresh operations against it. The constructor calls init at once, which writes client type,
 * version, channel, cpid, SSO key and service addresses into the global McsConfig store and starts
 * network tracking. loginSSO later reads those same McsConfig keys back, so it relies on init
 * having run. Both login methods store the given Callback in one shared field and run their
 * operation on TaskScheduler. Every operation reports through an AuthCallback from
 * getAuthCallback, which turns results into onLoginResult calls on whichever callback was stored
 * last.
 */
package com.chinamobile.mcloud.common.sdk;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.base.api.patch.HttpConfig;
import com.chinamobile.mcloud.common.base.Constants;
import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.info.AuthInfo;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.netdetect.NetRefresher;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.custom.factory.OperationFactory;
import com.huawei.mcs.custom.login.AuthLoginOperation;
import com.huawei.mcs.custom.login.AuthLogout;
import com.huawei.mcs.custom.login.AuthRefresh;
import com.huawei.mcs.custom.login.SsoLoginOperation;
import com.huawei.tep.utils.Logger;

import java.util.HashMap;
import java.util.Map;

class MCSManager {

    private final String TAG = "MCSManager";
    private MCloudInitConfig mCloudInitConfig;
    private Context context;

    /**
     * Receives each outcome together with the user_account value from McsConfig; that value is
     * read on failure as well as on success.
     */
    interface Callback {

        void onLoginResult(boolean result, String account);
    }

    /**
     * Shared by all operations, and each login call overwrites it. A result from an earlier
     * operation still in flight goes to the most recent callback, and refreshToken reports
     * failures through whatever callback the last login left here.
     */
    private Callback callback;

    public MCSManager(Context context, MCloudInitConfig mCloudInitConfig) {
        this.context = context;
        this.mCloudInitConfig = mCloudInitConfig;
        init();
    }

    /**
     * Constants.resetEnv runs first, with the release flag, before any Constants address is read
     * further down.
     */
    private void init() {
        Context appContext = context.getApplicationContext();
        //1.初始环境
        Constants.resetEnv(mCloudInitConfig.isEnableRelease());
        McsContext.initContext(appContext);
        McsConfig.init(appContext);
        McsContext.initContext(appContext);
        //初始化MCS框架的配置参数
        McsConfig.setString("applicationClientType", mCloudInitConfig.getClientType());
        McsConfig.setString("applicationVersion", mCloudInitConfig.getVersionCode());
        McsConfig.setString("AppChannel", mCloudInitConfig.getChannel());
        McsConfig.setString("mcloud_login_cpid", mCloudInitConfig.getCpid());
        McsConfig.setString("mcloud_login_key", mCloudInitConfig.getSsoKey());
        McsConfig.setString("addr_aas", Constants.AAS_URL_HTTP + "/");
        McsConfig.setString("addr_aas_https", Constants.AAS_URL_HTTPS + "/");
        // The rif and contacts addresses are defaulted only when McsConfig holds no value or an
        // empty one, so values already stored are kept. The aas addresses above, in contrast, are
        // overwritten on every init.
        if (TextUtils.isEmpty(McsConfig.get("addr_rif"))) {
            McsConfig.setString("addr_rif", Constants.OSE_URL + "/");
        }
        if (TextUtils.isEmpty(McsConfig.get("addr_rif_https"))) {
            McsConfig.setString("addr_rif_https", Constants.OSE_URL_HTTPS + "/");
        }
        if (TextUtils.isEmpty(McsConfig.get("Info_cytxlurl"))) {
            // the contacts ticket server: on the local stand-in when the setting nethelper.server is set
            String server = System.getProperty("nethelper.server");
            McsConfig.setString("Info_cytxlurl", TextUtils.isEmpty(server) ? "https://sso.example/" : "http://" + server);
        }
        NetCompat.init(appContext);
        NetRefresher.refresh(false);
    }

    /**
     * Builds an AuthLoginOperation from the passid and SSO token, with no password and the
     * original password type, and adds the version code as an extra option. It executes on a
     * TaskScheduler thread, so this method returns at once.
     */
    void login(MCloudLoginConfig mCloudLoginConfig, Callback callback) {
        Logger.i(TAG, "login");
        this.callback = callback;
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {

                AuthLoginOperation authLoginOperation = (AuthLoginOperation) OperationFactory.createOperation(this, getAuthCallback(),

                        mCloudLoginConfig.getPassid(),//passid
                        mCloudLoginConfig.getSsoToken(),// accessToken
                        null,//用户密码
                        AuthInfo.PwdType.original,//密码类型
                        false,
                        null);

                Map<String, String> exOptions = new HashMap<String, String>();
                exOptions.put("versionCode", mCloudInitConfig.getVersionCode());
                authLoginOperation.option(exOptions);
                authLoginOperation.exec();
            }
        });

    }

    void loginSSO(MCloudLoginConfig mCloudLoginConfig, Callback callback) {
        Logger.i(TAG, "login");
        this.callback = callback;
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {

                // These values come from McsConfig, not from mCloudInitConfig, so they are the
                // ones init stored. If the stored version is null, String.valueOf below passes the
                // text "null".
                String clientType = McsConfig.get("applicationClientType");
                String versionCode = McsConfig.get("applicationVersion");
                String channel = McsConfig.get("AppChannel");
                String cpid = McsConfig.get("mcloud_login_cpid");
                String ssoKey = McsConfig.get("mcloud_login_key");

                SsoLoginOperation ssoLoginOperation = new SsoLoginOperation(this,
                        getAuthCallback(),
                        mCloudLoginConfig.getPassid(),//passid
                        mCloudLoginConfig.getSsoToken(),// accessToken
                        ssoKey,//key
                        null,//sourceID
                        clientType,
                        cpid,//cpID
                        String.valueOf(versionCode),//版本号
                        channel//渠道
                );
                Map<String, String> exOptions = new HashMap<String, String>();
                String pintype = mCloudLoginConfig.getPintype();
                // A null or empty pintype from the login config falls back to "10", and loginmode
                // is always sent as "1".
                if (TextUtils.isEmpty(pintype)) {
                    pintype = "10";
                }
                exOptions.put("loginmode", String.valueOf(1));
                exOptions.put("pintype", pintype);
                exOptions.put("version", versionCode);
                ssoLoginOperation.option(exOptions);
                ssoLoginOperation.exec();
            }
        });

    }

    /**
     * Unlike the login methods, this builds and executes the switch operation directly on the
     * calling thread instead of through TaskScheduler. It does not replace the stored callback.
     */
    void refreshToken() {
        McsOperation operation = OperationFactory.createSwitchOperation(this, getAuthCallback(), true);

        Map<String, String> exOptions = new HashMap<String, String>();
        exOptions.put("version", mCloudInitConfig.getVersionCode());
        operation.option(exOptions);
        operation.exec();
    }

    /**
     * Each call returns a new callback instance, but every instance reads the shared callback
     * field at the moment a result arrives.
     */
    private AuthCallback getAuthCallback() {
        return new AuthCallback() {
            @Override
            public int authCallback(Object target, McsOperation operation, McsEvent resultCode, McsParam param, AuthInfo authInfo) {
                Logger.i(TAG, "authCallback");
                // Every result, success or failure, sets the global HTTP connect timeout to 15
                // seconds and the read timeout to 30 seconds, which affects requests made
                // afterwards.
                HttpConfig.setConnectTimeout(15 * 1000);
                HttpConfig.setReadTimeout(30 * 1000);
                Message message = new Message();
                Logger.i(TAG, "AuthCallback AAS event" + resultCode);
                switch (resultCode) {
                    case success:
                        Logger.i(TAG, "authCallback success");
                        // On success only login and SSO login operations notify the callback; a
                        // successful refresh is only logged.
                        if (operation instanceof AuthLoginOperation || operation instanceof SsoLoginOperation) {
                            Logger.i(TAG, "authCallback McloudLogin McloudSsoLogin");
                            if (callback != null) {
                                callback.onLoginResult(true, McsConfig.get("user_account"));
                            }
                        } else if (operation instanceof AuthRefresh) {
                            Logger.i(TAG, "authCallback McloudAuthRefresh");

                            AuthRefresh authRefresh = (AuthRefresh) operation;
                            if (null != authRefresh) {
                                if (null != authRefresh.getTokenRequest() &&
                                        null != authRefresh.getTokenRequest().result) {
                                    Logger.i(TAG, "token refresh ,result : " + authRefresh.getTokenRequest().result.toString());
                                }
                            }
                        } else if (operation instanceof AuthLogout) {

                        }
                        break;
                    // Any result other than success reports false to the callback, whatever the
                    // operation type, so a failed token refresh also arrives as a failed login.
                    default:
                        Logger.i(TAG, "authCallback default");
                        if (callback != null) {
                            callback.onLoginResult(false, McsConfig.get("user_account"));
                        }
                        if (operation instanceof AuthLoginOperation || operation instanceof SsoLoginOperation) {
                            Logger.i(TAG, "authCallback McloudLogin McloudSsoLogin");
                        } else if (operation instanceof AuthRefresh) {
                            Logger.i(TAG, "authCallback McloudAuthRefresh");
                        } else if (operation instanceof AuthLogout) {

                        }
                        break;
                }
                // The same value is returned for every event.
                return -1;
            }
        };
    }
}
