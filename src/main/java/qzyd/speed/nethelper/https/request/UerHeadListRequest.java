/*
 * Avatar-list request that by default asks for page 1 with 100 items; sex and headId stay null
 * until set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class UerHeadListRequest extends BaseRequest {
    public String sex;  //1:男，2：女
    public String headId;  //头像id

    public Integer pageNo = 1; //默认1
    public Integer pageSize = 100; //默认100

    public UerHeadListRequest(Context context) {
        super(context);
    }
}
