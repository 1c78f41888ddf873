/*
 * Holds top and bottom banner image, open URL, title and int open type, plus a help title and URL,
 * all public with no checks.
 */
package qzyd.speed.nethelper.https.response;

public class PointExchangeFlowData {

    public String topBannerImageUrl;

    public String topBannerOpenUrl;

    public String topBannerOpenTitle;

    public int topBannerOpenUrlType;

    public String bottomBannerImageUrl;

    public String bottomBannerOpenUrl;

    public String bottomBannerOpenTitle;

    public int bottomBannerOpenUrlType;

    public String helpOpenTitle;

    public String helpOpenUrl;
}
