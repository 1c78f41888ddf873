/*
 * One share channel: name, image URL, an int img and a channel type.
 */
package qzyd.speed.nethelper.beans;

/**
 * 可分享渠道的信息
 */
public class ShareChanels {
    public String channelName;
    public String channelImg;
    public int img;
    public int channelType;   //渠道标识
}
