package cn.galtatix.lib_identify.identification;

import android.app.Activity;
import android.util.Base64;

import app.auth.SmEncryptor;
import app.auth.apply.ApplyFlow;
import app.auth.apply.CertificateData;
import app.auth.ctid.CtidParser;
import app.auth.nfc.NfcIdentifier;
import app.auth.verify.config.AuthCallback;

import cn.galtatix.lib_identify.authcode.Service2AuthCode;
import cn.galtatix.lib_identify.third.CtidNum;
import cn.galtatix.lib_identify.third.Result;

import com.miletro.teeidentify_lib.R;

/**
 * Cyber-ID service for the app: builds the SM2-encrypted requests the identity server takes
 * (apply, QR-code data, ID-card auth data), reads the cyber-ID number, and has the user open an
 * auth code with the cyber-ID PIN. Calls block; run them off the main thread.
 */
public class CtidAuthService implements IctidAuthService {

    private final Activity activity;
    private final AuthCallback keyConfig;

    public CtidAuthService(Activity activity) {
        this.activity = activity;
        final String publicKey = activity.getString(R.string.ctid_identify_public_key);
        this.keyConfig = new AuthCallback() {
            @Override
            public String getPublicKey() {
                return publicKey;
            }
        };
    }

    /**
     * Apply request (type 0: with app version and phone model, 1: ids only).
     */
    public Result<String> getApplyData(ApplyData data) {
        return ApplyFlow.applyRequest(activity, new SmEncryptor(activity, keyConfig), data, data == null ? -1 : data.type);
    }

    /**
     * QR-code request data (cdata) for the cyber-ID copy, against the server's signed random
     * number.
     */
    public Result<String> getReqQRCodeData(String randomNumber, ReqCodeData data) {
        CertificateData input = null;
        if (data != null) {
            input = new CertificateData();
            input.randomNumber = randomNumber;
            input.ctidc = data.ctid;
            input.organizeId = data.organizeId;
            input.appId = data.appId;
        }
        return ApplyFlow.applyCertificate(activity, new SmEncryptor(activity, keyConfig), input);
    }

    public Result<CtidNum> getCtidNum(byte[] ctid) {
        return CtidParser.parseCtidNum(ctid);
    }

    /**
     * Has the user open the server's signed auth code with the cyber-ID PIN; the opened auth data
     * comes back as Base64.
     */
    public Result<String> getAuthCodeData(String authCode) {
        Result<byte[]> opened = Service2AuthCode.getAuthCodeData(activity, authCode, keyConfig);
        Result<String> r = new Result<>();
        r.code = opened.code;
        r.msg = opened.msg;
        if (opened.value != null) {
            r.value = Base64.encodeToString(opened.value, Base64.NO_WRAP);
        }
        return r;
    }

    /**
     * ID-card auth data for the server's signed random number.
     */
    public Result<String> getAuthIDCardData(String randomNumber, IdCardData data) {
        if (data != null) {
            data.randomNumber = randomNumber;
        }
        return NfcIdentifier.identifyByNfc(activity, keyConfig, data == null ? null : data.tag,
                data == null ? null : data.ctid, data);
    }
}
