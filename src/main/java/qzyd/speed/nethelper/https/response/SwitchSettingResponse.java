package qzyd.speed.nethelper.https.response;

public class SwitchSettingResponse extends BaseResponse {

	public String msisdn;// 手机号
	public String clientCfgId;// 数据请求响应ID,与请求参数一致
	/**
	 * Kept as a raw String, unlike SettingPageResponse.cfgData.
	 */
	public String cfgData;// 数据结构
	public int homeCity;// 家乡地开关返回 0:关闭 1:开启
}
