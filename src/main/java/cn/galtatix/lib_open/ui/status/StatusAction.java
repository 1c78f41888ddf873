/*
 * Action a status screen runs on a button click, given the hosting activity.
 */
package cn.galtatix.lib_open.ui.status;

import android.app.Activity;

/**
 * 页面中按钮操作
 */
public interface StatusAction {
    void run(Activity activity);
}
