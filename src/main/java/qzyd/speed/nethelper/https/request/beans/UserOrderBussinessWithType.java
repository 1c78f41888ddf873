/*
 * Groups a list of UserOrderBussiness entries with the product type code they were queried for.
 */
package qzyd.speed.nethelper.https.request.beans;

import java.util.ArrayList;

//生活圈的业务
public class UserOrderBussinessWithType {
    public int queryProductType; //0-订购业务产品，10-定向流量和超流量产品
    public ArrayList<UserOrderBussiness> userProductList;
}
