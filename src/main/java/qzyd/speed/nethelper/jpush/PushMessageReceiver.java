/*
 * Subclasses the JPush message receiver without overriding anything, so all handling is inherited.
 */
package qzyd.speed.nethelper.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {

}
