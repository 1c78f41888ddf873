/*
 * Backup record with public fields; getBackTime turns the stored millisecond timestamp into a
 * relative label.
 */
package qzyd.speed.bmsh.beans;

import qzyd.speed.nethelper.utils.DateUtils;

public class BackUpInfo {

		public String id; //id
		public String backTime ;//备份时间
		public int backStatus;
		public String addNum; //增量
		public String dupNum;//重复条数
		public String updateNum;//更新条数
		public String delNum ;//删除条数
	    public int backMode; //备份模式 1：网络 2：USB=
	    public int idDelete;//1：不要 0要
        /**
         * backTime must hold a decimal millisecond timestamp, since Long.valueOf throws
         * NumberFormatException otherwise; a gap of 150000 ms gives 150000/60000 = 2 and the label
         * 2分钟前, while gaps of a day or more become a yyyy.MM.dd date.
         */
        public String getBackTime() {
            String showTime="";
            long differenceTime = System.currentTimeMillis() - Long.valueOf(backTime);
            if(differenceTime<60*1000){
                showTime+="刚刚";
            }else if(differenceTime < 60*60*1000){
                showTime += differenceTime/(1000*60)+"分钟";
                showTime += "前";
            }else if(differenceTime < 60*60*24*1000){
                showTime += differenceTime/(60*60*1000)+"小时";
                showTime += "前";
            }else{
                // Now minus the gap is the backup time itself.
                showTime += DateUtils.dateToStr(System.currentTimeMillis() - differenceTime,"yyyy.MM.dd");
            }
            return showTime;
        }

}
