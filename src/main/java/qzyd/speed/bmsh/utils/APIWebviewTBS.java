package qzyd.speed.bmsh.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Prepares an activity that shows the X5 (TBS) web views: they draw with hardware acceleration.
 */
public class APIWebviewTBS {

    private static APIWebviewTBS instance;

    private APIWebviewTBS() {
    }

    public static synchronized APIWebviewTBS getAPIWebview() {
        if (instance == null) {
            instance = new APIWebviewTBS();
        }
        return instance;
    }

    public void initTBSActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
