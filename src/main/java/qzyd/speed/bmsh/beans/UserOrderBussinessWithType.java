/*
 * Groups a list of ordered products under one query product type code.
 */
package qzyd.speed.bmsh.beans;

import java.util.ArrayList;

public class UserOrderBussinessWithType {

    public int queryProductType;
    public ArrayList<UserOrderBussiness> userProductList;

}
