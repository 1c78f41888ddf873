/*
 * Builds a single Retrofit ApiService for the main backend on first use, reusing the shared
 * ApiOkHttpClient and a Gson-backed NetCustomConverterFactory; callers get it via getApiService.
 */
package qzyd.speed.bmsh.network;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.Retrofit;

public class ApiClient {

    /**
     * Read only inside the constructor, so reassigning it after the first getApiService call has
     * no effect.
     */
    public static String BASE_URL = "http://app.example:8002/FNllms/bmsh/";

    /**
     * INSTANCE is created when this holder class is first initialized, so the constructor runs
     * once, lazily.
     */
    public static class ApiClientHolder {
        public static ApiClient INSTANCE = new ApiClient();
    }

    public static ApiService getApiService() {
        return ApiClientHolder.INSTANCE.apiService;
    }

    private ApiService apiService;


    private ApiClient() {
        LogUtils.d("ApiClient");
        LogUtils.d(BASE_URL);
        Gson gson = new GsonBuilder()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(ApiOkHttpClient.getClient())
                .addConverterFactory(NetCustomConverterFactory.create(gson))
                .build();

        // Same base URL ending in a slash is required for ApiService's relative paths to append
        // correctly.
        apiService = retrofit.create(ApiService.class);
    }
}
