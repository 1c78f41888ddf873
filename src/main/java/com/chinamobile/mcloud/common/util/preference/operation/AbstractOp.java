package com.chinamobile.mcloud.common.util.preference.operation;

import android.content.SharedPreferences;

/**
 * One group of settings inside Preferences; it shares the store and editor of Preferences.
 */
public abstract class AbstractOp {

    protected SharedPreferences settings;
    protected SharedPreferences.Editor editor;

    protected AbstractOp(SharedPreferences settings, SharedPreferences.Editor editor) {
        this.settings = settings;
        this.editor = editor;
    }

    protected void save() {
        editor.apply();
    }
}
