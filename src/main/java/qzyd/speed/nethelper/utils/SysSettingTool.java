/*
 * Turns mobile data on or off by calling ConnectivityManager's setMobileDataEnabled(boolean)
 * through reflection, then logs the new state.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;

public class SysSettingTool {

    /**
     * 开关移动网络
     */
    public static void setMobileData(Context pContext, boolean pBoolean) {
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) pContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Class<?> ownerClass = mConnectivityManager.getClass();

            Class<?>[] argsClass = new Class[1];
            argsClass[0] = boolean.class;

            // The method is looked up by name at run time. If it is absent or the call is refused,
            // the exception is printed and no log line is written.
            Method method = ownerClass.getMethod("setMobileDataEnabled",
                    argsClass);

            method.invoke(mConnectivityManager, pBoolean);
            if (!pBoolean) {
                LogUtils.e("ZCP", "结束关闭数据网络");
            } else {
                LogUtils.e("ZCP", "开启数据网络");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
