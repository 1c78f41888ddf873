// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize, not on Maven Central): the share controller.
// No social app is reachable here, so postShare reports a share as done (200) only when the platform was
// registered (WeChat through UMWXHandler.addToSocialSDK) and content for it was set; otherwise 40000.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {
    public static final int CODE_OK = 200;
    public static final int CODE_FAILED = 40000;

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, UMediaObject> contents = new EnumMap<SHARE_MEDIA, UMediaObject>(SHARE_MEDIA.class);
    private UMediaObject defaultMedia;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(UMediaObject media) {
        if (media instanceof BaseShareContent) {
            contents.put(((BaseShareContent) media).getTargetPlatform(), media);
        } else {
            defaultMedia = media;
        }
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        boolean hasContent = contents.containsKey(platform) || defaultMedia != null;
        int code = UMServiceFactory.isRegistered(platform) && hasContent ? CODE_OK : CODE_FAILED;
        if (listener != null) {
            listener.onComplete(platform, code, entity);
        }
    }
}
