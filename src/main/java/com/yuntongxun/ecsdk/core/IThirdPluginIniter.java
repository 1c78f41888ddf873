/*
 * Abstract plugin base built with a Context; subclasses supply a name and an init step that
 * receives the VoIP account string.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

public abstract class IThirdPluginIniter {

    protected Context context;

    protected IThirdPluginIniter(Context context) {
        this.context = context;
    }

    protected abstract String getName();

    protected abstract void init(String voipAccount);
}
