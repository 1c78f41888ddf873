/*
 * Callback for the four menu actions that MpMenuPopup relays, each only when a listener is set.
 */
package com.chinamobile.aisms.sdk;

@Keep
public interface MpMenuItemClickListener {

    void openUrl(String url, String params);

    void search(String key, String params);

    void charge(String productId, String params);

    void call(String params);
}
