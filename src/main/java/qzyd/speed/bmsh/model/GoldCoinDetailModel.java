/*
 * The server's answer for the user's gold: a total plus one page of records, with isLastPage
 * telling whether a further page exists. Each record becomes a BmshUser whose values all stay
 * strings as they arrive. LocalFlowCoinList regroups these same BmshUser entries by date on the
 * phone. Only getters exist, so every value comes from the JSON.
 */
package qzyd.speed.bmsh.model;

import java.util.List;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

/**
 * The user's gold: the total and the records of gold received, stolen and spent.
 */
public class GoldCoinDetailModel extends BaseNewResponse {

    /**
     * The total is text, not a number; a key missing from the answer leaves it null.
     */
    private String goldNum;
    private GoldRecordsObject goldRecords;

    public String getGoldNum() {
        return goldNum;
    }

    public GoldRecordsObject getGoldRecords() {
        return goldRecords;
    }

    public static class GoldRecordsObject {
        /**
         * Records in the order the server sends them; null, not empty, when the key is absent.
         */
        private List<BmshUser> list;
        private boolean isLastPage;

        public List<BmshUser> getList() {
            return list;
        }

        public boolean isLastPage() {
            return isLastPage;
        }
    }

    /**
     * One gold record; receiveNo is the other user's number where a friend is involved.
     */
    public static class BmshUser {
        private String nickName;
        private String type;
        private String goldNum;
        private String receiveNo;
        private String remarks;
        private String status;
        /**
         * Date and time arrive as separate strings and are kept apart.
         */
        private String createDate;
        private String createTime;

        public String getNickName() {
            return nickName;
        }

        public String getType() {
            return type;
        }

        public String getGoldNum() {
            return goldNum;
        }

        public String getReceiveNo() {
            return receiveNo;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
