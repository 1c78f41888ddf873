/*
 * Builds the JSON param string for a usage report from a product id and an optional order result.
 */
package qzyd.speed.nethelper.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 流量上报param bean
 */

public class RecordParamInfo
{

	public String productId;
	public int orderResult;

	/**
	 * Returns null for a null or empty id; otherwise orderResult stays at its default 0 in the
	 * output.
	 */
	public static String generParamString(String productId)
	{
		if (TextUtils.isEmpty(productId))
		{
			return null;
		}
		RecordParamInfo info = new RecordParamInfo();
		info.productId = productId;
		return JSONObject.toJSONString(info);
	}

	/**
	 * Also writes flag as orderResult. For example, ("p1", 1) yields productId p1 and orderResult
	 * 1.
	 */
	public static String generParamString(String productId, int flag)
	{
		if (TextUtils.isEmpty(productId))
		{
			return null;
		}
		RecordParamInfo info = new RecordParamInfo();
		info.productId = productId;
		info.orderResult = flag;
		return JSONObject.toJSONString(info);
	}
}
