/*
 * Serializable product reference made of an id, a type and a recommendation id string.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

public class ProductBaseInfo implements Serializable {
    public long productId;
    /**
     * 用户产品类型
     */
    public int productType;
    public String userFlowPackageRecommendInfoId;

    public ProductBaseInfo() {

    }

    public ProductBaseInfo(long productId, int productType) {
        this.productId = productId;
        this.productType = productType;
        // Stores the four-letter text "NULL", not a null reference, so the field is never null
        // after this constructor.
        this.userFlowPackageRecommendInfoId = "NULL";
    }
}
