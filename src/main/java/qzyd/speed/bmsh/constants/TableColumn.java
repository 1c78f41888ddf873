/*
 * Column-name constants for the app's local database tables, grouped into one nested interface per
 * table. Interface fields are implicitly public static final, so callers write TableBMSHUser.TYPE
 * without an instance. The same strings appear both in the create statement and in the queries, so
 * renaming one here changes both sides.
 */
package qzyd.speed.bmsh.constants;

public interface TableColumn {


    /**
     * NUMBER has the same value as TableBMSHUser.NUMBER, and the user table's create statement
     * uses this one.
     */
    interface TableFlowUser {
        String NUMBER = "number";
        String STATUS = "status";
        String QUERY_TIME = "querytime";
        String REG_TIME = "regtime";

        /**
         * Status values: 0 for not opened, 1 for opened.
         */
        int STATUS_UNOPEN = 0;
        int STATUS_OPEN = 1;

    }

    /**
     * Column names read and written by BMSHUserInfoDB. EXTR ("extra1") stores the head portrait
     * base URL.
     */
    interface TableBMSHUser {
        String NUMBER = "number";
        String TYPE = "type";
        String LEVEL = "level";
        String NICKNAME = "nickName";
        String HEADPIC = "headPic";
        String EXTR = "extra1";

        int STATUS_UNOPEN = 0;
        int STATUS_OPEN = 1;

    }


    interface TableMessage {
        String TYPE = "type";
        String ID = "id";
        String TITLE = "title";
        String CONTENT = "content";
        String RECEIVE_TIME = "receiveTime";
        String READ_TYPE = "readType";
        String PIC_URL = "activityPicUrl";
    }


    /**
     * 流量备份表格
     */
    interface TableBackUp {
        String ID = "id";
        String BACK_MODE = "isBack";
        String BACK_STATUS = "backStatus";
        String BACK_TIME = "backTime";
        String IS_DELETE = "idDelete";
        String UPDATE_NUM = "updateNum";
        String ADD_NUM = "addNum";
        String DEL_NUM = "delNum";
        String DUP_NUM = "dupNum";

    }

    /**
     * Columns of a page-visit log, keyed by page id and entry time.
     */
    interface TablePageRecord {
        String ID = "id";
        String TIME = "time";
        String PHONE = "phone";
        String PAGE_ID = "pageId";
        String ENTER_TIME = "enterTime";
        String EXTRA = "extra";
    }

    /**
     * Columns of a click-event log that links the current page to the next page.
     */
    interface TableEventRecord {
        String ID = "id";
        String TIME = "time";
        String PHONE = "phone";
        String EVENT_ID = "eventId";
        String CLICK_TIME = "clickTime";
        String CURRENT_PAGE_ID = "curPageId";
        String NEXT_PAGE_ID = "nextPageId";
        String PARAM = "param";
    }

}
