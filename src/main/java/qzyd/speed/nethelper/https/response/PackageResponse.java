/*
 * Extends BaseResponse with an msisdn, a banner roll time, a banner list and a tab list, each
 * behind a getter and setter that store and return the reference as given.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;
import java.util.List;

public class PackageResponse extends BaseResponse implements Serializable  {

    private String msisdn;
    private long bannerRollTime;

    /**
     * Has no access modifier, so classes in this package can also read it directly, bypassing the
     * accessors.
     */
    List<TabItemBanner> tabItemBannerList;
    

    public long getBannerRollTime() {
		return bannerRollTime;
	}

	public void setBannerRollTime(long bannerRollTime) {
		this.bannerRollTime = bannerRollTime;
	}
    
    public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

    public List<TabItemBanner> getTabItemBannerList() {
        return tabItemBannerList;
    }

    public void setTabItemBannerList(List<TabItemBanner> tabItemBannerList) {
        this.tabItemBannerList = tabItemBannerList;
    }
    
    /**
     * A fixed serialVersionUID keeps Java serialization compatible across builds while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -6572730886219346368L;
    private List<TabItems> tabItems;

    public List<TabItems> getTabItems() {
        return tabItems;
    }

    public void setTabItems(List<TabItems> tabItems) {
        this.tabItems = tabItems;
    }
    
}
