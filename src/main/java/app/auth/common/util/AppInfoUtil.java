package app.auth.common.util;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Small helpers of the identify screens.
 */
public class AppInfoUtil {

    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * The class, or null when that module is not in the app.
     */
    public static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Hands a handler to another module without keeping its owner alive.
     */
    public static WeakReference<Handler> wrap(Handler handler) {
        return new WeakReference<>(handler);
    }
}
