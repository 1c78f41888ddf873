/*
 * Describes one share channel with its name, type, an int image value and an image URL.
 */
package qzyd.speed.nethelper.https.request.beans;

public class ShareChanels {
    public String channelName;
    public int img;
    public int channelType;
    public String channelImg;//渠道图片url
}
