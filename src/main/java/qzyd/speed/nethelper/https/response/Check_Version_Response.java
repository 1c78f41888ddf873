/*
 * Extends BaseResponse with update details. forceUpdate is an int flag rather than a boolean,
 * while newVersion is a boolean.
 */
package qzyd.speed.nethelper.https.response;

public class Check_Version_Response extends BaseResponse{

	public boolean newVersion;
	public String updateLog;//新版本特性文字描述
	public String downloadUrl;//新版本下载的apk包的URL
	public String versionName;
	public int versionCode;
	public String localFileAddress;
	public int forceUpdate;//该版本是否需要强制更新   1 需要  0 不需要
	
}
