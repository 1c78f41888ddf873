/*
 * Holds banners, a help link, an msisdn, the isCheckUserPwd flag and the gift product list, and
 * turns that list into parallel name and index arrays for display.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class PointExchangeGiftData {

    public String msisdn;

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

    public int  isCheckUserPwd;

    public ArrayList<ExchangeGiftProduct> shopProductInfoList;

    /**
     * Copies each product's productName in list order; shopProductInfoList must be non-null, and
     * an empty list gives an empty array.
     */
    public String[] getproductNameList()
    {
        String[] productNames = new String[shopProductInfoList.size()];
        for(int i=0;i<productNames.length;i++)
        {
            productNames[i] = shopProductInfoList.get(i).productName;
        }
        return productNames;
    }

    /**
     * Values are the positions as text, not product data: three products give "0", "1", "2",
     * matching getproductNameList entry by entry.
     */
    public String[] getproductValueList()
    {
        String[] productValues = new String[shopProductInfoList.size()];
        for(int i=0;i<productValues.length;i++)
        {
            productValues[i] = "" + i;
        }
        return productValues;
    }

}
