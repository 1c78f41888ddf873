/*
 * Unread status: flags for unread and red items, with an unread count.
 */
package qzyd.speed.nethelper.https.response;

public class MsgIsNoRead_Response extends BaseResponse {
    public boolean noRead;
    public int noRedNum;
    public boolean haveGrapRed;
    public boolean noRedRead;
}
