package com.chinamobile.aisms.smsparsing.layout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Card layout of each layout type: the layout file, how many rows the layout holds itself, and for
 * list layouts the rule that numbers the key/value rows.
 */
public class LayoutRegistry {

    /** A list layout's numbering: keyCount keys at least; padKeys numbers unindexed keys after them. */
    public static class IndexRule {
        public final int keyCount;
        public final boolean padKeys;

        public IndexRule(int keyCount, boolean padKeys) {
            this.keyCount = keyCount;
            this.padKeys = padKeys;
        }
    }

    /** Rows the layout itself holds (childview_1 .. childCount-1); further rows go to its list container. */
    public static class LayoutSpec {
        public final int childCount;

        public LayoutSpec(int childCount) {
            this.childCount = childCount;
        }
    }

    public static class JsonViewConfig {
        public LayoutSpec layout;
    }

    public static class LayoutRule extends JsonViewConfig {
        public final int type;
        public final String layoutName;
        public final IndexRule indexRule;

        LayoutRule(int type, String layoutName, int childCount, IndexRule indexRule) {
            this.type = type;
            this.layoutName = layoutName;
            this.layout = new LayoutSpec(childCount);
            this.indexRule = indexRule;
        }
    }

    private static final Map<Integer, LayoutRule> RULES = new LinkedHashMap<>();

    static {
        add(new LayoutRule(100, "smssdk_layout_list", 4, new IndexRule(1, false)));
        add(new LayoutRule(129, "smssdk_layout_list", 4, new IndexRule(1, false)));
        add(new LayoutRule(121, "smssdk_layout_verify", 2, null));
        add(new LayoutRule(122, "smssdk_layout_list", 4, new IndexRule(1, false)));
        add(new LayoutRule(123, "smssdk_layout_detail", 1, null));
        add(new LayoutRule(124, "smssdk_layout_detail", 1, null));
        add(new LayoutRule(128, "smssdk_layout_detail", 1, null));
        add(new LayoutRule(130, "smssdk_layout_detail", 1, null));
    }

    private static void add(LayoutRule rule) {
        RULES.put(rule.type, rule);
    }

    public static LayoutRule getRule(int type) {
        return RULES.get(type);
    }

    public static Collection<LayoutRule> rules() {
        return new ArrayList<>(RULES.values());
    }
}
