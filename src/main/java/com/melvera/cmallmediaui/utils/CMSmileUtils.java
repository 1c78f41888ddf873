/*
 * Turns text into a Spannable in which every "[em_" digits "]" tag is covered by an ImageSpan, so
 * the tag's characters are drawn as a picture.
 */
package com.melvera.cmallmediaui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.melvera.cmallmediaui.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Smiley tags [em_N] in chat text, drawn as the smiley picture. */
public class CMSmileUtils {
    /**
     * The digits may be empty, so "[em_]" also matches; group 1 holds the number but is not read.
     */
    private static final Pattern TAG = Pattern.compile("\\[em_([0-9]*)\\]");

    /**
     * Every tag maps to the same drawable, whatever its number.
     */
    public static int getResourceId(String tag) {
        return R.drawable.cm_emoji_smile;
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null text becomes an empty Spannable, so callers always get a non-null result.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        Matcher m = TAG.matcher(spannable);
        while (m.find()) {
            Drawable d = context.getResources().getDrawable(getResourceId(m.group()));
            // An ImageSpan draws only within the drawable's bounds, and the intrinsic size keeps
            // the picture at its natural size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            spannable.setSpan(new ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
