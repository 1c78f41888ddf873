/*
 * Pairs a channel name with a URL string, both set by the only constructor.
 */
package qzyd.speed.nethelper.https.request.beans;

public class ChannelInfo {
    public String name;
    public String url;

    public ChannelInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
