/*
 * Base Retrofit callback that folds every outcome into one of two abstract hooks. A body whose
 * returnCode is "0000" reaches success; any other returnCode, a missing body or empty code, an
 * HTTP error status, or a transport failure reaches failure with a RestError. Codes "2005" and
 * "2004" additionally broadcast a session-out intent when the user is logged in. Subclasses
 * implement only success and failure.
 */
package qzyd.speed.bmsh.network;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public abstract class RestNewCallBack<T extends BaseNewResponse> implements Callback<T>{

    private Context mContext;

    void RestNewCallBack(Context context){
        mContext = context;
    }

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        // isSuccess() is true for 2xx status codes; others go to the HTTP error branch below.
        if (response.isSuccess()) {
            //后台返回的业务错误
            if ((response.body() != null) && (!TextUtils.isEmpty(response.body().returnCode))) {
                // Exact string match: "0", or "0000" with spaces around it, goes to failure.
                if (response.body().returnCode.equals("0000")) {
                    success(response.body());
                } else {
                    if (!TextUtils.isEmpty(response.body().returnCode)) {
                        // The broadcast is sent before failure, so a subclass's failure handler
                        // runs after the session-out intent has gone out; it is skipped when
                        // isLoginSuccess is false.
                        if (response.body().returnCode.equals("2005") || response.body().returnCode.equals("2004"))//注销用户 重新登陆
                        {
                            //如果是断网 那么不会有这个回调

                            if (PhoneInfoUtils.isLoginSuccess(App.context)) {
                                App.context.sendBroadcast(new Intent("qzyz.action_out_session").putExtra("params", response.body().returnInfo));


                            }
                        }

                        // Every non-"0000" code ends here, carrying the server's returnCode and
                        // returnInfo unchanged.
                        failure(new RestError(response.body().returnCode, response.body().returnInfo));
                    }
                }


            } else {
                // "-1" marks a missing body or empty returnCode, and the message is the generic
                // error_body string.
                failure(new RestError("-1", App.context.getString(R.string.error_body)));
            }

        } else {  //后台 HTTP error
            try {
                String errorBody = App.context.getString(R.string.error_body);
                // The HTTP status becomes the code string, e.g. 500 gives "500"; the server's
                // error body is not read.
                failure(new RestError(response.code() + "", errorBody));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {

        t.printStackTrace();

        LogUtils.e("RestNewCallBack", "retrofit onFailure");
        // Transport failures use the same "-1" code as a missing body, so failure cannot tell the
        // two apart.
        failure(new RestError("-1", App.context.getString(R.string.error_body)));
    }

    public abstract void failure(RestError restError);


    public abstract void success(T data);
}
