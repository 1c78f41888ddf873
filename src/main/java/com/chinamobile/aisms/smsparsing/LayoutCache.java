/*
 * Concurrent map from layout name to a card layout and its row layout. preload fills it for every
 * registered rule that has no entry yet, building each pair through SmsCardManager.
 */
package com.chinamobile.aisms.smsparsing;

import android.content.Context;

import com.chinamobile.aisms.smsparsing.layout.LayoutRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Card layouts (and their row layouts) by layout name, built once. */
public class LayoutCache {

    public static class LayoutPair {
        public String layout;
        public String openLayout;

        public LayoutPair(String layout, String openLayout) {
            this.layout = layout;
            this.openLayout = openLayout;
        }
    }

    private final Map<String, LayoutPair> pairs = new ConcurrentHashMap<>();

    public LayoutPair get(String layoutName) {
        // A null name returns null, since ConcurrentHashMap rejects null keys.
        return layoutName == null ? null : pairs.get(layoutName);
    }

    public void put(String layoutName, LayoutPair pair) {
        // Null names, null pairs and pairs without a main layout are skipped without error, so a
        // failed build leaves the name open for a later preload.
        if (layoutName != null && pair != null && pair.layout != null) {
            pairs.put(layoutName, pair);
        }
    }

    /** Builds the layouts of every registered type ahead of the first card. */
    public void preload(Context context) {
        for (LayoutRegistry.LayoutRule rule : LayoutRegistry.rules()) {
            if (get(rule.layoutName) == null) {
                put(rule.layoutName, SmsCardManager.buildLayoutPair(context, rule));
            }
        }
    }
}
