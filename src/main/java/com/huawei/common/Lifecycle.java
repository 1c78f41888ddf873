/*
 * Contract for components that are given an Android Context through attach and then made ready
 * through prepare.
 */
package com.huawei.common;

import android.content.Context;

public interface Lifecycle {

    public void attach(final Context cxt);

    public void prepare();
}
