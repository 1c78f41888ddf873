/*
 * Names one package; the constructor hands App.context to BaseRequest, not to BaseNewRequest.
 */
package qzyd.speed.bmsh.network.request;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.https.request.BaseRequest;

public class AppSpeedRequest extends BaseRequest {
    public String packageName;

    public AppSpeedRequest() {
        super(App.context);
    }

}
