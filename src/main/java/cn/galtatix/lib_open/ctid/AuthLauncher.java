package cn.galtatix.lib_open.ctid;

import android.app.Activity;
import android.content.Context;

/**
 * Steps of the open flow as the session drives them: the ID card first ({@link #open}), liveness
 * once the card is read ({@link #close}), the auth code after the phone number
 * ({@link #start(Activity, String, String)}).
 */
public interface AuthLauncher {

    void start(Context context);

    void startLivenessFlow(Context context);

    void showAuthCode(Context context, String message, String value);

    default void open(Activity activity) {
        start(activity);
    }

    default void close(Activity activity) {
        startLivenessFlow(activity);
    }

    default void start(Activity activity, String action, String errorText) {
        showAuthCode(activity, errorText, action);
    }
}
