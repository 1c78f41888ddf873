/*
 * Base for status screens: createView stores the unwrapped activity in a protected field for
 * subclass click handlers and returns no view, and showMessage does nothing.
 */
package cn.galtatix.lib_open.ui.status;

import android.app.Activity;
import android.view.View;

import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.lib_open.ui.callback.DialogHost;

public abstract class BaseStatus implements DialogHost {

    protected Activity activity;

    @Override
    public View createView(Activity a) {
        activity = ObjectUtils.unwrap(a);
        return null;
    }

    @Override
    public void showMessage(CharSequence msg) {

    }
}
