/*
 * Holds one page of the gold ranking read from the server's JSON: the response wraps a
 * RankingsPageInfo, which carries the ranked items and a flag telling whether more pages follow.
 * RankingItem alone implements Serializable. Its goldNum and show are the only fields with
 * setters, so those two can be changed on the phone after the page is loaded.
 */
package qzyd.speed.bmsh.model;

import java.io.Serializable;
import java.util.List;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

/**
 * The gold ranking of the user and the friends, one page at a time.
 */
public class FlowForestRankings extends BaseNewResponse {

    private RankingsPageInfo rankings;

    public RankingsPageInfo getRankings() {
        return rankings;
    }

    public static class RankingsPageInfo {
        private List<RankingItem> list;
        /**
         * The JSON key read is the field name isLastPage, not the getter's doubled name
         * isIsLastPage; renaming the field changes the key.
         */
        private boolean isLastPage;

        public List<RankingItem> getList() {
            return list;
        }

        public boolean isIsLastPage() {
            return isLastPage;
        }

        public static class RankingItem implements Serializable {
            private String phoneNo;
            private String nickName;
            /**
             * goldNum stays text as received; any sum or comparison needs it parsed first.
             */
            private String goldNum;
            private String grade;
            private String headPortrait;
            /** Whether the item shows that there is gold to take. */
            private boolean show;

            public String getPhoneNo() {
                return phoneNo;
            }

            public String getNickName() {
                return nickName;
            }

            public String getGoldNum() {
                return goldNum;
            }

            public void setGoldNum(String goldNum) {
                this.goldNum = goldNum;
            }

            public String getGrade() {
                return grade;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }
        }
    }
}
