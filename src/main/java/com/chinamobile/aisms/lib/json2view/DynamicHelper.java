/*
 * Looks up app resources by name and type, and hands out view ids for named JSON views. getId
 * prefers an id resource of that name. Failing that, it generates an id the first time a name is
 * seen and returns the same value afterwards for the life of the process.
 */
package com.chinamobile.aisms.lib.json2view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Resources by name, and the ids of views built from JSON (named views get a stable generated id
 * when the app has no id resource of that name).
 */
public class DynamicHelper {

    /**
     * Shared by all callers and only touched inside getId, whose class lock guards it.
     */
    private static final Map<String, Integer> GENERATED = new HashMap<>();

    private static int resource(Context context, String name, String type) {
        // A null or empty name gives 0, which is also what getIdentifier returns for an unknown
        // name, so 0 always means not found.
        if (name == null || name.length() == 0) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static synchronized int getId(Context context, String name) {
        int id = resource(context, name, "id");
        if (id != 0) {
            return id;
        }
        Integer generated = GENERATED.get(name);
        if (generated == null) {
            // generateViewId hands out values that do not clash with build-time resource ids, and
            // each new name gets its own value.
            generated = View.generateViewId();
            GENERATED.put(name, generated);
        }
        return generated;
    }

    public static int getLayoutId(Context context, String name) {
        return resource(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return resource(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return resource(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return resource(context, name, "color");
    }

    /** Layout params of the parent's kind, full width and wrapped height. */
    public static ViewGroup.LayoutParams createLayoutParams(ViewGroup parent) {
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Checked in this order. A parent of any other kind, or null, gets plain
        // ViewGroup.LayoutParams, which have no margins.
        if (parent instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(w, h);
        }
        if (parent instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(w, h);
        }
        if (parent instanceof android.widget.FrameLayout) {
            return new android.widget.FrameLayout.LayoutParams(w, h);
        }
        return new ViewGroup.LayoutParams(w, h);
    }
}
