package com.chinamobile.aisms.util;

import android.content.Context;

import com.chinamobile.aisms.core.SmsSdkManager;

/** Text sizes of the cards: given in px of a 720 px wide design, scaled to sp with the SDK's text scale. */
public class SizeUtil {

    public static float scaled(Context context, float designPx) {
        return designPx / 2f / 1.5f * SmsSdkManager.getInstance().getViewScale();
    }
}
