/*
 * Runs an SSO login against the server: it validates the inputs, then sends a login request whose
 * session key is encrypted with a server certificate held in McsConfig, fetching and validating
 * that certificate first if none is stored. exec starts the flow; loginWithCertificate,
 * requestCertificate and loginWithoutCertificate send requests whose results arrive in the inner
 * LoginCallback and GetCertCallback, which decide whether to report success, retry on a timer,
 * refetch the certificate or fall back to a login without it. The AuthSession flag, the result
 * object and the retry counters are shared by all these steps, and every outcome reaches the
 * caller through callback or doError.
 */
package com.huawei.mcs.custom.login;

import android.text.TextUtils;

import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.callback.AuthSession;
import com.huawei.mcs.auth.info.AuthInfo;
import com.huawei.mcs.auth.model.cert.GetCertOutput;
import com.huawei.mcs.auth.request.GetCertRequest;
import com.huawei.mcs.auth.request.VerifyCodeRequest;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.custom.factory.request.LoginRequest;
import com.huawei.mcs.custom.factory.request.LoginResult;
import com.huawei.mcs.custom.login2.ThirdLogin;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.CryptoUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Single-use login operation; its counters and requests are reset only in initParams, so each
 * login attempt uses a new instance.
 */
public class SsoLoginOperation extends McsOperation {
    /**
     * The current login request; replaced each time a login is sent, and read again in
     * LoginCallback to pick up tmpTicket and passId on failure.
     */
    private ThirdLogin loginRequest;

    private AuthCallback authListener;

    /**
     * Never assigned a request in this class beyond null, but still cancelled in pause and cancel.
     */
    private VerifyCodeRequest otherRequest;

    private String dycPwd;

    /**
     * Combined with the MD5 of dycPwd to build userPassSha256; resolved in initParams from the
     * argument, then McsConfig, then a fixed default.
     */
    private String loginKey;

    private String appChannel;

    private String clientType;

    private AuthInfo loginOutput;

    private String cpId;

    // 账号名
    private String account;

    /**
     * Counts network-error retries of the login request; LoginCallback allows at most three before
     * reporting an error.
     */
    private int retryCount = 0;

    private String errorCode;

    private String errorDesc;

    /**
     * The pending certificate fetch, kept so pause and cancel can abort it.
     */
    private GetCertRequest certRequest;

    private String version;

    /**
     * Number of refetches after a certificate fails validation; two are allowed before falling
     * back to a login without a certificate.
     */
    private int certRetryCount = 0;

    /**
     * Number of times the stored certificate was cleared after the server rejected it; capped at
     * two in LoginCallback.
     */
    private int certResetCount = 0;

    /**
     * Timer of the pending retry, kept so pause and cancel can stop a scheduled resumeLogin.
     */
    private Timer retryTimer;

    private String userId;

    /**
     * Set once a login has been sent without a certificate, so resumeLogin retries the same way
     * instead of fetching a certificate again.
     */
    private boolean noCertificate = false;

    /**
     * Defaults sent in the login request unless option supplies the "pintype" and "loginmode"
     * keys.
     */
    private String pinType = "4";

    private String loginMode = "0";

    /**
     * @param authListener
     *            授权结果回调
     * @param account
     *            用户名
     * @param dycPwd
     *            密码
     */
    public SsoLoginOperation(Object invoker, AuthCallback authListener, String account, String dycPwd, String loginKey,
            String appChannel, String clientType, String cpId, String version, String channelID) {
        // Sets the session flag to true; exec only sends a login while this flag is true, and a
        // successful login sets it back to false.
        AuthSession.setLoggedIn(true);
        initParams(invoker, authListener, account, dycPwd, loginKey, appChannel, clientType, cpId, version, channelID);
    }

    @Override
    public void option(Map<String, String> options) {
        // Null or empty options leave every default untouched; only the four listed keys are read,
        // and any other key is ignored.
        if (null == options || options.isEmpty()) {
            return;
        }
        if (options.containsKey("pintype")) {
            pinType = options.get("pintype");
        }
        if (options.containsKey("uid")) {
            userId = options.get("uid");
        }
        if (options.containsKey("loginmode")) {
            loginMode = options.get("loginmode");
        }
        if (options.containsKey("version")) {
            version = options.get("version");
        }
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        // Not used by this operation's own requests, which report through the inner LoginCallback
        // and GetCertCallback instead.
        return 0;
    }

    @Override
    public void pause() {
        // prePause decides whether pausing is allowed; only then are the in-flight requests and
        // retry timer stopped, so no late response or timer restarts the login after paused is
        // reported.
        if (this.prePause()) {
            if (this.loginRequest != null) {
                this.loginRequest.cancel();
            }
            if (this.otherRequest != null) {
                this.otherRequest.cancel();
            }
            if (this.certRequest != null) {
                this.certRequest.cancel();
            }
            if (this.retryTimer != null) {
                this.retryTimer.cancel();
            }
            // The paused event is sent with no error or parameter; the listener still receives
            // loginOutput as last filled.
            this.callback(McsEvent.paused, null, null, null);
        }
    }

    @Override
    public void cancel() {
        // Same teardown as pause, gated by preCancel, followed by a canceled event.
        if (this.preCancel()) {
            if (this.loginRequest != null) {
                this.loginRequest.cancel();
            }
            if (this.otherRequest != null) {
                this.otherRequest.cancel();
            }
            if (this.certRequest != null) {
                this.certRequest.cancel();
            }
            if (this.retryTimer != null) {
                this.retryTimer.cancel();
            }
            this.callback(McsEvent.canceled, null, null, null);
        }
    }

    @Override
    public void exec() {
        Logger.i("McloudSsoLogin", "exec begin");
        if (this.preExec()) {
            // With the session flag true the inputs are checked and the login starts; checkInput5
            // reports its own failure, so nothing more happens here when it fails.
            if (AuthSession.isLoggedIn()) {
                if (this.checkInput5()) {
                    loginWithCertificate();
                }

            }
            else {
                // With the flag false no request is sent; the listener gets success with the
                // current result and loginOutput.loggedIn mirroring the flag.
                this.loginOutput.loggedIn = AuthSession.isLoggedIn();
                this.callback(McsEvent.success, this.result.mcsError, this.result.mcsDesc, null);
            }

        }
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        // Only error events overwrite the stored error and description; other events pass the
        // supplied values through unchanged.
        if (event == McsEvent.error) {
            this.result.mcsError = mcsError;
            this.result.mcsDesc = mcsDesc;
        }
        // Every event reaches the listener with this operation and loginOutput, so loginOutput
        // must be filled before callback is called.
        if (this.authListener != null) {
            this.authListener.authCallback(this.mInvoker, this, event, param, this.loginOutput);
        }
        Logger.d("McloudSsoLogin", "callback: this.mInvoker" + this.mInvoker + " mcsEvent: " + event);
    }

    private void initParams(Object invoker, AuthCallback authListener, String account, String dycPwd, String loginKey,
            String appChannel, String clientType, String cpId, String version, String channelID) {

        // Everything is set up only when preInit allows it; otherwise the fields keep their
        // defaults and the counters stay at zero.
        if (this.preInit()) {
            this.loginOutput = new AuthInfo();
            // 待提交的访问请求
            this.loginRequest = null;
            this.otherRequest = null;
            this.certRequest = null;

            this.mInvoker = invoker;
            this.authListener = authListener;
            this.account = account;
            this.dycPwd = dycPwd;
            this.loginKey = loginKey;
            this.appChannel = appChannel;
            this.clientType = clientType;
            this.cpId = cpId;
            this.version = version;

            // A non-empty argument is saved to McsConfig for later logins; an empty one is
            // replaced by the saved value, and failing that by a fixed default.
            if (!StringUtil.isNullOrEmpty(this.loginKey)) {
                McsConfig.setString("mcloud_login_key", this.loginKey);
            }
            else if (!StringUtil.isNullOrEmpty(McsConfig.get("mcloud_login_key"))) {
                this.loginKey = McsConfig.get("mcloud_login_key");
            }
            else {

                this.loginKey = "LOGIN_KEY_PLACEHOLDER";
            }
            // 设置客户端类型
            if (!StringUtil.isNullOrEmpty(this.clientType)) {
                // The same pattern is used for clientType, version and cpId: a given value is
                // persisted and an empty one is read back from McsConfig, which may still leave it
                // empty.
                McsConfig.setString("applicationClientType", this.clientType);
            }
            else {
                this.clientType = McsConfig.get("applicationClientType");
            }

            if (!StringUtil.isNullOrEmpty(channelID)) {
                // The channel ID is only persisted and is not kept in a field.
                McsConfig.setString("AppChannel", channelID);
            }

            // 最后请求登录的版本号
            if (!StringUtil.isNullOrEmpty(this.version)) {
                // A new version changes the stored application version, so the user agent is
                // rebuilt from it.
                McsConfig.setString("applicationVersion", this.version);
                McsConfig.initUserAgent();
            }
            else {
                this.version = McsConfig.get("applicationVersion");
            }

            // 最后一次使用的cpId
            if (!StringUtil.isNullOrEmpty(this.cpId)) {
                McsConfig.setString("mcloud_login_cpid", this.cpId);
            }
            else {
                this.cpId = McsConfig.get("mcloud_login_cpid");
            }
            // Counters start at zero so the retry limits in the callbacks apply per operation.
            this.retryCount = 0;
            this.certRetryCount = 0;
            this.certResetCount = 0;
        }
    }

    /**
     * Checks version, then clientType, then dycPwd, failing on the first empty one; cpId is never
     * an error, because it falls back to McsConfig and then to a fixed value.
     */
    private boolean checkInput5() {
        boolean checkPass = false;
        if (TextUtils.isEmpty(this.version)) {
            Logger.e("McloudSsoLogin", "McloudSsoLogin checkInput() version is empty or error.");
            this.status = McsStatus.failed;
            this.failWith(McsError.IllegalInputParam, "McloudSsoLogin checkInput() version is empty or error.");
        }
        else if (TextUtils.isEmpty(this.clientType)) {
            Logger.e("McloudSsoLogin", "McloudSsoLogin checkInput() clientType is empty or error.");
            this.status = McsStatus.failed;
            this.failWith(McsError.IllegalInputParam, "McloudSsoLogin checkInput() clientType is empty or error.");
        }
        else {
            if (TextUtils.isEmpty(this.cpId)) {
                this.cpId = McsConfig.get("mcloud_login_cpid");
            }
            // Second check is needed because McsConfig may also hold no cpId.
            if (TextUtils.isEmpty(this.cpId)) {
                this.cpId = "58";
            }

            if (TextUtils.isEmpty(this.dycPwd)) {
                Logger.e("McloudSsoLogin", "McloudSsoLogin checkInput() dycpwd is empty or error.");
                this.status = McsStatus.failed;
                this.failWith(McsError.IllegalInputParam, "McloudSsoLogin checkInput() dycpwd is empty or error.");
            }
            else {
                checkPass = true;
            }
        }

        return checkPass;
    }

    /**
     * Common failure path: records the error in result, marks the operation failed, sets the
     * session flag true, mirrors it into loginOutput and hands off to doError.
     */
    private void failWith(McsError mcsError, String mcsDesc) {

        this.status = McsStatus.failed;
        this.result.mcsDesc = mcsDesc;
        this.result.mcsError = mcsError;
        AuthSession.setLoggedIn(true);
        this.loginOutput.loggedIn = AuthSession.isLoggedIn();
        this.doError();
    }

    /**
     * The stored certificate is fetched only when both content and notBefore are empty; if either
     * one is present the login is sent with the stored values.
     */
    private void loginWithCertificate() {
        Logger.d("McloudSsoLogin", "loginNeedCertificate begin");
        String content = McsConfig.get("server_cert_content");
        String notBefore = McsConfig.get("server_cert_not_before");
        if (StringUtil.isNullOrEmpty(content) && StringUtil.isNullOrEmpty(notBefore)) {
            Logger.d("McloudSsoLogin", " getCertificateInfo begin invoke GetCert");
            this.certRequest = new GetCertRequest(this.mInvoker, new GetCertCallback());
            this.certRequest.send();

        }
        else {

            // Order matters: params must be assigned before fillLoginRequest and
            // attachSecurityHeaders write into them, and send comes last.
            this.loginRequest = new ThirdLogin(this.mInvoker, new LoginCallback());
            LoginRequest requestInput = new LoginRequest();
            // 初始化request
            this.loginRequest.params = requestInput;
            // 设置请求参数
            fillLoginRequest();
            // 添加请求头
            this.attachSecurityHeaders(content, notBefore);
            // 提交http请求
            this.loginRequest.send();
        }
    }

    private void attachSecurityHeaders(String content, String notBefore) {
        // A random UUID string has the form 8-4-4-4-12 hex digits, so characters 19 to 22 and
        // everything from 24 give 4 + 12 = 16 hex characters for authFlag.
        String tmp = UUID.randomUUID().toString();
        // 认证标记取自随机UUID的后两段，再用证书公钥加密作为SKey
        this.loginRequest.params.authFlag = tmp.substring(19, 23) + tmp.substring(24);
        // authFlag stays in the request parameters as plain text, while x-SKey carries it
        // RSA-encrypted; if encryption fails, sKey is null and is still put in the headers.
        String sKey = encryptSessionKey(content, this.loginRequest.params.authFlag);
        Map<String, String> heads = new HashMap<String, String>();
        heads.put("x-SKey", sKey);
        heads.put("x-CertNotBefore", notBefore);
        loginRequest.addRequestHead(heads);
    }

    /**
     * Parses content as one X.509 certificate, encrypts the bytes of authFlag under its public key
     * with RSA/PKCS1 padding, and returns the ciphertext as uppercase hex.
     */
    private String encryptSessionKey(String content, String authFlag) {
        String sKey = null;
        ByteArrayInputStream bis = null;
        try {
            // getBytes uses the platform default charset; authFlag is hex, so the bytes are the
            // same as ASCII.
            byte[] temp = authFlag.getBytes();

            bis = new ByteArrayInputStream(content.getBytes());
            // 获取CA证书公钥

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(bis);
            PublicKey pubKey = cert.getPublicKey();

            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaCipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] encryptTemp = rsaCipher.doFinal(temp);

            sKey = CryptoUtil.bytesToHex(encryptTemp).toUpperCase();

        }
        catch (Exception e) {
            // Any parse or cipher failure is only logged and yields null, so the caller never sees
            // an exception.
            Logger.e("McloudSsoLogin", "getSKey failed.", e);
        }
        finally {
            if (bis != null) {
                try {
                    bis.close();
                }
                catch (IOException e) {
                    Logger.d("McloudSsoLogin", "cert ByteArrayInputStream close failed.");
                }
            }
        }
        return sKey;
    }

    /**
     * Handles the login response: success fills loginOutput, network errors retry on a timer, and
     * the certificate error code triggers a certificate refetch or a login without a certificate.
     */
    private class LoginCallback implements McsCallback {

        @Override
        public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {

            // The request's result replaces the operation's result, so later callback and doError
            // calls report this response's error.
            SsoLoginOperation.this.result = request.result;
            if (event == McsEvent.success) {
                // Only a returnResult of "0" counts as a successful login; a null result or any
                // other value goes to failWith with IllegalOutputParam.
                LoginResult output = ((ThirdLogin) request).loginResult;
                // 登录成功
                if (output != null && output.returnResult.equals("0")) {
                    // 设置登录状态
                    SsoLoginOperation.this.status = McsStatus.succeed;
                    // Success clears the session flag; exec and resumeLogin then skip sending a
                    // new login while it stays false.
                    AuthSession.setLoggedIn(false);
                    // 存储配置
                    LoginConfig.saveLoginConfig(output);

                    SsoLoginOperation.this.loginOutput.loggedIn = AuthSession.isLoggedIn();

                    SsoLoginOperation.this.loginOutput.clientVersion = output.clientVersion;

                    SsoLoginOperation.this.loginOutput.atExpireTime = output.atExpireTime;

                    // extInfo is attached only when at least one of areaCode or provCode is
                    // non-empty, so listeners may see it null.
                    Map<String, String> extInfo = new HashMap<String, String>();

                    String areaCode = output.areaCode;
                    String provCode = output.provCode;

                    if (!StringUtil.isNullOrEmpty(areaCode)) {
                        extInfo.put("areaCode", areaCode);
                    }
                    if (!StringUtil.isNullOrEmpty(provCode)) {
                        extInfo.put("provCode", provCode);
                    }
                    if (!extInfo.isEmpty()) {
                        SsoLoginOperation.this.loginOutput.extInfo = extInfo;
                    }

                    SsoLoginOperation.this.callback(event, SsoLoginOperation.this.result.mcsError, SsoLoginOperation.this.result.mcsDesc, param);

                }
                // 登录结果无效
                else {
                    SsoLoginOperation.this.failWith(McsError.IllegalOutputParam, "AasResult is null");
                    Logger.e("McloudSsoLogin", "AasResult is null");
                }
            }
            else {
                // 超时重试
                if ((request.result.mcsError == McsError.HttpError || request.result.mcsError == McsError.SocketError) && SsoLoginOperation.this.retryCount < 3) {
                    // The counter is raised before choosing the delay: the first retry waits 6000
                    // ms, the second 11000 ms, the third 22000 ms; a fourth network error fails
                    // the check above and is reported as an error.
                    SsoLoginOperation.this.retryCount++;
                    int time = 0;
                    switch (SsoLoginOperation.this.retryCount) {
                    case 1:
                        time = 6000;// 6s
                        break;
                    case 2:
                        time = 11000;// 11s
                        break;
                    case 3:
                        time = 22000;// 22s
                        break;
                    default:
                        break;
                    }
                    // A daemon Timer runs resumeLogin on its own thread after the delay; keeping
                    // it in retryTimer lets pause and cancel stop it first.
                    final Timer t = new Timer(true);
                    SsoLoginOperation.this.retryTimer = t;
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Cancelling the timer inside its only task ends its background thread
                            // once the retry has started.
                            t.cancel();
                            resumeLogin();
                        }
                    }, time);

                } // end 超时重试
                else {
                    // Keeps the server's code and description so the certificate error can be
                    // recognised below.
                    SsoLoginOperation.this.errorCode = SsoLoginOperation.this.result.mcsCode;
                    SsoLoginOperation.this.errorDesc = SsoLoginOperation.this.result.mcsDesc;
                    // Any non-retried failure sets the session flag back to true, so a later
                    // resumeLogin or exec would try again.
                    AuthSession.setLoggedIn(true);
                    SsoLoginOperation.this.loginOutput.loggedIn = AuthSession.isLoggedIn();
                    // 返回证书错误
                    if ("200059509".equals(SsoLoginOperation.this.errorCode)) {
                        // For the certificate error code, the stored certificate is cleared and
                        // fetched again at most twice; clearing both values also makes
                        // loginWithCertificate fetch instead of reuse them.
                        if (SsoLoginOperation.this.certResetCount < 2) {
                            McsConfig.setString("server_cert_content", "");
                            McsConfig.setString("server_cert_not_before", "");
                            SsoLoginOperation.this.certResetCount++;
                            SsoLoginOperation.this.requestCertificate();
                        }
                        else {
                            // After two resets the login is sent with no certificate headers, and
                            // noCertificate keeps later retries on this path.
                            SsoLoginOperation.this.loginWithoutCertificate();
                        }
                    }
                    else {
                        Map<String, String> extInfo = new HashMap<String, String>();
                        // On other errors the failed response may still carry tmpTicket and
                        // passId, which are passed to the listener in extInfo when non-empty.
                        LoginResult output = SsoLoginOperation.this.loginRequest.loginResult;
                        if (output != null && output.loginRequest != null) {
                            String tmpTicket = output.loginRequest.tmpTicket;
                            String passID = output.loginRequest.passId;
                            if (!StringUtil.isNullOrEmpty(tmpTicket)) {
                                extInfo.put("tmpTicket", tmpTicket);
                            }
                            if (!StringUtil.isNullOrEmpty(passID)) {
                                extInfo.put("passID", passID);
                            }
                        }
                        if (!extInfo.isEmpty()) {
                            SsoLoginOperation.this.loginOutput.extInfo = extInfo;
                        }
                        // doError finishes the operation with the error already stored in result
                        // from the response.
                        SsoLoginOperation.this.doError();
                    } // end 其他错误
                }// end 非超时重试
            }// end 请求失败

            return 0;
        }
    }

    /**
     * Sends a fresh certificate fetch whose response is handled by a new GetCertCallback.
     */
    private void requestCertificate() {
        this.certRequest = new GetCertRequest(this.mInvoker, new GetCertCallback());
        this.certRequest.send();
    }

    /**
     * Handles the certificate fetch: a valid chain is stored and the login is sent with it;
     * otherwise the fetch is retried or the login goes ahead without a certificate.
     */
    private class GetCertCallback implements McsCallback {

        @Override
        public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
            Logger.d("McloudSsoLogin", " GetCertCallBack mcsCallback begin event=" + event);
            // As in LoginCallback, the fetch result becomes the operation's result.
            SsoLoginOperation.this.result = request.result;
            if (event == McsEvent.success) {
                // If the output is null, validateCertificate dereferences it and the exception
                // escapes this callback.
                GetCertOutput getCertOutput = ((GetCertRequest) request).output;
                Logger.d("McloudSsoLogin", " GetCertCallBack mcsCallback output" + (null != getCertOutput ? getCertOutput.toString() : ""));
                // 验证 CA 证书链的合法性
                if (validateCertificate(getCertOutput)) {
                    // Only the first certificate of the returned chain is stored as
                    // server_cert_content, since that is the one the session key is encrypted
                    // with.
                    McsConfig.setString("server_cert_content", this.extractCertificate(getCertOutput.content));
                    McsConfig.setString("server_cert_not_before", getCertOutput.notBefore);
                    // 登录
                    SsoLoginOperation.this.loginWithCertificate();
                    // 存储证书相关变量
                    Map<String, String> serverInfo = new HashMap<String, String>();
                    // The map passed here is empty when saved.
                    LoginConfig.saveServerInfo(serverInfo);
                    McsConfig.save(serverInfo);
                }
                else if (SsoLoginOperation.this.certRetryCount < 2) {
                    // 验证错误，重新请求证书
                    SsoLoginOperation.this.requestCertificate();
                    // The counter is raised after the new fetch is sent; with the limit of two, a
                    // certificate can fail validation three times before the login goes ahead
                    // without it.
                    SsoLoginOperation.this.certRetryCount++;
                }
                else {
                    // 若验证错误，重试超过两次，则提交无证登录
                    SsoLoginOperation.this.loginWithoutCertificate();
                }
            }
            else {
                // 不验证证书，直接登录
                SsoLoginOperation.this.loginWithoutCertificate();
            }
            // Any fetch failure, such as a network error, goes straight to a login without a
            // certificate, with no retry.
            return 0;
        }

        /**
         * Searches for a second "-----BEGIN CERTIFICATE-----" marker starting at offset 2, which
         * skips a marker at the very start; for PEM text holding two certificates this returns
         * just the first one.
         */
        private String extractCertificate(String content) {
            // 证书字段位于content第二个字段起始位置以前
            int endCertContentIndex = content.indexOf("-----BEGIN CERTIFICATE-----", 2);
            // If no second marker is found, the whole content is kept.
            if (endCertContentIndex > 2) {
                return content.substring(0, endCertContentIndex);
            }
            return content;
        }

        // 验证内容和证书的合法性
        private boolean validateCertificate(GetCertOutput output) {
            // A missing content or notBefore fails validation at once and counts toward the
            // refetch limit.
            if (output.content != null && output.notBefore != null) {
                ByteArrayInputStream bis = null;
                try {
                    bis = new ByteArrayInputStream(output.content.getBytes());
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");

                    List<Certificate> certs = new ArrayList<Certificate>();
                    // Parses certificates one after another from the same stream until it is
                    // drained, so the list follows the order in content, with the last entry
                    // treated as the root.
                    while (bis.available() > 0) {
                        Certificate certificate = cf.generateCertificate(bis);
                        certs.add(certificate);
                    }

                    int index = certs.size() - 1;
                    CertPathValidator cpv = CertPathValidator.getInstance("PKIX");

                    Certificate rootCert = certs.get(index);

                    // The root alone is checked against the platform's default trust store, given
                    // as a one-element chain.
                    X509Certificate[] x509Certs = new X509Certificate[] { (X509Certificate) rootCert };
                    // Check that the certificate can be trusted
                    // First step: check that the certificate's issuer is a recognized CA.
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                    // Passing a null KeyStore makes the factory use the system's default trusted
                    // CAs.
                    tmf.init((KeyStore) null);
                    // Only the first trust manager is consulted: a rejection returns false, and
                    // the break stops the loop after one accepted check.
                    for (TrustManager trustManager : tmf.getTrustManagers()) {
                        try {
                            ((X509TrustManager) trustManager).checkServerTrusted(x509Certs, "PKIX");
                        }
                        catch (CertificateException e) {
                            // 证书信任链第一级校验不通过
                            Logger.d("McloudSsoLogin", "first step fail", e);
                            return false;
                        }
                        break;
                    }

                    // A single trusted certificate needs no chain check.
                    if (certs.size() == 1) {
                        Logger.d("McloudSsoLogin", "check Certificate finish certs.size() = 1");
                        return true;
                    }

                    // Second step: check that each certificate's signature is verified by the CA down the chain.
                    for (int i = index - 1; i > -1; i--) {
                        // Each certificate is validated on its own with the next one up as its
                        // only trust anchor; for three certificates, index 1 is checked against 2,
                        // then index 0 against 1.
                        List<Certificate> subCerts = new ArrayList<Certificate>();
                        subCerts.add(certs.get(i));

                        TrustAnchor anchor = new TrustAnchor((X509Certificate) certs.get(i + 1), null);
                        PKIXParameters params = new PKIXParameters(Collections.singleton(anchor));

                        // Disabling revocation check
                        params.setRevocationEnabled(false);
                        try {
                            CertPath cp = cf.generateCertPath(subCerts);
                            cpv.validate(cp, params);
                        }
                        catch (Exception e) {
                            // 证书信任链第二级验证不通过
                            Logger.d("McloudSsoLogin", "second step fail. Use " + (i + 1) + " validate " + i, e);
                            return false;
                        }

                    }
                }
                catch (Exception e) {
                    // 证书验证错误
                    Logger.e("McloudSsoLogin", "isValidate exception", e);
                    // Parsing errors, an empty chain and any other exception all count as an
                    // invalid certificate.
                    return false;
                }
                finally {
                    if (bis != null) {
                        try {
                            bis.close();
                        }
                        catch (IOException e) {
                            Logger.d("McloudSsoLogin", "bis.close()");
                        }
                    }
                }
                // 证书验证正确
                return true;
            }
            else {
                return false;
            }

        }
    }

    /**
     * Copies the operation's fields into loginRequest.params, so params must already be assigned;
     * uid is only set when option supplied one.
     */
    private void fillLoginRequest() {
        this.loginRequest.params.msisdn = this.account;
        this.loginRequest.params.pinType = this.pinType;
        this.loginRequest.params.dynamicPwd = this.dycPwd;
        this.loginRequest.params.version = this.version;
        this.loginRequest.params.clientType = this.clientType;
        this.loginRequest.params.cpId = this.cpId;
        // The appChannel value is sent in the verifyCode field.
        this.loginRequest.params.verifyCode = this.appChannel;
        // The device's local IP address is taken at send time and changes between retries if the
        // network does.
        this.loginRequest.params.requestIp = CommonUtil.getLocalIpAddress();
        this.loginRequest.params.loginMode = this.loginMode;
        if (!StringUtil.isNullOrEmpty(this.userId)) {
            this.loginRequest.params.uid = this.userId;
        }
        try {
            // Two rounds of MD5: the hex MD5 of dycPwd is joined with loginKey and hashed again,
            // and the first 16 hex characters, uppercased, are sent.
            this.loginRequest.params.userPassSha256 = CryptoUtil.md5Hex(CryptoUtil.md5Hex(this.dycPwd) + this.loginKey).substring(0, 16).toUpperCase();
        }
        catch (NoSuchAlgorithmException e) {
            Logger.e("McloudSsoLogin", "DecodeUtil.toMD5 exception", e);
            this.status = McsStatus.failed;
            this.failWith(McsError.sdkInnerError, "DecodeUtil.toMD5 exception.");
            // The hash failure is reported through failWith, and this method returns without
            // logging the request.
            return;
        }

        Logger.d("McloudSsoLogin", "setRequest:  this.invoker" + this.mInvoker + " loginRequest.input " + this.loginRequest.params);
    }

    /**
     * Sends the login without x-SKey or x-CertNotBefore headers, after a failed certificate fetch
     * or too many certificate errors.
     */
    private void loginWithoutCertificate() {
        Logger.d("McloudSsoLogin", "loginNoNeedCertificate begin");
        // Set before sending so a network-error retry through resumeLogin also skips the
        // certificate.
        this.noCertificate = true;
        this.loginRequest = new ThirdLogin(this.mInvoker, new LoginCallback());
        LoginRequest requestInput = new LoginRequest();
        // 初始化request
        this.loginRequest.params = requestInput;
        // 设置请求参数
        fillLoginRequest();
        // 提交http请求
        this.loginRequest.send();

    }

    /**
     * Called from the retry timer's thread; marks the operation running again and repeats the last
     * login path.
     */
    private void resumeLogin() {
        this.status = McsStatus.running;
        // If the session flag was cleared meanwhile, no login is sent and the listener gets
        // success with the current result.
        if (AuthSession.isLoggedIn()) {
            if (this.noCertificate) {
                loginWithoutCertificate();
            }
            else {

                loginWithCertificate();
            }
        }
        else {
            this.loginOutput.loggedIn = AuthSession.isLoggedIn();
            this.callback(McsEvent.success, this.result.mcsError, this.result.mcsDesc, null);
        }
    }
}
