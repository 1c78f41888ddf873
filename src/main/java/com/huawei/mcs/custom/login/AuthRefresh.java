/*
 * Keeps a login session usable by choosing, when run, between a token refresh request, a full
 * password login through AuthLoginOperation, or an immediate success when the stored token has not
 * expired. Refresh results arrive in mcsCallback and login results in the inner LoginCallback, and
 * both end in notifyResult or fail, which go through callback to the AuthCallback along with
 * loginInfo. The shared field loginStage tells the listener, in paramInt[0], which path produced
 * the outcome: 0 for refresh, 1 for login. Tokens, account ids and saved credentials pass between
 * calls through McsConfig.
 */
package com.huawei.mcs.custom.login;

import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.callback.AuthSession;
import com.huawei.mcs.auth.info.AuthInfo;
import com.huawei.mcs.auth.model.token.TokenRefreshInput;
import com.huawei.mcs.auth.request.TokenRefreshRequest;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AuthRefresh extends McsOperation {
    private AuthCallback authListener;
    private TokenRefreshRequest tokenRequest;
    private boolean forceRefresh;
    private AuthLoginOperation loginTask;
    // 0: token refresh, 1: full login
    private int loginStage;
    /**
     * Set only by option() from the "version" key and handed on to the login task; it stays null
     * if option was never called.
     */
    private String appVersion;

    /**
     * Starts as an empty AuthInfo on the refresh path, gets tokenExpire after a refresh, and is
     * replaced by the login's AuthInfo after a login; the listener receives whichever object is
     * current.
     */
    private AuthInfo loginInfo;

    public AuthRefresh(Object invoker, AuthCallback authListener, Boolean forceRefresh) {
        initialize(invoker, authListener, forceRefresh);
    }

    /**
     * When preInit rejects the call, every field stays unset, so later code may find tokenRequest,
     * loginTask and authListener null.
     */
    public void initialize(Object mInvoker, AuthCallback authListener, boolean forceRefresh) {
        if (!preInit()) {
            return;
        }

        loginInfo = new AuthInfo();
        tokenRequest = new TokenRefreshRequest(mInvoker, this);
        this.mInvoker = mInvoker;
        this.authListener = authListener;
        this.forceRefresh = forceRefresh;
        loginStage = 0;
    }

    @Override
    public void option(Map<String, String> options) {
        if (options == null || options.isEmpty()) {
            return;
        }

        // Only the "version" key is read; other keys are ignored.
        if (options.containsKey("version")) {
            appVersion = options.get("version");
        }
    }

    /**
     * 回调
     */
    @Override
    public int mcsCallback(Object mInvoker, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
        // The request's result is copied first so that notifyResult and fail can read and
        // overwrite mcsError and mcsDesc on this operation.
        result = mcsRequest.result;
        if (mcsEvent == McsEvent.success) {
            status = McsStatus.succeed;
            AuthSession.setLoginTime(System.currentTimeMillis());//更新登录时间
            loginStage = 0;
            String token = tokenRequest.output.token;
            // A success event without a token is still turned into an error with
            // IllegalOutputParam, reported at stage 0.
            if (!StringUtil.isNullOrEmpty(token)) {
                McsConfig.setString("user_token", token);
                McsConfig.setString("userext_accessToken", tokenRequest.output.info);
                int expire = tokenRequest.output.expireTime;
                // The expiry number is stored as text, for example 7200 becomes "7200".
                McsConfig.setString("user_token_expire", expire + "");
                loginInfo.tokenExpire = expire;
                // Both LoginConfig helpers fill the same map before McsConfig.save persists it, so
                // the save has to come last.
                HashMap<String,String> config = new HashMap<String, String>();
                LoginConfig.saveUserInfo(config);
                LoginConfig.saveServerInfo(config);
                McsConfig.save(config);
                notifyResult(mcsEvent);
            } else {
                fail(McsError.IllegalOutputParam, "Refresh token is null");
                Logger.e("McloudAuthRefresh", "Refresh token is null");
            }
        } else {
            String mcsCode = mcsRequest.result.mcsCode;
            // token expired: fall back to a full login
            if ("4006".equals(mcsCode) || 
            	"200044006".equals(mcsCode)) {
                // The listener is not called here; login sets loginStage to 1 and its outcome is
                // reported later through LoginCallback.
                login();
            } else {
                loginStage = 0;
                notifyResult(mcsEvent);
            }
        }
        return 0;
    }

    private void notifyResult(McsEvent event) {
        McsParam mcsParam = new McsParam();
        // Carries the current stage, for example {1} when the result came from the login fallback.
        mcsParam.paramInt = new int[]{loginStage};
        callback(event, result.mcsError, result.mcsDesc, mcsParam);
    }


    /**
     * 认证分发开始
     */

    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }
        // A forced refresh skips the expiry check; if the server then answers with an expiry code,
        // mcsCallback still falls back to login.
        if (forceRefresh) {
            refresh();
        } else if (AuthSession.isTokenExpired()) {
            login();
        } else {
            // No request is sent; the stored token is reported as valid at stage 0.
            status = McsStatus.succeed;
            loginStage = 0;
            notifyResult(McsEvent.success);
            Logger.d("McloudAuthRefresh", "TOKEN has effective");
        }
    }

    private void refresh() {
        loginStage = 0;
        checkInput2();
        // checkInput2 has already notified the listener through fail, so this only stops the
        // request from being sent.
        if (status == McsStatus.failed) {
            return;
        }
        prepareRequest();
        tokenRequest.send();
    }
 
    private void login() {
        Logger.i("McloudAuthRefresh", "BEGIN LOGIN");
        loginStage = 1;
        // Credentials come from values that an earlier login stored in McsConfig.
        String userName = McsConfig.get("user_loginname");
        String password = McsConfig.get("user_loginpass");
        AuthInfo.PwdType pwdType = AuthInfo.getPwdType(McsConfig.get("user_passtype"));
        String extInfo = McsConfig.get("user_loginextinfo");
        loginTask = new AuthLoginOperation(this, new LoginCallback(), userName, password, null, pwdType, true, extInfo);
        String xSource = McsConfig.get("user_loginxsource");
        loginTask.setSourceId(xSource);
        Map<String, String> option = new HashMap<String, String>();
        // appVersion may be null here, and it is then put into the map as a null value.
        option.put("version", appVersion);
        loginTask.option(option);
        loginTask.exec();
    }

    private void prepareRequest() {
        TokenRefreshInput input = new TokenRefreshInput();
        input.account = McsConfig.get("user_account");
        input.token = McsConfig.get("user_token");
        input.userId = McsConfig.get("user_sysid");
        input.clientType = McsConfig.get("applicationClientType");
        Logger.d("McloudAuthRefresh", "setRequest: this.mInvoker" + mInvoker + " authTokenRefresh.input " + tokenRequest.input);
        // The input is assigned just before send in refresh, so each send carries the latest
        // configuration values.
        tokenRequest.input = input;
    }


    /**
     * Input is rejected when the token is empty, or when account and sysid are both empty; either
     * one of the two ids is enough.
     */
    private void checkInput2() {
        if (StringUtil.isNullOrEmpty(McsConfig.get("user_token"))) {
            Logger.e("McloudAuthRefresh", "AuthRefresh checkInput() token is empty.");
            status = McsStatus.failed;
            fail(McsError.IllegalInputParam, "AuthRefresh checkInput() token is empty.");
        } else if (StringUtil.isNullOrEmpty(McsConfig.get("user_account")) && StringUtil.isNullOrEmpty(McsConfig.get("user_sysid"))) {
            Logger.e("McloudAuthRefresh", "AuthRefresh checkInput() account and userid is empty.");
            status = McsStatus.failed;
            fail(McsError.IllegalInputParam, "AuthRefresh checkInput() token is empty.");
        }
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        // The null checks cover an operation whose preInit rejected it and a refresh that never
        // started a login.
        if (tokenRequest != null) {
            tokenRequest.cancel();
        }
        if (loginTask != null) {
            loginTask.cancel();
        }
        callback(McsEvent.paused, null, null, null);
    }

    /**
     * 取消
     */
    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        if (tokenRequest != null) {
            tokenRequest.cancel();
        }
        if (loginTask != null) {
            loginTask.cancel();
        }
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * Receives the fallback login's result, keeps loginStage at 1 and takes over that operation's
     * result and AuthInfo, so that the stage and loginInfo reported outward match the login.
     */
    class LoginCallback implements AuthCallback {

        @Override
        public int authCallback(Object mInvoker, McsOperation mcsOperation, McsEvent event, McsParam mcsParam, AuthInfo authInfo) {
            Logger.d("McloudAuthRefresh", "Login authCallback");
            loginStage = 1;
            loginInfo = authInfo;
            result = mcsOperation.result;
            switch (event) {
            	case success: {
                    status = McsStatus.succeed;
                    AuthSession.setLoginTime(System.currentTimeMillis());//更新登录时间
                    notifyResult(event);
                    break;
                }
                default: {
                    status = McsStatus.failed;
                    fail(mcsOperation.result.mcsError, mcsOperation.result.mcsDesc);
                    break;
                }
            }
            // Returns -1, whereas mcsCallback returns 0.
            return -1;
        }
    }

    /**
     * Status and result are updated before callback, so the listener sees the error on this
     * operation when it is called.
     */
    private void fail(McsError mcsError, String mcsDesc) {
        status = McsStatus.failed;
        result.mcsDesc = mcsDesc;
        result.mcsError = mcsError;
        McsParam mcsParam = new McsParam();
        mcsParam.paramInt = new int[]{loginStage};
        callback(McsEvent.error, mcsError, mcsDesc, mcsParam);
    }

    /**
     * 请求回调
     */
    @Override
    protected void callback(McsEvent event, McsError error, String desc, McsParam param) {
        // Only error events overwrite result; for success, pause and cancel the result from the
        // request or login stays as it was.
        if (event == McsEvent.error) {
            result.mcsError = error;
            result.mcsDesc = desc;
        }
        if (authListener != null) {
            authListener.authCallback(mInvoker, this, event, param, loginInfo);
        }
        Logger.d("McloudAuthRefresh", "callback: this.mInvoker" + mInvoker + " mcsEvent: " + event);
    }

    public TokenRefreshRequest getTokenRequest() {
        return tokenRequest;
    }
}
