package cn.galtatix.authcode;

import android.app.Activity;

import app.auth.verify.config.AuthCallback;

import cn.galtatix.lib_identify.authcode.Service2AuthCode;
import cn.miletro.teeidentify_lib.third.Result;

/**
 * Has the user open the server's signed auth code with the cyber-ID PIN (see Service2AuthCode).
 */
public class AuthCodeFetcher {

    public static Result<byte[]> fetch(Activity activity, String authCode, AuthCallback config, int type) {
        cn.galtatix.lib_identify.third.Result<byte[]> r = Service2AuthCode.getAuthCodeData(activity, authCode, config, type);
        Result<byte[]> out = new Result<>();
        out.code = r.code;
        out.msg = r.msg;
        out.value = r.value;
        return out;
    }
}
