/*
 * One tab of ordered products: tab name, query type, manage-button flag, product list and an
 * optional header page URL.
 */
package qzyd.speed.nethelper.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户业务分类信息
 */
public class UserOrderBussinessWithType implements Serializable
{
	public String tabName;
	public int queryProductType;
	public int isShowManageButtion;
	public ArrayList<UserOrderBussiness> userProductList;
	public String h5_url;  // 头部web页面地址
}
