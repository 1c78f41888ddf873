/*
 * Static holder for a liveness feature. attach records an activity class and a version string, and
 * initService registers the callback implementation. SERVICE forwards notify, deliver and finish
 * to that implementation. The class cannot be instantiated and all its state is static, so a later
 * initService or attach call replaces the earlier values.
 */
package cn.galtatix.lib.liveness;

import android.app.Activity;

public class GaltatixLiveness {

    public static final int REQUEST_IMAGE_CODE = 9527;

    public static final String DATA_IMAGE = GaltatixLiveness.class.getName();

    public static final String NO_RESULT_UI = GaltatixLiveness.class.getName() + "$1";

    public static String Version;

    public static Class<? extends Activity> activityClass;

    private static IlivenessService service;

    public static void initService(IlivenessService service) {
        GaltatixLiveness.service = service;
    }

    public static void attach(Class<? extends Activity> activityClass, String ver) {
        GaltatixLiveness.activityClass = activityClass;
        GaltatixLiveness.Version = ver;
    }

    /**
     * Callers may use SERVICE before initService runs; any call made while no service is
     * registered is dropped, not queued.
     */
    public static final IlivenessService SERVICE = new ServiceDelegate();

    private GaltatixLiveness() {
    }

    private static class ServiceDelegate implements IlivenessService {

        @Override
        public void notify(boolean success, String msg) {
            if (service != null) service.notify(success, msg);
        }

        @Override
        public void deliver(byte[] data) {
            if (service != null) service.deliver(data);
        }

        @Override
        public void finish(Activity activity) {
            if (service != null) service.finish(activity);
        }
    }

}
