package com.chinamobile.aisms.smsparsing.card;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chinamobile.aisms.lib.json2view.DynamicHelper;

/** Where a card holds its ads, how ad rows look, and the ad header of a pop card. */
public class CardHelper {

    /** The card's vertical container named layout_base_container, else the card itself when vertical. */
    public ViewGroup getAdContainer(ViewGroup cardView) {
        View content = cardView.findViewById(DynamicHelper.getId(cardView.getContext(), "layout_base_container"));
        if (content instanceof LinearLayout) {
            return (ViewGroup) content;
        }
        if (cardView instanceof LinearLayout && ((LinearLayout) cardView).getOrientation() == LinearLayout.VERTICAL) {
            return cardView;
        }
        return null;
    }

    public void styleAdLayout(LinearLayout layout) {
        layout.setBackgroundColor(Color.parseColor("#F7F9FC"));
    }

    /** Puts the port header (sms_dialog_top_layout) on top of the card container; returns the container. */
    public View createAdCard(View originalView, View parent, String port) {
        if (originalView == null || !(parent instanceof ViewGroup)) {
            return null;
        }
        if (originalView.getParent() instanceof ViewGroup) {
            ((ViewGroup) originalView.getParent()).removeView(originalView);
        }
        ((ViewGroup) parent).addView(originalView, 0);
        return parent;
    }
}
