/*
 * Adapts Retrofit's onResponse and onFailure callbacks into two abstract hooks, success(T) and
 * failure(RestError), for responses extending BaseResponse. A 2xx reply first records the server
 * clock offset and is then routed by the body's isSuccess() and returnCode. Non-2xx replies become
 * RestError values carrying the HTTP status code, and failures before any response use the code
 * "-1".
 */
package qzyd.speed.bmsh.networkLLms;

import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public abstract class RestCallBackLLms<T extends BaseResponse> implements Callback<T> {
    /**
     * Return codes 2004 and 2005 mark a session ended by a login elsewhere and get the logout
     * broadcast below.
     */
    public static final String PHONE_OTHER_LOGIN_1 = "2004";
    public static final String PHONE_OTHER_LOGIN_2 = "2005";

    public abstract void success(T model);

    public abstract void failure(RestError error);

    /**
     * 收到响应
     */
    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        if (response.isSuccess()) {
            try {
                // Stores the server clock minus the local clock: a server time of 1,000,500 ms and
                // a local time of 1,000,000 ms save 500. Any exception raised while computing or
                // saving is ignored, so dispatch continues.
                long requestOffset = response.body().serverNowTimeLong - System.currentTimeMillis();
                SPAppBase.saveOffsetTime(requestOffset);
            } catch (Exception e) {
            }
            // 成功请求到数据
            if (response.body().isSuccess()) {
                // The body's own success flag, not the HTTP status, decides between success() and
                // failure().
                success(response.body());
            } else if (!TextUtils.isEmpty(response.body().returnCode)) {
                if (response.body().returnCode.equals(PHONE_OTHER_LOGIN_1) || response.body().returnCode.equals(PHONE_OTHER_LOGIN_2)) {
                    // The logout broadcast, carrying returnInfo as "params", is sent only while
                    // the app still considers the user logged in; failure() is called in either
                    // case.
                    if (PhoneInfoUtils.isLoginSuccess(App.context)) {
                        App.context.sendBroadcast(new Intent("qzyz.action_out_session").putExtra("params", response.body().returnInfo));
                    }
                    failure(new RestError(response.body().returnCode, response.body().returnInfo));
                } else if (response.body().returnCode.equals("500") || response.body().returnCode.equals("100007")) {
                    //特殊处理
                    success(response.body());
                } else {
                    // Codes 500 and 100007 were sent to success() just above despite the failure
                    // flag; any other non-empty code, such as "300", reaches failure() with the
                    // server's returnInfo as the message.
                    failure(new RestError(response.body().returnCode, response.body().returnInfo));
                }

            } else {
                // Reached when the body reports failure but returnCode is null or empty; the code
                // becomes "-1", with the generic error_body text.
                failure(new RestError("-1", App.context.getString(R.string.error_body)));
            }

        } else {
            // 服务器返回异常的状态码(code)
            try {
                // A non-2xx status reports the HTTP code as a string, with the raw error body as
                // the message. If reading the body throws IOException, the stack trace is
                // printed and failure() is called with the generic error_body text.
                String errorMsg = response.errorBody().string();
                failure(new RestError(response.code() + "", errorMsg));
            } catch (IOException e) {
                e.printStackTrace();
                failure(new RestError(response.code() + "", App.context.getString(R.string.error_body)));
            }
        }
    }


    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
        LogUtils.e("RestCallBackLLms", "retrofit onFailure");
        // Failures before a usable response get the same "-1" code and error_body text as an empty
        // returnCode, so callers cannot tell the two apart by code.
        failure(new RestError("-1", App.context.getString(R.string.error_body)));
    }


}
