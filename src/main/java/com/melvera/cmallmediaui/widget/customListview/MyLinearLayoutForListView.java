package com.melvera.cmallmediaui.widget.customListview;

import android.content.Context;
import android.util.AttributeSet;

/** The card template's list view under the name the chat-row layouts use. */
public class MyLinearLayoutForListView extends com.melvera.cardtemplate.views.customListview.MyLinearLayoutForListView {

    public MyLinearLayoutForListView(Context context) {
        super(context);
    }

    public MyLinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
