package com.chinamobile.aisms.lib.json2view;

import java.util.HashMap;
import java.util.Map;

/** The ids DynamicView gave to the named views of a view tree built from JSON. */
public class JsonChildViewHolder {
    public Map<String, Integer> ids = new HashMap<>();

    public int getViewId(String name) {
        Integer id = ids.get(name);
        return id == null ? -1 : id;
    }

    public boolean containViewId(String name) {
        return ids.containsKey(name);
    }
}
