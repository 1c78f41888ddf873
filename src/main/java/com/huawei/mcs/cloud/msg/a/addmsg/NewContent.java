/*
 * Pairs a content ID with a content name, and toString prints both.
 */
package com.huawei.mcs.cloud.msg.a.addmsg;

public class NewContent {
    public String contentID;
    public String contentName;

    @Override
    public String toString() {
        return "NewContent [contentID=" + contentID + ", contentName=" + contentName +"]";
    }
}
