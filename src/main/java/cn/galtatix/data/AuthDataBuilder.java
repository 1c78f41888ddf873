/*
 * Adapts the TEE module's ApplyData and QRCodeData commands to the identity service's types. It
 * runs them through ApplyFlow with an SM2 encryptor built from the client's key configuration,
 * then copies the outcome into the TEE module's Result type.
 */
package cn.galtatix.data;

import android.app.Activity;

import app.auth.SmEncryptor;
import app.auth.apply.ApplyFlow;

import cn.galtatix.AuthClient;
import cn.galtatix.lib_identify.identification.IctidAuthService;
import cn.miletro.teeidentify_lib.third.ApplyData;
import cn.miletro.teeidentify_lib.third.QRCodeData;
import cn.miletro.teeidentify_lib.third.Result;

/**
 * Builds the SM2-encrypted apply and QR-code requests of the TEE module through ApplyFlow.
 */
public class AuthDataBuilder {

    public static Result<String> buildApplyData(Activity activity, AuthClient client, ApplyData cmd, int type) {
        // A null command is passed on as null data; type goes both into the data and to
        // applyRequest.
        IctidAuthService.ApplyData data = cmd == null ? null : new IctidAuthService.ApplyData(type, cmd.organizeId, cmd.appId);
        return copy(ApplyFlow.applyRequest(activity, new SmEncryptor(activity, client.getAuthConfig()), data, type));
    }

    public static Result<String> buildQRCodeData(Activity activity, AuthClient client, QRCodeData cmd) {
        IctidAuthService.QRCodeData data = null;
        if (cmd != null) {
            data = new IctidAuthService.QRCodeData(cmd.qrCode, cmd.organizeId, cmd.appId);
            // The random number is set after construction because the constructor takes only the
            // code and the ids.
            data.randomNum = cmd.randomNum;
        }
        return copy(ApplyFlow.applyQrCode(activity, new SmEncryptor(activity, client.getAuthConfig()), data));
    }

    /**
     * Copies code, msg and value unchanged from one Result type to the other.
     */
    private static Result<String> copy(cn.galtatix.lib_identify.third.Result<String> r) {
        Result<String> out = new Result<>();
        out.code = r.code;
        out.msg = r.msg;
        out.value = r.value;
        return out;
    }
}
