package com.melvera.cmallmediaui.widget.customListview;

import android.content.Context;

import java.util.List;

/** The card template's list adapter under the name the chat rows use. */
public abstract class LinearLayoutBaseAdapter extends com.melvera.cardtemplate.views.customListview.LinearLayoutBaseAdapter {

    public LinearLayoutBaseAdapter(Context context, List<? extends Object> list) {
        super(context, list);
    }
}
