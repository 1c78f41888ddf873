/*
 * Loads one Typeface from the app's assets on first use and caches it in a static field, with
 * synchronized stopping two threads from loading it at once. On a RuntimeException it returns
 * Typeface.DEFAULT without caching, so the next call tries the load again.
 */
package qzyd.speed.bmsh.meals.widget;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of the large figures (amounts, data, delays): assets/fonts/bmsh_number.ttf,
 * loaded once.
 */
public class FontCustom {

    private static final String FONT_PATH = "fonts/bmsh_number.ttf";
    private static Typeface typeface;

    private FontCustom() {
    }

    public static synchronized Typeface setFont(Context context) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                return Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
