/*
 * Turns failed network results into short toast messages, or into plain strings for callers that
 * show them another way. Codes -1 to -6 name local failure kinds and map to string resources, or,
 * for -5, to a random line from mError. Non-negative results carry text from the server, which is
 * passed through doErrorMessage before it is shown. Each RestError overload shows msg when it is
 * non-empty and otherwise falls back to the code, and the BaseResult overload branches on the sign
 * of respType.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.https.BaseResult;
import qzyd.speed.nethelper.https.response.BaseResponse;

public class ConnectNetErrorShow {

    /**
     * Pool of 17 wait lines read only by the -5 case of the toast switch; its length bounds the
     * random index there, so entries can be added or removed without other changes.
     */
    public static String[] mError = {
            "千万别走开！马上就出来…", //0
            "等待，是最长情的告白...", //1
            "等待，为了更好的遇见...", //2
            "等待，不远处有繁花盛放...",//3
            "等候，为了不错过...", //4
            "等候，为了将风景看透…", //5
            "你的等候，每一秒都价值连城…", //6
            "你每多等候一秒，爱就深沉一分…", //7
            "你多等候一秒，我心跳就快一分…", //8
            "别动！等我给你憋个大招！…", //9
            "别动！我的大招就要出来啦…", //10
            "别走！我觉得我还可以再加载一下！…", //11
            "别走！我明明已经很努力在加载了…", //12
            "有时我的慢，只是想与你多一秒相聚…", //13
            "在嫌我加载的慢吗？人家明明还是个孩子…", //14
            "我说加载的慢其实不是我的错，你信吗？…", //15
            "等等我，我加载的速度跟不上你了啦…" //16
    };

    /**
     * Lets the string codes of RestError reuse the int switch; a non-numeric or null string makes
     * Integer.valueOf throw NumberFormatException before anything is shown.
     */
    private static void showErrorMsg(Context context, String errorMsg) {
        int errorCode = Integer.valueOf(errorMsg);
        showErrorMsg(context, errorCode);
    }

    public static void showErrorMsg(Context context, RestError restError) {
        // Same as showErrorMsg(RestError), shown with the given context.
        if (!TextUtils.isEmpty(restError.msg)) {
            ToastUtils.showToastShort(context, doErrorMessage(restError.msg));
        } else {
            showErrorMsg(context, restError.code);
        }
    }

    public static void showErrorMsg(Context context, int errorCode) {
        // With no context nothing is shown, and the call returns quietly.
        if (context == null) {
            return;
        }
        switch (errorCode) {
            case -1://超时问题
                ToastUtils.showToast(context, R.string.error_time_out,
                        Toast.LENGTH_SHORT);
                break;
            case -2://解析异常
                ToastUtils.showToast(context, R.string.error_json,
                        Toast.LENGTH_SHORT);
                break;
            case -3://无网提示再次尝试
                ToastUtils.showToast(context, R.string.error_nonet_again,
                        Toast.LENGTH_SHORT);
                break;
            case -4://与返回错误信息不同,这个是服务端错误
                ToastUtils.showToast(context, R.string.error_service,
                        Toast.LENGTH_SHORT);
                break;
            case -5://未知异常
                // Scales the random value to [0, 510) and reduces it mod 17, giving an index
                // 0..16; for example 0.5 gives 255, and 255 % 17 = 0.
                int ra = ((int) (Math.random() * 30 * mError.length)) % mError.length;
                ToastUtils.showToast(context, mError[ra],
                        Toast.LENGTH_SHORT);
                break;
            case -6://服务器异常
                ToastUtils.showToast(context, R.string.error_url_service,
                        Toast.LENGTH_SHORT);
                break;
            // Codes outside -1..-6 show no toast at all.
            default:// 未定义的
                break;

        }

    }

    public static String getErrorMsg(String errorMsg) {
        int errorCode = Integer.valueOf(errorMsg);
        return getErrorMsg(errorCode);
    }

    public static String getErrorMsg(int errorCode) {
        // Stays empty for any code outside -1..-6, so callers get "" rather than null.
        String errorInfo = "";
        switch (errorCode) {
            case -1://超时问题
                errorInfo = Utils.getString(R.string.error_time_out);
                break;
            case -2://解析异常
                errorInfo = Utils.getString(R.string.error_json);
                break;
            case -3://无网提示再次尝试
                errorInfo = Utils.getString(R.string.error_nonet_again);
                break;
            case -4://与返回错误信息不同,这个是服务端错误
                errorInfo = Utils.getString(R.string.error_service);
                break;
            case -5:
                // Unlike the toast method, -5 here returns one fixed resource instead of a random
                // wait line.
                errorInfo = Utils.getString(R.string.error_unknow);
                break;
            case -6://服务器异常
                errorInfo = Utils.getString(R.string.error_url_service);
                break;
            default:// 未定义的

                break;
        }
        return errorInfo;
    }

    public static void showErrorMsg(Context context, BaseResult object) {
        // A non-negative respType means the server answered; its returnInfo is shown only when
        // non-empty, so a missing or blank reply shows nothing.
        if (object.respType >= 0) {
            BaseResponse responseData = (BaseResponse) object.responseData;
            if (responseData != null && responseData.returnInfo != null
                    && !responseData.returnInfo.equals("")) {
                ToastUtils.showToastShort(context,
                        doErrorMessage(responseData.returnInfo));
            }
        } else {
            showErrorMsg(context, object.respType);
        }
    }

    public static void showErrorMsg(RestError object) {
        if (!TextUtils.isEmpty(object.msg)) {
            ToastUtils.showToastShort(App.context,
                    doErrorMessage(object.msg));
        } else {
            showErrorMsg(App.context, object.code);
        }
    }

    public static void showErrorMsgWithoutLocal(RestError object) {
        // Only server text for non-negative codes is shown; negative codes, which would map to
        // local messages, show nothing.
        if (!TextUtils.isEmpty(object.msg) && Integer.parseInt(object.code) >= 0) {
            ToastUtils.showToastShort(App.context,
                    doErrorMessage(object.msg));
        }
    }

    private static void showNetErrorMsg(Context context, RestError object) {
        // Non-negative codes show the code string itself, and negative ones go to the int switch.
        if (Integer.valueOf(object.code) >= 0) {
            if (object != null && object.code != null
                    && !object.code.equals("")) {
                ToastUtils.showToastShort(context,
                        doErrorMessage(object.code));
            }
        } else {
            showErrorMsg(context, Integer.valueOf(object.code));
        }
    }

    /**
     * 错误提示信息的处理
     */
    public static String doErrorMessage(String inputString) {
        // Every server text shown by this class passes through here and is currently returned
        // unchanged.
        return inputString;
    }

}
