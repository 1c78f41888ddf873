/*
 * Holds one page of a user's activity entries, plus whether that page is the last one, so a caller
 * paging through them knows when to stop asking. Nothing here fetches or pages; it only exposes
 * the fields.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

/**
 * One page of a user's dynamics.
 */
public class QueryUserDynamicList {
    private boolean isLastPage;
    private List<ListBean> list;

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One entry: who acted (phone number and nickname), the kind and content of the operation, its
     * status, and the date and time. The date and time are separate strings that are never parsed
     * here.
     */
    public static class ListBean {
        private String phoneNo;
        private String nickName;
        private String operationType;
        private String operationContent;
        private String status;
        private String date;
        private String time;

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getNickName() {
            return nickName;
        }

        public String getOperationType() {
            return operationType;
        }

        public String getOperationContent() {
            return operationContent;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }
    }
}
