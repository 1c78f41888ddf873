/*
 * Sends an ApplySmsCode bean to the verification-code verify endpoint and returns the parsed
 * Ret4SmsCode.
 */
package cn.miletro.openctid_lib.request;

import cn.galtatix.common.lib.net.converter.MyConverters;
import cn.galtatix.common.lib.net.request.Request;
import cn.miletro.openctid_lib.OpenApi;
import cn.miletro.openctid_lib.beans.ApplySmsCode;
import cn.miletro.openctid_lib.beans.Ret4SmsCode;

import retrofit2.Retrofit;

public class VerifySmsCodeRequest extends Request {
    /**
     * Delegates to send, so generic Request callers get the same result.
     */
    @Override
    public Object getResponse() throws Exception {
        return send();
    }

    public VerifySmsCodeRequest(ApplySmsCode code) {
        super(code);
    }

    /**
     * Builds a fresh Retrofit client for each call and executes it synchronously, so keep it off
     * the main thread; body() is null for an unsuccessful status.
     */
    public Ret4SmsCode send() throws Exception {
        return new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:7082")
                .addConverterFactory(new MyConverters())
                .client(createDefaultOkHttpClient())
                .build()
                .create(OpenApi.class)
                .verifySmsCode(this)
                .execute()
                .body();
    }
}
