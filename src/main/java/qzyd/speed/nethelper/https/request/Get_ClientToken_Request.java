/*
 * Token request carrying only the fields BaseRequest fills on construction.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Get_ClientToken_Request extends BaseRequest {
    public Get_ClientToken_Request(Context context) {
        super(context);
    }
}
