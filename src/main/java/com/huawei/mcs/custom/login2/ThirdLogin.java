/*
 * Sends a third-party login request and turns the reply into a LoginResult. getRequestBody packs
 * the LoginRequest into XML and stores the password hash and account in McsConfig. It AES-encrypts
 * the body, with authFlag as key, only when authFlag and both the x-SKey and x-CertNotBefore
 * headers are present; otherwise the XML goes out as plain text. Because that check reads header
 * values, setRequestHead must run before getRequestBody, and createHttpRequest and getHttpClient
 * must run after it to see the encrypted bytes or the removed headers. onSuccess then decrypts the
 * reply with authFlag or the stored hash, parses it to a map and copies the fields into
 * loginResult.
 */
package com.huawei.mcs.custom.login2;

import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.chinamobile.mcloud.base.api.patch.HttpTransferClient;
import com.huawei.mcs.auth.AccountUtil;
import com.huawei.mcs.auth.AuthBaseRequest;
import com.huawei.mcs.auth.data.LoginConstant;
import com.huawei.mcs.auth.data.model.ClientVersion;
import com.huawei.mcs.base.ApiClientHolder;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.parser.ReturnInfoXmlParser;
import com.huawei.mcs.custom.factory.request.LoginRequest;
import com.huawei.mcs.custom.factory.request.LoginResult;
import com.huawei.mcs.util.CryptoUtil;
import com.huawei.mcs.util.XmlParser2;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ThirdLogin extends AuthBaseRequest {

    /**
     * Must be set before the body is built; getRequestBody throws IllegalInputParam when it is
     * null, and its authFlag, msisdn and pinType steer encryption and routing.
     */
    public LoginRequest params; // 入参
    /**
     * Filled by onSuccess from the decrypted reply, or by onError from the return-info XML; it
     * stays null if neither parse gets that far.
     */
    public LoginResult loginResult;// 出参
    private static final String TAG = "ThirdLogin";
    /**
     * Set only when encodeRequestBody succeeds; once non-null it is sent instead of mRequestBody
     * and tells onSuccess that the reply is encrypted with authFlag.
     */
    private byte[] encryptedRequest;

    public ThirdLogin(Object src, McsCallback cb) {
        super(src, cb);
    }

    @Override
    protected int onSuccess() {
        try {
            String temp;
            // The reply is decrypted the same way the request was sent: with authFlag when the
            // request was encrypted, otherwise with the stored password hash.
            if (encryptedRequest != null)//如果加密了，解密
            {
                temp = decodeResponse(byteData, params.authFlag.getBytes());
            } else {
                // Reads back the hash that getRequestBody saved under user_pass_sha, so this
                // branch depends on getRequestBody having run for this login.
                String passwd = McsConfig.get("user_pass_sha");
                temp = CryptoUtil.aesDecrypt(mcsResponse, passwd);
            }
            loginResult = new LoginResult();
            XmlParser2 xmlParser2 = XmlParser2.getInstance();
            Logger.d(TAG, "parse(), response decoded");
            parseLoginResult(loginResult,xmlParser2.parseToMap(temp));
            Logger.d(TAG, "parse(), Parse ThirdLoginResult finish output " + loginResult.toString());
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse() exception", e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        // Parses the reply only when the base class has recorded an error code in result;
        // otherwise loginResult is left untouched.
        if (null != result && null != result.mcsCode) {
            try {
                loginResult = ReturnInfoXmlParser.parseReturnInfo(mcsResponse);
            } catch (Exception e) {
                result.mcsError = McsError.IllegalOutputParam;
                result.mcsDesc = "parse xml error";
                Logger.e(TAG, "parse(), exception = " + e.toString());
            }
        }
        return 0;
    }

    /**
     * 获得请求URL
     */
    @Override
    protected String getRequestUrl() {
        return "tellin/thirdlogin.do";
    }

    /***
     * pack()请求参数，生成xml格式数据，为Http请求的Body
     */
    @Override
    protected String getRequestBody() throws McsException {
        if (params == null) {
            throw new McsException(McsError.IllegalInputParam, "Login pack() input is null.", 0);
        }
        String reqBody = params.pack();
        Logger.d(TAG, "requestBody packed");
        // Saved before the encryption choice so both paths keep them; onSuccess later uses
        // user_pass_sha as the decryption key for plain-text logins.
        McsConfig.setString("user_pass_sha", params.userPassSha256);
        McsConfig.setString("user_account", params.msisdn);
        // All three values must be non-empty to encrypt; getHttpClient repeats the same test to
        // pick the client.
        if (StringUtil.isNullOrEmpty(params.authFlag) || StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-SKey")) || StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-CertNotBefore"))) {
            mRequestBody = reqBody;
        } else {
            try {
                encodeRequestBody(reqBody);
            } catch (Exception e) {
                // Removing both headers makes getHttpClient pick the HTTPS client, and
                // encryptedRequest stays unset, so the reply is decrypted with the stored hash.
                Logger.w(TAG, "getEncodeReqBody exception", e);
                // 加密失败时去掉证书头，以明文发送
                mRequestHeadMap.remove("x-SKey");
                mRequestHeadMap.remove("x-CertNotBefore");
                mRequestBody = reqBody;
            }
        }
        return mRequestBody;
    }

    /**
     * 将Map解析成LoginResult
     */
    private void parseLoginResult(LoginResult loginResult, Map map) {
        // Each field is a direct key lookup, so an absent key leaves the field null; a value that
        // is not a String throws ClassCastException, which onSuccess reports as a parse error.
        loginResult.returnResult = (String) map.get("return");
        loginResult.sbc = (String) map.get("");
        loginResult.imsPwd = (String) map.get("imspwd");
        loginResult.token = (String) map.get("token");
        loginResult.loginId = (String) map.get("loginid");
        loginResult.heartTime = (String) map.get("heartime");
        loginResult.userId = (String) map.get("userid");
        loginResult.domain = (String) map.get("domain");
        loginResult.svnUser = (String) map.get("svnuser");
        loginResult.svnPwd = (String) map.get("");
        loginResult.svnList = (String) map.get("svnlist");
        loginResult.htsList = (String) map.get("htslist");
        // serverInfo and userExtInfo default to empty maps, so readers never get null for them.
        loginResult.serverInfo = (Map<String, String>) map.get(LoginConstant.serverInfo);
        if (loginResult.serverInfo == null) {
            loginResult.serverInfo = new HashMap<String, String>();
        }
        loginResult.extSecInfo = (String) map.get("extSecInfo");
        loginResult.account = (String) map.get("account");
        loginResult.deviceId = (String) map.get("deviceid");
        // expiretime and atExpiretime are converted only when present; text such as "30m" throws
        // NumberFormatException and fails the whole parse.
        if (null != map.get("expiretime")) {
            loginResult.expireTime = Integer.parseInt((String) map.get("expiretime"));
        }
        loginResult.userPwd = (String) map.get("");
        loginResult.expiryDate = (String) map.get(LoginConstant.expiryDate);
        loginResult.authToken = (String) map.get("authToken");
        loginResult.areaCode = (String) map.get("areaCode");
        loginResult.provCode = (String) map.get("provCode");
        loginResult.funcId = (String) map.get("funcId");
        loginResult.lastLoginIp = (String) map.get("lastloginip");
        if (null != map.get("atExpiretime")) {
            loginResult.atExpireTime = Integer.parseInt((String) map.get("atExpiretime"));
        }
        loginResult.srvInfoVersion = (String) map.get("");
        loginResult.userExtInfo = (Map<String, Object>) map.get("userExtInfo");
        if (loginResult.userExtInfo == null) {
            loginResult.userExtInfo = new HashMap<String, Object>();
        }
        // clientVersion stays null when the reply has no nested clientVersion map.
        Map clientVerMap = (Map) map.get("clientVersion");
        if (null != clientVerMap) {
            loginResult.clientVersion = new ClientVersion();
            loginResult.clientVersion.name = (String) clientVerMap.get("name");
            loginResult.clientVersion.version = (String) clientVerMap.get("version");
            loginResult.clientVersion.description = (String) clientVerMap.get("description");
            loginResult.clientVersion.url = (String) clientVerMap.get("url");
            loginResult.clientVersion.forceUpdate = (String) clientVerMap.get("forceupdate");
            loginResult.clientVersion.extra = (String) clientVerMap.get("");
            loginResult.clientVersion.size = (String) clientVerMap.get("size");
            loginResult.clientVersion.updateMode = (String) clientVerMap.get("updateMode");
        }
    }

    /**
     * HTTP请求头
     */
    @Override
    protected void setRequestHead() {
        // Parent headers go in first, so the check below keeps any route code the parent already
        // added.
        super.setRequestHead();
        // Asks for a compressed reply unless Mcs_GZip_Response is set false; the flag defaults to
        // true.
        if (McsConfig.getObjectConvert("Mcs_GZip_Response", true)) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        // A pinType of "16" skips automatic routing entirely.
        if (null == params || !"16".equals(params.pinType)) {
            if (McsConfig.getObjectConvert("autoFillRouteCode", true)) {
                // 如果没有设置路由信息，则根据帐号结构，设置一级路由
                if (StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-ExpRoute-Code"))) {
                    // rethrow lets this method throw the checked McsException without declaring
                    // it.
                    if (StringUtil.isNullOrEmpty(params.msisdn))
                        throw rethrow(new McsException(McsError.IllegalInputParam,
                                "ThirdLogin setRequestHead() msisdn is null or empty.", 0));

                    String routeCode = params.msisdn;
                    String type = null;
                    // Account types 1 to 3 choose a type value; types 4, 5 and any other leave
                    // type null, and then no route header is added.
                    switch (AccountUtil.getAccountType(params.msisdn)) {
                        case 1:
                            type = "";
                            break;
                        case 2:
                            type = "";
                            break;
                        case 3:
                            type = "";
                            break;
                        case 4:
                        case 5:
                        default:
                            break;
                    }
                    if (null != type) {
                        StringBuffer sb = new StringBuffer();
                        // The header reads routeCode=<msisdn>,type=<type>.
                        sb.append("routeCode=").append(routeCode).append(",type=")
                                .append(type);
                        mRequestHeadMap.put("x-ExpRoute-Code", sb.toString());
                    }
                }
            }

        }
    }

    @Override
    protected HttpRequest createHttpRequest() {
        // mRequestURL must already be resolved; a null URL throws IllegalInputParam unwrapped.
        if (null == mRequestURL) {
            throw rethrow(new McsException(McsError.IllegalInputParam, "requestURL is null", 0));
        }
        HttpRequest req = new HttpRequest();
        req.setUrl(mRequestURL);
        req.setMethod(mRequestMethod);
        for (Map.Entry<String, String> entry : mRequestHeadMap.entrySet()) {
            req.addHeader(entry.getKey(), entry.getValue());
        }
        // Encrypted bytes take priority over the plain-text body; gzip is enabled only for bodies
        // over 2048 bytes while Mcs_GZip_Request is on, so a body of exactly 2048 bytes goes
        // uncompressed.
        if (encryptedRequest != null) {
            req.setBody(encryptedRequest);
            if (McsConfig.getObjectConvert("Mcs_GZip_Request", true) && req.getBody().length > 2048) {
                req.setGzipEnabled(true);
            }
        } else if (mRequestBody != null) {
            // getBytes uses the platform default charset here.
            req.setBody(mRequestBody.getBytes());
            if (McsConfig.getObjectConvert("Mcs_GZip_Request", true) && req.getBody().length > 2048) {
                req.setGzipEnabled(true);
            }
        }
        // Mcs_Request_SocketBuffer must hold an integer string, or Integer.valueOf throws
        // NumberFormatException.
        req.setBufferSize(Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer")));
        return req;
    }

    /**
     * 加密请求
     *
     * @param requestBody 请求体
     *
     */
    private void encodeRequestBody(String requestBody) {
        try {
            Logger.d(TAG, "getEncodeReqBody begin ");
            // The bare "AES" transformation uses the provider's default mode and padding, and the
            // raw authFlag bytes are the key, so authFlag must be 16, 24 or 32 bytes long or init
            // fails.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(params.authFlag.getBytes(), "AES"));
            encryptedRequest = cipher.doFinal(requestBody.getBytes());
        } catch (Exception e) {
            // The exception propagates unwrapped to getRequestBody, which then falls back to plain
            // text.
            throw rethrow(e);
        }
    }

    /**
     * 解密响应
     */
    private String decodeResponse(byte[] byteData, byte[] password) {
        String responseDecoded;
        Logger.d(TAG, "decodeCerResponse begin");
        try {
            // Uses the same transformation and key rule as encodeRequestBody, then reads the plain
            // bytes as UTF-8.
            Cipher cipherDec = Cipher.getInstance("AES");
            cipherDec.init(Cipher.DECRYPT_MODE, new SecretKeySpec(password, "AES"));
            byte[] decryptedContent = cipherDec.doFinal(byteData);
            responseDecoded = new String(decryptedContent, "UTF8");
        } catch (Exception e) {
            // Failures propagate unwrapped to onSuccess, which records a parse error.
            throw rethrow(e);
        }
        return responseDecoded;
    }

    @Override
    protected HttpTransferClient getHttpClient() {
        // Plain-text requests use the HTTPS client and encrypted ones the other client; since
        // getRequestBody may drop the certificate headers, this test must run after the body is
        // built.
        if (StringUtil.isNullOrEmpty(params.authFlag) || StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-SKey"))
                || StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-CertNotBefore"))) {
            return ApiClientHolder.getAasHttpsClient();
        } else {
            return ApiClientHolder.getAasClient();
        }
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so the compiler accepts throwing
        // any Throwable; the RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
