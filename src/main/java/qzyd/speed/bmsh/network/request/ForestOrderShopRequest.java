package qzyd.speed.bmsh.network.request;

/**
 * Buys an item of the forest shop.
 */
public class ForestOrderShopRequest extends BaseNewRequest {
    private String shopId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
