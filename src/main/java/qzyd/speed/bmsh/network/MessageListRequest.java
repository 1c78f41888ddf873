/*
 * Message-list query body; note the constructor takes messageTypeId first, then lastReceiveTime.
 */
package qzyd.speed.bmsh.network;

public class MessageListRequest {
    public String lastReceiveTime;//最新接收时间
    public int messageTypeId;

    public MessageListRequest(int messageTypeId, String lastReceiveTime) {
        this.lastReceiveTime = lastReceiveTime;
        this.messageTypeId = messageTypeId;
    }

}
