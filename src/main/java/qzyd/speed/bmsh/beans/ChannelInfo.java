/*
 * Pairs a display name with a url, both set by the constructor.
 */
package qzyd.speed.bmsh.beans;

public class ChannelInfo {
    public ChannelInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }
    public String name;// 微信好友
    public String url;
}
