/*
 * Static helpers that each report through a Result, setting code 0 on success. getAuthCodeData
 * checks its arguments, builds an AuthCodeVerifier from the auth code and verifies it; it may then
 * put the verifier data into the AuthSession singleton and copy back the result of an
 * AuthCodeDialog. onAuth and onOpen hand the key bytes to an EnvelopeCipher to decrypt or open the
 * data.
 */
package cn.galtatix.lib_identify.authcode;

import app.auth.verify.config.AuthCallback;
import app.auth.util.ArgChecker;
import app.auth.verify.AuthCodeVerifier;

import android.app.Activity;
import android.text.TextUtils;

import cn.galtatix.lib_identify.third.Result;
import cn.galtatix.lib_identify.ui.session.AuthSession;
import cn.galtatix.lib_identify.ui.capture.AuthCodeDialog;

import com.galtatix.encryptenvelop.EnvelopeCipher;

/**
 * 验证码服务的分发
 */
public class Service2AuthCode {
    /**
     * 获取验证码数据
     */
    public static Result<byte[]> getAuthCodeData(Activity activity, String authCode, AuthCallback callback) {
        Result<byte[]> result = new Result<>();
        // An auth code that fails ArgChecker, or a null callback, fills in the argument error and
        // returns before any verification.
        if (!ArgChecker.checkAuthCode(authCode) || callback == null) {
            ArgChecker.fillArgError(result);
            return result;
        }
        AuthCodeVerifier verifier;
        try {
            // If the constructor throws, the call returns with the exception text as msg and the
            // code left at the Result default.
            verifier = new AuthCodeVerifier(authCode);
        } catch (Exception e) {
            result.msg = e.toString();
            return result;
        }
        // A failed verification is reported as code 3 with a fixed message.
        if (!verifier.verify(activity, callback)) {
            result.code = 3;
            result.msg = "验签失败";
            return result;
        }
        if (result.code == 0) {
            return result;
        }
        AuthSession.getInstance().setData(verifier.data);
        AuthCodeDialog dialog = new AuthCodeDialog(activity);
        // The result is read only after showAndWait returns, so msg and value come from the
        // dialog's finished result.
        dialog.showAndWait();
        result.msg = dialog.getResult().msg;
        result.value = dialog.getResult().value;
        // Success needs a non-empty value; a null or empty value leaves the code unchanged but
        // keeps the dialog's msg for the caller.
        if (result.value != null && result.value.length > 0) {
            result.code = 0;
        }
        return result;
    }

    /**
     * 解密验证数据
     */
    public static Result<byte[]> onAuth(Activity activity, String base64Key, byte[] envelopeDataBy) {
        Result<byte[]> result = new Result<>();
        if (activity == null || !ArgChecker.checkString(base64Key) || (envelopeDataBy == null || envelopeDataBy.length == 0)) {
            ArgChecker.fillArgError(result);
            return result;
        }
        try {
            // The key text is passed as its raw bytes in the platform default charset; no Base64
            // decoding happens here.
            byte[] key = base64Key.getBytes();
            EnvelopeCipher envelopeCipher = new EnvelopeCipher(activity);
            // A null or empty output leaves the code unchanged and msg unset. Any exception sets
            // msg to the exception text.
            byte[] authDataBy = envelopeCipher.decrypt(envelopeDataBy.length, envelopeDataBy, key);
            if (authDataBy != null && authDataBy.length > 0) {
                result.value = authDataBy;
                result.code = 0;//成功
            }
        } catch (Exception e) {
            result.msg = e.toString();
        }
        return result;
    }

    /**
     * Passes the raw bytes of the given string to EnvelopeCipher.open; a non-empty result gives
     * code 0, otherwise the code is left untouched.
     */
    public static Result<String> onOpen(Activity activity, String base64StandardDataBase64Key) {
        Result<String> result = new Result<>();
        if (activity == null || !ArgChecker.checkString(base64StandardDataBase64Key)) {
            ArgChecker.fillArgError(result);
            return result;
        }
        try {
            byte[] base64StandardDataBase64Key_5 = base64StandardDataBase64Key.getBytes();
            EnvelopeCipher envelopeCipher = new EnvelopeCipher(activity);
            String base64StandardDataBase64 = envelopeCipher.open(base64StandardDataBase64Key_5);
            if (!TextUtils.isEmpty(base64StandardDataBase64)) {
                result.value = base64StandardDataBase64;
                result.code = 0;//成功
            }
        } catch (Exception e) {
            result.msg = e.toString();
        }
        return result;
    }

    /**
     * Same flow as the three-argument getAuthCodeData, except that the session also records the
     * given type through setDataAndType.
     */
    public static Result<byte[]> getAuthCodeData(Activity activity, String authCode, AuthCallback callback, int type) {
        Result<byte[]> result = new Result<>();
        if (!ArgChecker.checkAuthCode(authCode) || callback == null) {
            ArgChecker.fillArgError(result);
            return result;
        }
        AuthCodeVerifier verifier;
        try {
            verifier = new AuthCodeVerifier(authCode);
        } catch (Exception e) {
            result.msg = e.toString();
            return result;
        }
        if (!verifier.verify(activity, callback)) {
            result.code = 3;
            result.msg = "验签失败";
            return result;
        }
        if (result.code == 0) {
            return result;
        }
        AuthSession.getInstance().setDataAndType(verifier.data, type);
        AuthCodeDialog dialog = new AuthCodeDialog(activity);
        dialog.showAndWait();
        result.msg = dialog.getResult().msg;
        result.value = dialog.getResult().value;
        if (result.value != null && result.value.length > 0) {
            result.code = 0;
        }
        return result;
    }

    private Service2AuthCode() {
    }
}
