/*
 * Request built on BaseRequest, which takes a Context in its constructor. It adds public phoneNo,
 * content, cityId and putInStorage strings, plus a private starters string behind accessors.
 */
package qzyd.speed.bmsh.model;

import android.content.Context;

import qzyd.speed.nethelper.https.request.BaseRequest;

public class SearchItemRequestModel extends BaseRequest {
	public String phoneNo;
	public String content;
	public String cityId;
	/**
	 * 审核状态
	 * 0：只查询审核通过的
	 * 1：只查询通过的
	 * 其他：查询所有状态的
	 */
	public String putInStorage;

	/**
	 * The Context goes straight to the BaseRequest constructor. This class keeps no reference to
	 * it.
	 */
	public SearchItemRequestModel(Context context) {
		super(context);
	}

	/**
	 * 0：只查询活动
	 * 1：只查询优惠
	 * 2：只查询亮点
	 * 空：查询全部
	 */
	private String starters;

	public String getStarters()
		{
			return starters;
		}

	public void setStarters(String starters)
		{
			this.starters = starters;
		}


}
