/*
 * Database-update request. isEncryption starts at 0, which is outside its listed values 1 to 3,
 * until a caller sets it.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 数据库更新请求
 */
public class Updata_database_Request extends BaseRequest {
    public String clientVersion;
    public String updateDate;
    public int isEncryption; //是否加密接口报文 1：不加密，2加密(简单加密)，3加密(AES加密)。



    public Updata_database_Request(Context context) {
        super(context);
    }
}
