package com.huawei.mcs.base.database;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one open helper of the user database per account, so that every table class of an
 * account works on the same database.
 */
public final class DBOpenManager {
    private static final Map<String, UserDBOpenHelper> helpers = new HashMap<String, UserDBOpenHelper>();

    private DBOpenManager() {
    }

    /** The helper of account's database, or null while no account is known. */
    public static synchronized UserDBOpenHelper getUserDb2(Context context, String account) {
        if (context == null || account == null || account.length() == 0) {
            return null;
        }
        UserDBOpenHelper helper = helpers.get(account);
        if (helper == null) {
            helper = new UserDBOpenHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context, account);
            helpers.put(account, helper);
        }
        return helper;
    }
}
