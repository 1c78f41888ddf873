/*
 * Adds no fields and only passes the context to BaseRequest for an SMS notification search.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class SMS_notification_search_request extends BaseRequest {

    public SMS_notification_search_request(Context context) {
        super(context);
    }
}
