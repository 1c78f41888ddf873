/*
 * Returns a banner roll time, a list of tab banners and a list of domain entries, each an id with
 * an address string, together with BaseNewResponse's return code fields. The getters return the
 * stored lists themselves, so a caller that changes a returned list changes the object's list.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

import qzyd.speed.nethelper.https.response.TabItemBanner;

public class DomainAddressResponse extends BaseNewResponse {
    /**
     * Kept as a long; no unit is stated and no conversion is done here.
     */
    private long bannerRollTime;
    private List<TabItemBanner> tabItemBannerList;
    private List<Domain> domainAddresses;

    public long getBannerRollTime() {
        return bannerRollTime;
    }

    public void setBannerRollTime(long bannerRollTime) {
        this.bannerRollTime = bannerRollTime;
    }

    public List<TabItemBanner> getTabItemBannerList() {
        return tabItemBannerList;
    }

    public void setTabItemBannerList(List<TabItemBanner> tabItemBannerList) {
        this.tabItemBannerList = tabItemBannerList;
    }

    public List<Domain> getDomainAddresses() {
        return domainAddresses;
    }

    public void setDomainAddresses(List<Domain> domainAddresses) {
        this.domainAddresses = domainAddresses;
    }

    /**
     * A static nested class, so entries can be built without an outer response; id is a primitive
     * and reads 0 when it is never set.
     */
    public static class Domain {
        private int id;
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
