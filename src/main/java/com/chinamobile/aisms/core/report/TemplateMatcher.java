/*
 * Static text and number checks for messages with no template: an exact set of operator numbers, a
 * regex for reply-to-confirm instructions, and a regex that pulls out a work-order number.
 */
package com.chinamobile.aisms.core.report;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Rules for messages without a template: the operators' fixed numbers, confirm-by-reply texts, work orders. */
public class TemplateMatcher {

    private static final Set<String> FIXED_PORTS = new HashSet<>(Arrays.asList("10086", "10010", "10000", "10085", "10658086"));
    /**
     * Looks anywhere in the text (find, not a whole-string match) for the reply keyword. That
     * keyword is followed by optional spaces or quotes, an alphanumeric code, more optional spaces
     * or quotes, and one of four action words.
     */
    private static final Pattern REPLY = Pattern.compile("回复[\\s\"“]*[A-Za-z0-9]+[\\s\"”]*(确认|办理|同意|订购)");
    private static final Pattern WORK_ORDER = Pattern.compile("工单(号|编号)[:：\\s]*([A-Za-z0-9]+)");

    public static boolean isFixedPortNumber(String port) {
        // Exact match only, so a sub-number such as "100861" is not a fixed port.
        return port != null && FIXED_PORTS.contains(port);
    }

    public static boolean isConfirmReply(Context context, String content) {
        return !TextUtils.isEmpty(content) && REPLY.matcher(content).find();
    }

    /** The work-order number in the text, or null. */
    public static String extractWorkOrderNumber(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Matcher m = WORK_ORDER.matcher(content);
        // Group 2 is the alphanumeric number after the label and its separators. Only the first
        // occurrence is returned.
        return m.find() ? m.group(2) : null;
    }
}
