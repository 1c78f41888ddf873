package qzyd.speed.bmsh.network.response;

/**
 * An item a forest owns from the shop.
 */
public class ShopList {
    private String commodityName;

    public String getCommodityName() {
        return commodityName;
    }
}
