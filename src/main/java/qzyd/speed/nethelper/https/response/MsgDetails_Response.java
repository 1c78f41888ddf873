/*
 * Detail of one message: title, body and time strings, a link, plus integer codes for type, jump,
 * read state and related service handling.
 */
package qzyd.speed.nethelper.https.response;

public class MsgDetails_Response  extends BaseResponse {

    public String title ;
    public String addTime ;
    public String code ;
    public String contents ;

    public int type ;
    public int id ;
    public int jumpType;
    public String url ;

    public String receiveTime ;
    public int readType ;
    public String tcName ;
    public int tcdealType ;
    public int enterTypeId ;
    public int effectType ;
}
