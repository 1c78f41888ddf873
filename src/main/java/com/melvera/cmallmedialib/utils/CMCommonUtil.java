/*
 * Collects stateless helpers used around the chat. They map numeric chat types to Hyphenate
 * conversation types, build sticker messages, check whether an activity is in front, check the
 * network and external storage, and format call durations.
 */
package com.melvera.cmallmedialib.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.Locale;

public class CMCommonUtil {

    /** 1 single chat, 2 group, 3 chat room */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        // Any value other than 2 or 3, including 1 and unknown codes, falls through to a single
        // chat.
        if (chatType == 2) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (chatType == 3) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /** A big-expression (sticker) message: the text is the name, the attributes name the sticker. */
    public static EMMessage createExpressionMessage(String toChatUsername, String expressioName, String identityCode) {
        // The text body wraps the name in brackets, e.g. "smile" becomes "[smile]", so the message
        // still reads sensibly where stickers are not rendered.
        EMMessage message = EMMessage.createTxtSendMessage("[" + expressioName + "]", toChatUsername);
        // Without an identity code only the big-expression flag is set and the id attribute is
        // left out.
        if (identityCode != null) {
            message.setAttribute("em_expression_id", identityCode);
        }
        message.setAttribute("em_is_big_expression", true);
        return message;
    }

    public static boolean isForeground(Activity activity) {
        // Needs the activity to hold window focus, so any window that takes focus from it makes
        // this false even while the activity is on screen.
        return activity != null && !activity.isFinishing() && activity.hasWindowFocus();
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both report not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** seconds -> "mm:ss" (hours add "hh:") */
    public static String timeFormatTransForm(int seconds) {
        // Example: 3725 seconds gives h=1, m=2, s=5 and the text "01:02:05"; 125 seconds gives h=0
        // and the text "02:05".
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        // Locale.US keeps the digits ASCII whatever the device language is.
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
