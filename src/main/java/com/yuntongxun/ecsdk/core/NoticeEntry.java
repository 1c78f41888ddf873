package com.yuntongxun.ecsdk.core;

/** A notice the service pushes to the app side (group notices, message notifications). */
public class NoticeEntry {
    public int type;
    public String sender;
    public String content;
    public long dateCreated;
}
