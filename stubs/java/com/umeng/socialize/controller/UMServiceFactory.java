// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize, not on Maven Central): one share controller per
// descriptor, and the platforms registered in this process.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();
    private static final Map<SHARE_MEDIA, String> platforms = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            services.put(descriptor, service);
        }
        return service;
    }

    public static synchronized void registerPlatform(SHARE_MEDIA platform, String appId) {
        platforms.put(platform, appId);
    }

    static synchronized boolean isRegistered(SHARE_MEDIA platform) {
        return platforms.containsKey(platform);
    }
}
