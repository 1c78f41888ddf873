/*
 * Holds one contact-backup record in public fields and turns its millisecond timestamp into a
 * short relative Chinese label for display.
 */
package qzyd.speed.nethelper.beans;

import qzyd.speed.nethelper.utils.DateUtils;

public class BackUpInfo {
	public String id;// 备份标识
	public int backMode;// 备份方式：1为手动备份，2为定时备份
	public int backStatus; // 备份状态
	public String backTime; // 备份时间
	public int idDelete; // 是否删除，0为未删除
	public String addNum; // 新增联系人数
	public String updateNum; // 修改联系人数
	public String delNum; // 删除联系人数
	public String dupNum; // 重复联系人数

	public BackUpInfo() {
		super();
	}

	public String getBackTime(){
		String newtxt = "";
		// backTime must be a decimal epoch-millisecond string, because null or non-numeric text
		// makes Long.valueOf throw. A time in the future gives a negative age, which falls into
		// the first branch. Example: an age of 150000 gives 150000 / 60000 = 2, which shows as
		// "2分钟前".
		long age = System.currentTimeMillis() - Long.valueOf(backTime);

		if (age < 60 * 1000) {
			newtxt+="刚刚";
		} else if (age < 60 * 60 * 1000) {
			long minutes = age / (60 * 1000);
			newtxt +=(minutes + "分钟前");
		} else if (age < 24 * 60 * 60 * 1000) {
			long hours = age / (60 * 60 * 1000);
			newtxt += hours + ("小时前");
		} else {
			String string = DateUtils.dateToStr(System.currentTimeMillis() - age, "yyyy.MM.dd");
			newtxt += string;
		}
		return newtxt;
	}

}
