package com.chinamobile.aisms.smsparsing.bean;

import android.view.View;

import com.chinamobile.aisms.lib.json2view.JsonChildViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder of a card view: the ids of its named views, its list rows, its ad views and, per message,
 * whether the card is expanded or shows the original text.
 */
public class JsonCardViewHolder extends JsonChildViewHolder {
    public int jsonViewId;
    public boolean isPopWindow;
    public List<View> adViews = new ArrayList<>();
    public List<JsonChildViewHolder> jsonCardViewHolders = new ArrayList<>();
    private final Map<Long, Boolean> expand = new HashMap<>();
    private final Map<Long, Boolean> showOriginal = new HashMap<>();

    public boolean isExpand(long msgId) {
        Boolean value = expand.get(msgId);
        return value != null && value;
    }

    public void putExpand(long msgId, boolean value) {
        expand.put(msgId, value);
    }

    public void clearExpand() {
        expand.clear();
    }

    public boolean isShowOriginal(long msgId) {
        Boolean value = showOriginal.get(msgId);
        return value != null && value;
    }

    public void putShowOriginal(long msgId, boolean value) {
        showOriginal.put(msgId, value);
    }
}
