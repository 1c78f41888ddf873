// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize, not on Maven Central): share callbacks.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
    public interface SnsPostListener {
        void onStart();

        /** stCode 200 = shared; any other code = not shared */
        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }
}
