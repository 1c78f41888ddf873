// Stand-in for the Hyphenate IM SDK (com.hyphenate, native, not served): the client singleton.
// login() accepts any non-empty user name for an initialised client and calls back on the main looper.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    public static final int ERROR_USER_NAME_EMPTY = 101;
    public static final int ERROR_NOT_INITED = 1;

    private static EMClient instance;
    private Context context;
    private EMOptions options;
    private String currentUser;
    private EMChatManager chatManager;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Context getContext() {
        return context;
    }

    public EMOptions getOptions() {
        return options;
    }

    /**
     * The password is ignored here, so any password succeeds; the SDK checks it with its server.
     */
    public void login(final String userName, String password, final EMCallBack callBack) {
        final int code;
        final String error;
        if (context == null) {
            code = ERROR_NOT_INITED;
            error = "client not initialised";
        } else if (TextUtils.isEmpty(userName)) {
            code = ERROR_USER_NAME_EMPTY;
            error = "user name is empty";
        } else {
            code = 0;
            error = null;
            currentUser = userName;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (code == 0) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(code, error);
                }
            }
        });
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
        if (chatManager != null) {
            chatManager.clear();
        }
    }

    /**
     * This lasts only in memory here; the SDK keeps a login across app restarts.
     */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public synchronized EMChatManager chatManager() {
        if (chatManager == null) {
            chatManager = new EMChatManager(this);
        }
        return chatManager;
    }
}
