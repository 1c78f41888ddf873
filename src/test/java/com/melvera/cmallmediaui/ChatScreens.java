package com.melvera.cmallmediaui;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmediaui.widget.CMChatInputMenu;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** What the customer-service chat tests share: the SDK sign-in, waiting, finding a view, sending a question. */
public final class ChatScreens {

    private ChatScreens() {
    }

    /** Signs the user in to the customer-service SDK (CMAllMediaHelper.initSDK); fails the test with the platform's error. */
    public static void signIn(Application app, InterfaceServiceUserInfo info) throws Exception {
        final boolean[] ok = {false};
        final String[] error = {null};
        CMAllMediaHelper.getInstance().initSDK(app, info, new CMAllMediaHelper.LoginCallBack() {
            @Override
            public void success() {
                ok[0] = true;
            }

            @Override
            public void failed(String errorCode, String errorMessage) {
                error[0] = errorCode + " " + errorMessage;
            }
        });
        waitFor(() -> ok[0] || error[0] != null);
        if (!ok[0]) {
            throw new AssertionError("signed in to the platform: " + error[0]);
        }
    }

    /** Runs the main looper until done (at most 10 s). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Types the text into the chat's input bar and presses "发送". */
    public static void send(View chat, String text) {
        CMChatInputMenu input = find(chat, CMChatInputMenu.class);
        input.getEditText().setText(text);
        ViewGroup bar = (ViewGroup) input.getEditText().getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof Button && "发送".equals(((Button) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
    }
}
