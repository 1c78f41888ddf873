package cn.miletro.teeidentify_lib.util;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

/**
 * Argument checks and small view helpers of the TEE identity screens.
 */
public class ActivityUtils {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T extends Activity> T requireActivity(T activity) {
        if (activity == null || activity.isFinishing()) {
            throw new IllegalStateException("activity is gone");
        }
        return activity;
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * The field the keyboard types into; it must exist.
     */
    public static EditText wrapEditText(EditText editText) {
        return checkNotNull(editText);
    }
}
