// Stand-in for the JPush push SDK (cn.jpush.android, not on Maven Central). No push server here: it keeps
// the state the app sets (stopped or not, the tags) so that the app's own receivers can be driven by
// sending the JPush broadcasts directly.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static boolean stopped;
    private static boolean initialized;
    private static final Set<String> tags = new LinkedHashSet<String>();

    public static void setDebugMode(boolean debug) {
    }

    /** Starts the SDK (the application does it once at start). */
    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Replaces the tags of this device. */
    public static void setTags(Context context, int sequence, Set<String> newTags) {
        synchronized (tags) {
            tags.clear();
            if (newTags != null) {
                tags.addAll(newTags);
            }
        }
    }

    /** The tags last set (for checking what the app sent). */
    public static Set<String> getTags() {
        synchronized (tags) {
            return Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
        }
    }
}
