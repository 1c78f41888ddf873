/*
 * Serializable business hall entry; location, distance and hours are strings, with booleans for
 * booking, default location and shortest distance.
 */
package qzyd.speed.bmsh.beans;

import java.io.Serializable;

public class BusinessHallInfo implements Serializable {
	public String markId;
	public String name;
	public String address;
	public String distance;
	public String latitude;
	public String longitude;
	public String business_hours;
	public String org_id;
	public boolean isOrder;//是否能预约开放的   true可以预约 false属于民营
	public boolean isDefault;//当前营业厅是不是默认定位的
	public boolean isMin;//是不是最短距离


}
