package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.os.Handler;

/**
 * 短信观察者回调所在的主线程 Handler
 */
public class SMSHandler extends Handler {

    public SMSHandler(Context context) {
        super(context.getMainLooper());
    }
}
