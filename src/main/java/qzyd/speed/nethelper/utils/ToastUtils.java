package qzyd.speed.nethelper.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import qzyd.speed.nethelper.app.App;

/**
 * 提示信息工具
 */
public class ToastUtils {

    private static Toast mToast;

    public static void showToast(Context context, String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (context == null) {
            context = App.context;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        mToast.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context == null) {
            context = App.context;
        }
        showToast(context, context.getString(resId), duration);
    }

    public static void showToastShort(String msg) {
        showToast(App.context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(int resId) {
        showToastShort(App.context, resId);
    }

    public static void showToastShort(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        showToast(App.context, msg, Toast.LENGTH_LONG);
    }

    public static void showToastLong(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showToastLong(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_LONG);
    }

    /** 接口返回的错误信息 */
    public static void showToastError(String msg) {
        showToast(App.context, msg, Toast.LENGTH_SHORT);
    }

    /** 居中显示的提示（如字母索引） */
    public static void customToast(Context context, String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /** 居中显示 showTime 毫秒后收起的提示 */
    public static void customNewToast(Activity activity, String msg, int showTime) {
        if (activity == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final Toast toast = Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        if (showTime > 0) {
            new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, showTime);
        }
    }
}
