/*
 * Returns a tclist of UserFlowPackageRecommendInfo entries on top of BaseResponse's fields.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;

/**
 * 流量研判推荐套餐返回数据
 */
public class UserFlowPackageRecommendResponse extends BaseResponse {

	public List<UserFlowPackageRecommendInfo> tclist;
}
