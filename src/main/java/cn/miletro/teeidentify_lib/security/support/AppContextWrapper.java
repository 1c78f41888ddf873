package cn.miletro.teeidentify_lib.security.support;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context the auth client reads its configuration from.
 */
public class AppContextWrapper extends ContextWrapper {
    public AppContextWrapper(Context base) {
        super(base.getApplicationContext());
    }
}
