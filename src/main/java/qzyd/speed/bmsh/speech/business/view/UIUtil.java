package qzyd.speed.bmsh.speech.business.view;

import android.content.Context;

/**
 * Sizes of the voice assistant's result views.
 */
public class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
