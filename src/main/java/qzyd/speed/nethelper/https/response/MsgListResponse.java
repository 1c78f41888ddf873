/*
 * One page of messages with unread count, paging flags and an update time.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

import qzyd.speed.nethelper.beans.MessageInfo;

public class MsgListResponse extends BaseResponse{

    /**
     * Starts at 50 and keeps that value unless something assigns another.
     */
    public int detail_count = 50;
    public int noReadCount;
    public boolean hasNext;
    public int totalPage;
    public List<MessageInfo> datas;
    public String update_time;
}
