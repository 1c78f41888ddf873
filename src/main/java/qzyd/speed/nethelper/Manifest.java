/*
 * Holds permission name strings as constants in a nested permission class: one platform
 * hardware-test permission and four custom permissions under the app's own package prefix.
 */
package qzyd.speed.nethelper;

public final class Manifest
{
    public static final class permission
    {
        public static final String HARDWARE_TEST = "android.permission.HARDWARE_TEST";
        public static final String INCOMING_CALL = "qzyd.speed.nethelper.permission.INCOMING_CALL";
        public static final String JPUSH_MESSAGE = "qzyd.speed.nethelper.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "qzyd.speed.nethelper.permission.MIPUSH_RECEIVE";
        public static final String RECEIVE_MSG = "qzyd.speed.nethelper.permission.RECEIVE_MSG";
    }
}
