// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize, not on Maven Central): the share session an
// SnsPostListener result belongs to.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
