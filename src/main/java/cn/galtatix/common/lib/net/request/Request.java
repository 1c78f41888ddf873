/*
 * Base for a request that carries a payload of type R and yields a response of type T through
 * getResponse, which subclasses implement. getReqStr turns the payload into JSON with Gson. Static
 * helpers build OkHttp clients with connect, write and read timeouts and an optional interceptor.
 */
package cn.galtatix.common.lib.net.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public abstract class Request<R, T> {

    protected static final int CONNECT_TIMEOUT_SECONDS = 20;
    protected static final int SOCKET_TIMEOUT_SECONDS = 30;
    public boolean isReqEnc = false;
    // 默认返回数据不加密
    public boolean isRespEnc = false;
    public final R reqData;

    public Request(R reqData) {
        this.reqData = reqData;
    }

    public static boolean isLoggable = false;

    public String getReqStr() {
        return getRequestJson(reqData);
    }

    protected static OkHttpClient createDefaultOkHttpClient() {
        return createOkHttpClient(CONNECT_TIMEOUT_SECONDS, SOCKET_TIMEOUT_SECONDS, null);
    }

    protected static OkHttpClient createOkHttpClient(int connectTimeoutSeconds, int socketTimeoutSeconds, Interceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS);
        // The socket timeout covers both writes and reads, so the default client allows 20 s to
        // connect and 30 s for each write or read.
        builder.writeTimeout(socketTimeoutSeconds, TimeUnit.SECONDS);
        builder.readTimeout(socketTimeoutSeconds, TimeUnit.SECONDS);

        if (interceptor != null) {
            builder.interceptors().add(interceptor);
        }
        return builder.build();
    }

    public static String getRequestJson(Object obj) {
        // A null payload gives an empty string rather than the JSON text null, so getReqStr
        // returns "" when reqData is null.
        if (obj == null) return "";
        //禁用转义
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(obj);
    }

    public abstract T getResponse() throws Exception;

}
