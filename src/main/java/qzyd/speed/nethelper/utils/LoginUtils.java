package qzyd.speed.nethelper.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

public class LoginUtils {

    public static int CHECK_NUM_OUTTIME = 1; // 答案超时
    public static int CHECK_NUM_NOTGET = 2; // 没有获取到答案

    private LoginUtils() {

    }

    private static LoginUtils loginUtils = new LoginUtils();

    private SmsContent mObserver;

    private ContentResolver resolver;

    public static LoginUtils getInstance() {
        return loginUtils;
    }


    /**
     * Each call unregisters the previously held observer before replacing the observer and resolver.
     * Passing true also reports changes under descendant URIs of
     * SmsContent.CONTENT_URI.
     */
    public void registerObserver(Context context, String phone, String action) {
        unRegisterObserver(context);
        resolver = context.getContentResolver();
        Handler mHandler = new SMSHandler(context);
        mObserver = new SmsContent(mHandler, context);
        mObserver.action = action;
        if (phone != null) {
            mObserver.phone = phone;
        }
        resolver.registerContentObserver(SmsContent.CONTENT_URI, true, mObserver);
    }

    /**
     * mObserver stays set after unregistering.
     */
    public void unRegisterObserver(Context context) {
        if (mObserver != null) {
            resolver.unregisterContentObserver(mObserver);
        }
    }

}
