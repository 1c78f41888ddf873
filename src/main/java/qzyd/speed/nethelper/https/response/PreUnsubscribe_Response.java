/*
 * Extends BaseResponse with Reserve_Datas_Response entries, three message strings and an int
 * change_type.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class PreUnsubscribe_Response extends BaseResponse {

    public ArrayList<Reserve_Datas_Response> datas;
    public String showMsg;
    public String appendMsg;
    public String h5Str;

    public int change_type;



}
