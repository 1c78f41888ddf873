/*
 * Lazily creates one shared wrapper around PinyinUtils and forwards getPinyin to it. Only the
 * first caller's context reaches PinyinUtils.getInstance.
 */
package com.chinamobile.mcloud.contact.util;

import android.content.Context;

import com.chinamobile.mcloud.common.util.PinyinUtils;

/**
 * Contact-side name for the SDK's pinyin helper (PinyinUtils).
 */
public final class PinyinHelper2 {

    private static PinyinHelper2 instance;
    private final PinyinUtils utils;

    private PinyinHelper2(Context context) {
        utils = PinyinUtils.getInstance(context);
    }

    /**
     * Synchronized so that concurrent first calls build a single instance.
     */
    public static synchronized PinyinHelper2 getInstance(Context context) {
        if (instance == null) {
            instance = new PinyinHelper2(context);
        }
        return instance;
    }

    public String getPinyin(String text) {
        return utils.getPinyin(text);
    }
}
