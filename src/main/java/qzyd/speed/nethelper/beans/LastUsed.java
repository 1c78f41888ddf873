/*
 * Wraps the recently used business items; the list starts empty, not null, so it can be iterated
 * without a check.
 */
package qzyd.speed.nethelper.beans;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.https.response.BusinessItem;

/**
 *
 * 用户最近使用列表请求的返回结构体
 */
public class LastUsed
{
	public List<BusinessItem> businessList = new ArrayList<BusinessItem>();
}
