/*
 * Receives the action resolved for a menu item; MpMenuPopup ignores openSubMenu and forwards the
 * other four.
 */
package com.chinamobile.aisms.sdk;

@Keep
public interface MpEventListener {
    void openSubMenu();
    void openUrl(String url, String params);
    void search(String key, String params);
    void charge(String productId, String params);
    void call(String params);
}
