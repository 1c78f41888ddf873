/*
 * Sends an OpenData2 bean to the sign endpoint and returns the parsed OpenResult.
 */
package cn.miletro.openctid_lib.request;

import cn.galtatix.common.lib.net.converter.MyConverters;
import cn.galtatix.common.lib.net.request.Request;
import cn.miletro.openctid_lib.OpenApi;
import cn.miletro.openctid_lib.beans.OpenData2;
import cn.miletro.openctid_lib.beans.OpenResult;

import retrofit2.Retrofit;

public class OpenRequest extends Request {
    /**
     * Delegates to send, so generic Request callers get the same result.
     */
    @Override
    public Object getResponse() throws Exception {
        return send();
    }

    public OpenRequest(OpenData2 data) {
        super(data);
    }

    /**
     * Each call builds its own Retrofit client and blocks the calling thread until the reply
     * arrives; body() is null for an unsuccessful status.
     */
    public OpenResult send() throws Exception {
        return new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:7082")
                .addConverterFactory(new MyConverters())
                .client(createDefaultOkHttpClient())
                .build()
                .create(OpenApi.class)
                .sign(this)
                .execute()
                .body();
    }
}
