/*
 * Returns a list of shop entries with the tank level and capacity, both floats, alongside
 * BaseNewResponse's return code fields.
 */
package qzyd.speed.bmsh.network.response;

import java.io.Serializable;
import java.util.List;

public class ForestUserInfo2 extends BaseNewResponse implements Serializable {
    private List<ShopList> shopList;
    /**
     * These repeat the tank fields of ForestUserInfo1's nested info, and nothing here keeps the
     * level within the capacity; both read 0.0 when they are never set.
     */
    private float flowTank;
    private float flowTankCapacity;

    public List<ShopList> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopList> shopList) {
        this.shopList = shopList;
    }

    public float getFlowTank() {
        return flowTank;
    }

    public void setFlowTank(float flowTank) {
        this.flowTank = flowTank;
    }

    public float getFlowTankCapacity() {
        return flowTankCapacity;
    }

    public void setFlowTankCapacity(float flowTankCapacity) {
        this.flowTankCapacity = flowTankCapacity;
    }
}
