/*
 * Upload-status request: BaseRequest's shared fields plus an IP city code set by the caller.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class BillRechargeGetUploadStatusRequest extends BaseRequest {
    public BillRechargeGetUploadStatusRequest(Context context) {
        super(context);
    }
    public long ipcm;//IP城市代码
}
