/*
 * Describes one share channel: a name, an image string, a channel type code and an int img.
 */
package qzyd.speed.bmsh.beans;

public class ShareChanels {

    public String channelName;
    public String channelImg;
    public int channelType;//1.微信 2.朋友圈 3.短信

    public int img;
}
