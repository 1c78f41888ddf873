/*
 * Wraps a list of ProductBaseInfo entries, each a product id and type.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 存放动态使用的产品信息集合：产品ID 和 产品类型
 */
public class ProductDynamicParams implements Serializable {
    public List<ProductBaseInfo> productList;

    /**
     * 测试用的产品类型
     */
    public void addTestProductId(long testProductId){

        // Replaces any existing list with a new one holding a single entry of type 100, whose
        // recommendation id is the text "NULL" set by that constructor.
        this.productList = new ArrayList<ProductBaseInfo>();
        this.productList.add(new ProductBaseInfo(testProductId,100));

    }
}
