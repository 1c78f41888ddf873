/*
 * Builds a second, separate ApiService bound to the TV base URL, with the same OkHttp client and
 * converter setup as ApiClient; callers get it via getApiService.
 */
package qzyd.speed.bmsh.network;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.Retrofit;

public class ApiClientTV {

    /**
     * Read only inside the constructor, so changing it after the first getApiService call has no
     * effect.
     */
    public static String BASE_URL = "http://tv.example:6001/FNllms/";

    /**
     * Lazy holder: the constructor runs once, on first access to INSTANCE.
     */
    public static class ApiClientHolder {
        public static ApiClientTV INSTANCE = new ApiClientTV();
    }

    public static ApiService getApiService() {
        return ApiClientHolder.INSTANCE.apiService;
    }

    private ApiService apiService;


    private ApiClientTV() {
        // Logs the same tag as ApiClient, so only the following URL line tells the two apart in
        // logs.
        LogUtils.d("ApiClient");
        LogUtils.d(BASE_URL);
        Gson gson = new GsonBuilder()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(ApiOkHttpClient.getClient())
                .addConverterFactory(NetCustomConverterFactory.create(gson))
                .build();

        apiService = retrofit.create(ApiService.class);
    }
}
