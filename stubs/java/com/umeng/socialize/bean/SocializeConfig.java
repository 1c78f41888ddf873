// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize, not on Maven Central): which platforms the
// share panel offers.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

    public void setPlatforms(SHARE_MEDIA... medias) {
        platforms.clear();
        platforms.addAll(Arrays.asList(medias));
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }
}
