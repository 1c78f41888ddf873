/*
 * Request extending BaseRequest that adds one string field, bmshdiedocre; the constructor only
 * passes the context to BaseRequest.
 */
package qzyd.speed.nethelper.https.request.beans;

import android.content.Context;

import qzyd.speed.nethelper.https.request.BaseRequest;

public class ScanTVSendRequest extends BaseRequest{
    public String bmshdiedocre;

    public ScanTVSendRequest(Context context) {
        super(context);
    }
}
