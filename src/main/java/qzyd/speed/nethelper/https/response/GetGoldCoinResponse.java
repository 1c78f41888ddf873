/*
 * Carries a title, a URL and one GoldCoin record that holds an activity's value, availability
 * flag, state and three timestamps.
 */
package qzyd.speed.nethelper.https.response;

public class GetGoldCoinResponse  extends BaseResponse{
	 /**
     * 标题名称，可为空
     */
     public String flowGoldName;

    /**
     * GoldCoin is an inner, non-static class, so creating one outside needs an enclosing
     * GetGoldCoinResponse instance.
     */
    public class GoldCoin {

        /**
         * 关联号码
         */
        public String msisdn;

        /**
         * 高地值
         */
        public String gold;

        /**
         * 活动可用高地值
         */
        public String availableGold;

        /**
         * 高地值活动可用标识，1:有效(可显示按钮区域)，0:无效
         */
        public int isAvailableGold;

        /**
         * 活动状态，1:进行中，2:未开始，3:已结束
         */
        public String state;

        /**
         * 当前服务器时间
         */
        public long stateTimeStamp;

        /**
         * 活动开始时间(时间未开始判断)
         */
        public long startTimeStamp;

        /**
         * 活动结束时间(时间结束判断)
         */
        public long endTimeStamp;
    }

    /**
     * 欠费URL
     */
      public String bmshUrl;

      public GoldCoin data;
}
