package com.yuntongxun.ecsdk;

/** Video size of a call or conference member, as the engine reports it. */
public class VideoRatio {
    private String callId;
    private String account;
    private int type;
    private int width;
    private int height;
    private String ip;
    private int port;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /** A conference member's video (not a one-to-one call). */
    public boolean isMeeting() {
        return type != 0;
    }
}
