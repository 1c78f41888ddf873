package qzyd.speed.nethelper.beans;

import java.io.Serializable;

/**
 * 选号预占二维码数据
 */

public class NumWaitQrCodeInfo implements Serializable
{
	/**
	 * The class is Serializable, so every field must keep a serializable type; all are currently
	 * String or int.
	 */
	public String enterTypeId; // 入口ID
	public String jumpType; // 跳转方式
	public String org_id; // 资源编码
	public String enterName; // 入口名（H5）
	public int type;	// 调用处代码保留标记
}
