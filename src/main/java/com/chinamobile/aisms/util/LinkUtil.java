/*
 * Finds web addresses and phone numbers in a message text with two regexes and puts a
 * ClickableSpan on each match, which hands the URL or the digits to a LinkClickListener. URLs are
 * marked first, so the phone pass can skip digits that already sit inside a link.
 */
package com.chinamobile.aisms.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.View;

import com.chinamobile.aisms.smsparsing.LinkClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Makes the links and phone numbers of a message text clickable (mask as in Linkify). */
public class LinkUtil {

    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");
    /**
     * The lookarounds stop a number from being cut out of a longer digit run: in "123456" the
     * five-digit alternative finds nothing, because a digit always borders it. The alternatives
     * are 11-digit mobile numbers, area-code numbers with an optional hyphen, five-digit ports,
     * 95-prefixed numbers and 400 numbers.
     */
    private static final Pattern PHONE = Pattern.compile("(?<![0-9])(1[3-9][0-9]{9}|0[0-9]{2,3}-?[0-9]{7,8}|[0-9]{5}|95[0-9]{3,6}|400-?[0-9]{3}-?[0-9]{4})(?![0-9])");

    public static boolean linkify(Context context, SpannableString text, int mask, final LinkClickListener listener) {
        boolean found = false;
        String s = text.toString();
        if ((mask & Linkify.WEB_URLS) != 0) {
            Matcher m = URL.matcher(s);
            while (m.find()) {
                final String url = m.group().startsWith("www.") ? "http://" + m.group() : m.group();
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // With a null listener the span is still clickable but does nothing.
                        if (listener != null) {
                            listener.openLink(url);
                        }
                    }
                }, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                found = true;
            }
        }
        if ((mask & Linkify.PHONE_NUMBERS) != 0) {
            Matcher m = PHONE.matcher(s);
            while (m.find()) {
                // Skips a number that overlaps any ClickableSpan already on the text, such as
                // digits inside a URL marked above; this works only because the URL pass runs
                // first.
                if (text.getSpans(m.start(), m.end(), ClickableSpan.class).length > 0) {
                    continue;
                }
                // Hyphens are dropped before the number is passed on, e.g. 400-123-4567 becomes
                // 4001234567.
                final String number = m.group().replace("-", "");
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.callPhone(number);
                        }
                    }
                }, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                found = true;
            }
        }
        // True when either pass added at least one span.
        return found;
    }
}
