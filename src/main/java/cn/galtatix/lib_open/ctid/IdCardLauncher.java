package cn.galtatix.lib_open.ctid;

import android.app.Activity;
import android.content.Context;

/**
 * Starts the ID-card stage of the open flow and the status page that follows the card.
 */
public interface IdCardLauncher {

    /**
     * Starts reading the ID card.
     */
    void start(Context context);

    /**
     * Shows the status page for the given message.
     */
    void showStatus(Context context, String message);

    /**
     * The open request for the given action is under way: show its status page.
     */
    default void start(Activity activity, String action) {
        showStatus(activity, action);
    }
}
