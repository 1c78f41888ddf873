/*
 * Constructing a sender registers it as the session's codeHolder. setCodeAndNotify stores the
 * phone and handler, then hands OpenSession.submit a task. That task builds an ApplySmsCode with
 * the phone and the Base64 liveness photo, encodes it when the session has an encoder, and calls
 * applySmsCode. setCode builds a request from the stored phone and the typed code and calls
 * verifySmsCode. A verified code puts the phone and the server's random number into
 * openDataBuilder for the later open request.
 */
package cn.galtatix.lib_open.sms;

import android.os.Handler;

import cn.galtatix.common.lib.util.CodecUtils;
import cn.galtatix.lib_open.ui.callback.CodeHolder;
import cn.galtatix.lib_open.ui.session.OpenSession;
import cn.miletro.openctid_lib.beans.ApplySmsCode;
import cn.miletro.openctid_lib.beans.Ret4SmsCode;
import cn.miletro.openctid_lib.service.OpenService;

/**
 * Phone step of the open flow: asks the server for an SMS code for the reserved phone number and
 * checks the code the user typed. Results go back to the phone page's handler (-3 request failed,
 * -4 wrong code, -5 checked).
 */
public class SmsCodeSender implements CodeHolder {

    private String phone;
    private Handler handler;

    public SmsCodeSender() {
        // The session's codeHolder field ends up pointing at the most recently constructed sender.
        OpenSession.getInstance().codeHolder = this;
    }

    @Override
    public String getCode() {
        // Returns the phone number saved by setCodeAndNotify, which is null before that call.
        return phone;
    }

    @Override
    public void setCodeAndNotify(final String phone, Handler handler) {
        this.phone = phone;
        this.handler = handler;
        OpenSession.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Ret4SmsCode ret;
                try {
                    ApplySmsCode data = OpenSession.getInstance().smsCodeBuilder.newBuilder()
                            .phone(phone)
                            .photo(photo())
                            .build();
                    encode(data);
                    ret = new OpenService().applySmsCode(data);
                } catch (Exception e) {
                    ret = new Ret4SmsCode();
                    ret.message = e.getMessage();
                }
                // Only a failure is reported; a successful request sends no message.
                if (!ret.isSuccessful()) {
                    send(-3, ret.message);
                }
            }
        });
    }

    @Override
    public void setCode(final String code) {
        OpenSession.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Ret4SmsCode ret;
                try {
                    // Uses the phone stored by setCodeAndNotify, so that call has to come first.
                    ApplySmsCode data = OpenSession.getInstance().smsCodeBuilder.newBuilder()
                            .phone(phone)
                            .smsCode(code)
                            .build();
                    encode(data);
                    ret = new OpenService().verifySmsCode(data);
                } catch (Exception e) {
                    ret = new Ret4SmsCode();
                    ret.message = e.getMessage();
                }
                if (ret.isSuccessful()) {
                    OpenSession.getInstance().openDataBuilder.phone(phone).randomNumber(ret.randomNumber);
                    send(-5, null);
                } else {
                    send(-4, ret.message);
                }
            }
        });
    }

    private static String photo() {
        byte[] photo = OpenSession.getInstance().getConfig().request.photo;
        // A missing liveness photo is sent as null.
        return photo == null ? null : CodecUtils.encodeBase64(photo);
    }

    private static void encode(ApplySmsCode data) {
        if (OpenSession.getInstance().encoder != null) {
            data.encode(OpenSession.getInstance().encoder);
        }
    }

    private void send(int what, String msg) {
        // When no handler has been given, the result is dropped.
        if (handler != null) {
            handler.obtainMessage(what, msg).sendToTarget();
        }
    }
}
