/*
 * Implements the authentication service over an Activity. Construction checks the activity,
 * creates one AuthClient for it and publishes the client's auth config into the SessionConfig
 * singleton. The apply-data, QR-code and auth-code calls pass the activity, client or config to
 * builder and fetcher helpers and return their results unchanged. Both ID-card calls follow the
 * same order: validate the inputs, verify the random number against the activity, fill an
 * InputAuthIDCard, then copy the output's data, message and code into a Result. Every early exit
 * returns a Result with only its message set.
 */
package cn.miletro.teeidentify_lib.third;

import android.app.Activity;
import android.nfc.Tag;
import android.os.Build;
import android.text.TextUtils;

import cn.galtatix.AuthClient;
import cn.galtatix.authcode.AuthCodeFetcher;
import cn.galtatix.data.AuthDataBuilder;
import cn.galtatix.nfcidentify.NfcIdentifier;
import cn.galtatix.nfcidentify.bean.InputAuthIDCard;
import cn.galtatix.nfcidentify.bean.OutputAuthIDCard;
import cn.miletro.teeidentify_lib.security.RandomVerifier;
import cn.miletro.teeidentify_lib.security.support.AppContextWrapper;
import cn.miletro.teeidentify_lib.ui.session.SessionConfig;
import cn.miletro.teeidentify_lib.ui.task.IdCardVerifyTask;
import cn.miletro.teeidentify_lib.util.ActivityUtils;
import cn.miletro.teeidentify_lib.util.DeviceUtils;

import com.miletro.teeidentify_lib.AuthInfo;

public class CtidAuth implements IauthService {

    /**
     * Created once per instance in the constructor and shared by every call below.
     */
    private AuthClient authClient;
    private Activity activity;

    public CtidAuth(Activity activity) {
        this.activity = ActivityUtils.checkNotNull(activity);
        authClient = new AuthClient(activity, new AppContextWrapper(activity.getApplicationContext()));
        // Later readers of SessionConfig see this client's configuration; constructing a second
        // CtidAuth overwrites it.
        SessionConfig.getInstance().authConfig = authClient.getAuthConfig();
    }

    public Result<AuthInfo> acquireAuthInfo(AuthRequest authRequest) {
        return null;
    }

    @Override
    public Result<String> getAuthApplyData(ApplyData cmd) {
        return AuthDataBuilder.buildApplyData(activity, authClient, cmd, 0);
    }

    @Override
    public Result<String> getAuthQRCodeData(QRCodeData cmd) {
        return AuthDataBuilder.buildQRCodeData(activity, authClient, cmd);
    }

    @Override
    public Result<byte[]> getAuthCodeData(String q) {
        // The configuration is read from the client on each call, not from SessionConfig.
        return AuthCodeFetcher.fetch(activity, q, authClient.getAuthConfig(), 3);
    }

    @Override
    public Result<String> getAuthIdCardData(IdCardData cmd, IdCardAuthData token) {
        Result<String> res = new Result<>();

        // Any null or empty required input stops here with the code left at its default. The
        // random number is only checked for emptiness here; the verifier judges its content next.
        if (cmd == null
                || TextUtils.isEmpty(cmd.appId)
                || TextUtils.isEmpty(cmd.organizeId)
                || TextUtils.isEmpty(cmd.randomNumber)
                || token == null
                || token.ctidInfo == null
                || token.ctidInfo.length == 0) {
            res.msg = "参数非法！参数为空";
            return res;
        }

        // The verifier both checks the random number against the activity and supplies the bytes
        // that go into the request.
        RandomVerifier ver = new RandomVerifier(cmd.randomNumber);
        if (!ver.verify(activity)) {
            res.msg = "验签失败";
            return res;
        }

        InputAuthIDCard input = null;
        try {
            input = new InputAuthIDCard();
            input.randomData = ver.randomBytes;
            // Lengths are narrowed to short, so they stay exact only up to 32767 bytes.
            input.randomDataLen = (short) ver.randomBytes.length;
            input.appID = cmd.appId;
            input.organizeID = cmd.organizeId;
            input.ctidcData = token.ctidInfo;
            input.ctidcDataLen = (short) token.ctidInfo.length;

            IdCardVerifyTask task = new IdCardVerifyTask(activity);
            task.input = input;
            task.execute();

            // The task's output field is read straight after execute. Any exception, including one
            // from a null output, lands in the catch below with a generic failure message.
            OutputAuthIDCard out = task.output;
            res.value = out.IDVertifyData;
            res.msg = out.msg;
            res.code = out.code;
        } catch (Exception e) {
            res.msg = "ID验证数据获取失败";
            e.printStackTrace();
            return res;
        }

        return res;

    }

    @Override
    public Result<String> getAuthIdCardData(Tag tag, IdCardData cmd, IdCardAuthData token) {

        Result<String> res = new Result<>();

        if (cmd == null
                || TextUtils.isEmpty(cmd.appId)
                || TextUtils.isEmpty(cmd.organizeId)
                || TextUtils.isEmpty(cmd.randomNumber)
                || token == null
                || token.ctidInfo == null
                || token.ctidInfo.length == 0) {
            res.msg = "参数非法！参数为空";
            return res;
        }


        RandomVerifier ver = new RandomVerifier(cmd.randomNumber);
        if (!ver.verify(activity)) {
            res.msg = "验签失败";
            return res;
        }

        NfcIdentifier identifier = null;
        InputAuthIDCard input = null;
        try {
            // The NFC path also sends the tag and the device details (id, package, brand, model),
            // which the task-based overload does not.
            identifier = new NfcIdentifier(activity);
            input = new InputAuthIDCard();
            input.randomData = ver.randomBytes;
            input.randomDataLen = (short) ver.randomBytes.length;
            input.tag = tag;
            input.appID = cmd.appId;
            input.organizeID = cmd.organizeId;
            input.deviceID = DeviceUtils.getDeviceId();
            input.packageName = activity.getPackageName();
            input.phoneBrand = Build.BRAND;
            input.phoneMode = Build.MODEL;
            input.ctidcData = token.ctidInfo;
            input.ctidcDataLen = (short) token.ctidInfo.length;

            // Reading goes through the identifier with the tag the caller supplied; its result is
            // copied as in the other overload.
            OutputAuthIDCard out = identifier.authIdCard(input);

            res.value = out.IDVertifyData;
            res.msg = out.msg;
            res.code = out.code;
        } catch (Exception e) {
            res.msg = "ID验证数据获取失败";
            e.printStackTrace();
            return res;
        }

        return res;
    }
}
