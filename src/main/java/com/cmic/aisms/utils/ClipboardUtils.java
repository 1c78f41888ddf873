package com.cmic.aisms.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Copy to / read from the system clipboard. */
public class ClipboardUtils {

    public static void setClipboardText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }

    public static void setText(Context context, String text) {
        setClipboardText(context, text);
    }

    public static String getText(Context context) {
        return getClipboardText(context);
    }
}
