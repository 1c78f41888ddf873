/*
 * Builds a single Retrofit client for BASE_URL_LLMS, using the shared ApiOkHttpClient and a
 * NetCustomConverterFactory over a default Gson, and exposes its ApiServiceLLms proxy. The nested
 * holder delays construction until the first getApiService() call.
 */
package qzyd.speed.bmsh.networkLLms;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import qzyd.speed.bmsh.network.ApiOkHttpClient;
import qzyd.speed.bmsh.network.NetCustomConverterFactory;
import qzyd.speed.nethelper.constant.HttpGetConstast;

import retrofit.Retrofit;

public class ApiClientLLms {

    /**
     * Read once, when the holder builds the client; changing this public field afterwards does not
     * affect the client already built.
     */
    public static String BASE_URL_LLMS = HttpGetConstast.BASE_URL + "/";

    private ApiServiceLLms apiService;

    private ApiClientLLms() {
        Gson gson = new GsonBuilder().create();

        Retrofit retrofit1 = new Retrofit.Builder().baseUrl(BASE_URL_LLMS).client(ApiOkHttpClient.getClient())
                .addConverterFactory(NetCustomConverterFactory.create(gson)).build();

        apiService = retrofit1.create(ApiServiceLLms.class);
    }

    /**
     * 获取对应的 ApiService 接口
     */
    public static ApiServiceLLms getApiService() {
        return ApiClientHolder.INSTANCE.apiService;
    }

    /**
     * instance holder用于创建 ApiClient 的 singleton
     */
    private static class ApiClientHolder {
        public static ApiClientLLms INSTANCE = new ApiClientLLms();
    }
}
