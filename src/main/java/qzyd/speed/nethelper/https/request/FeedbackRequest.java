package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * appId defaults to 58 and areaCode to 0. picName and picSuffix stay null unless set.
 */
public class FeedbackRequest extends BaseRequest {
	public String title;//标题
	public String client_version;// 版本
	public String contactPeople;//用户联系人
	public String contactPhone;//联系电话
	public String content;//内容
	public String phoneNo;//手机号
	public int appId = 58;//客户端编号
	public int areaCode;//地市编码
	/*
	* 图片名称 ---var=1&&var2=2 格式文字，---当上传图片时需要携带
	* 可选
	* */
	public String picName;

	public String picSuffix;


	public FeedbackRequest(Context context) {

		super(context);
	}


}
