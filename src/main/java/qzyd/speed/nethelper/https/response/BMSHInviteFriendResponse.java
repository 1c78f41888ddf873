/*
 * BaseResponse adding an int CLIENT_SEND flag and a SEND_MSG text.
 */
package qzyd.speed.nethelper.https.response;

public class BMSHInviteFriendResponse extends BaseResponse{

    public int CLIENT_SEND;
    public String SEND_MSG;
}
