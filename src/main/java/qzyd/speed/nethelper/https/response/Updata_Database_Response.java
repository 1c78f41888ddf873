/*
 * Tells whether an update is needed, along with its url and an updateDate string.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 查询数据库更新信息
 */
public class Updata_Database_Response extends BaseResponse {
	public boolean needUpdate;
	public String url;
	public String updateDate;
}
