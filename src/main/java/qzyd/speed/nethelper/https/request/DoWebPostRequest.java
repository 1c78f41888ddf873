/*
 * Request that carries only BaseRequest's shared fields and adds nothing.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class DoWebPostRequest extends BaseRequest {


    public DoWebPostRequest(Context context) {
        super(context);
    }


}
