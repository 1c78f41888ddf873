/*
 * Serializable description of one service hall in a list, with coordinates and distance kept as
 * strings and three boolean display flags.
 */
package qzyd.speed.nethelper.https.request.beans;

import java.io.Serializable;

public class BusinessHallInfo implements Serializable {
	public String name; // 营业厅名称
	public String org_id; // 营业厅code
	public String address; // 营业厅地址
	public String distance; // 最短距离
	public String business_hours; // 营业时间
	public String markId; // 点标识
	public String longitude;
	public String latitude;
	public boolean isDefault;
	public boolean isMin;
	public boolean isOrder;
}
