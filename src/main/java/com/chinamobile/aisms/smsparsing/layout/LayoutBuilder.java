package com.chinamobile.aisms.smsparsing.layout;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Finds the list container (id layout_list_container) of a card layout JSON; its first child is the
 * row template. The returned object is the node inside the given JSON.
 */
public class LayoutBuilder {

    public static final String LIST_CONTAINER = "layout_list_container";

    public static JSONObject build(Context context, JSONObject layout) throws Exception {
        JSONObject container = find(layout);
        if (container == null || container.optJSONArray("views") == null || container.getJSONArray("views").length() == 0) {
            throw new IllegalArgumentException("layout has no " + LIST_CONTAINER + " with a row");
        }
        return container;
    }

    private static JSONObject find(JSONObject node) {
        if (LIST_CONTAINER.equals(node.optString("id"))) {
            return node;
        }
        JSONArray views = node.optJSONArray("views");
        if (views != null) {
            for (int i = 0; i < views.length(); i++) {
                JSONObject child = views.optJSONObject(i);
                if (child != null) {
                    JSONObject found = find(child);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }
}
