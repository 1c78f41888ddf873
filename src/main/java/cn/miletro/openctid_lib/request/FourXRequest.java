/*
 * Sends a Data4X bean to the four request endpoint and returns the parsed Ret4X.
 */
package cn.miletro.openctid_lib.request;

import cn.galtatix.common.lib.net.converter.MyConverters;
import cn.galtatix.common.lib.net.request.Request;
import cn.miletro.openctid_lib.OpenApi;
import cn.miletro.openctid_lib.beans.Data4X;
import cn.miletro.openctid_lib.beans.Ret4X;

import retrofit2.Retrofit;

public class FourXRequest extends Request {
    /**
     * Delegates to send, so generic Request callers get the same result.
     */
    @Override
    public Object getResponse() throws Exception {
        return send();
    }

    public FourXRequest(Data4X data) {
        super(data);
    }

    /**
     * Makes a new Retrofit client every time and waits for the reply on the calling thread; body()
     * returns null when the status is not successful.
     */
    public Ret4X send() throws Exception {
        return new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:7082")
                .addConverterFactory(new MyConverters())
                .client(createDefaultOkHttpClient())
                .build()
                .create(OpenApi.class)
                .fourRequest(this)
                .execute()
                .body();
    }
}
