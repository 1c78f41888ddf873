/*
 * Returns a list of shop entries with BaseNewResponse's return code fields; the list is null until
 * it is set.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

public class ForestMyShopInfoResponse extends BaseNewResponse {
    private List<ForestMyShopInfo> shopList;

    public List<ForestMyShopInfo> getShopList() {
        return shopList;
    }

    public void setShopList(List<ForestMyShopInfo> shopList) {
        this.shopList = shopList;
    }
}
