/*
 * Stamps routing attributes onto an outgoing Hyphenate message before it is sent to the service
 * platform. It adds the event name, a fixed direction, the platform user id from CMUserInfo, the
 * host user's fields from InterfaceServiceUserInfo and optional content text. Every input may be
 * null or empty; missing values leave their attribute off the message instead of sending an empty
 * one.
 */
package com.melvera.cmallmedialib.utils;

import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.melvera.cmallmedialib.beans.CMUserInfo;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;

/** Puts the event and who sends it onto a message for the service platform. */
public class CMEventUtil {

    public static void setEvent(EMMessage message, String event, CMUserInfo userInfo, InterfaceServiceUserInfo info, String content) {
        if (!TextUtils.isEmpty(event)) {
            // A null or empty event leaves the attribute out entirely.
            message.setAttribute("event", event);
        }
        // Always set, whatever the other inputs are.
        message.setAttribute("direction", "1");
        // Each link of the chain is checked, so a user answer without a bean or id simply sends no
        // "userId".
        if (userInfo != null && userInfo.getBean() != null && userInfo.getBean().getUserId() != null) {
            message.setAttribute("userId", userInfo.getBean().getUserId());
        }
        if (info != null) {
            put(message, "appKey", info.getAppKey());
            put(message, "companyId", info.getCompanyId());
            put(message, "userName", info.getUserName());
            put(message, "nickName", info.getNickName());
            put(message, "phoneNum", info.getPhoneNum());
            put(message, "cityCode", info.getCityCode());
            put(message, "provinceCode", info.getProvinceCode());
            put(message, "ent", info.getEnt());
        }
        if (!TextUtils.isEmpty(content)) {
            message.setAttribute("content", content);
        }
    }

    /**
     * Skips null values so that fields the host never set do not appear on the message.
     */
    private static void put(EMMessage message, String key, String value) {
        if (value != null) {
            message.setAttribute(key, value);
        }
    }
}
