/*
 * Wraps findViewById with an unchecked cast to the caller's view type, and sets click listeners by
 * id. The setters skip ids that are not found.
 */
package com.chinamobile.mcloud.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Short forms of findViewById and setOnClickListener.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        // The cast is unchecked: a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }

    public static void setOnClick(Activity activity, int id, View.OnClickListener listener) {
        View v = activity.findViewById(id);
        // A missing id is silently skipped instead of throwing.
        if (v != null) v.setOnClickListener(listener);
    }

    public static void setOnClick(View view, int id, View.OnClickListener listener) {
        View v = view.findViewById(id);
        if (v != null) v.setOnClickListener(listener);
    }

    public static void setOnClick(Activity activity, View.OnClickListener listener, int... ids) {
        // Each id gets the same listener; an empty id list does nothing.
        for (int id : ids) setOnClick(activity, id, listener);
    }

    public static void setOnClick(View view, View.OnClickListener listener, int... ids) {
        for (int id : ids) setOnClick(view, id, listener);
    }
}
