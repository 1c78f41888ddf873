/*
 * Returns a settings page: its config id, msisdn, homeCity value and the SettingBlock holding its
 * rows.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 设置页返回响应
 */
public class SettingPageResponse extends BaseResponse {

	public String clientCfgId;// 配置界面参数ID
	public String msisdn;
	public int homeCity;
	public SettingBlock cfgData;// 配置项数据
}
