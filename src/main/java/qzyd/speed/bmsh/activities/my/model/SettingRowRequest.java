/*
 * Request object with public fields and no accessors: a type, a title, a title icon and a list of
 * SettingItem rows. The constructor only hands the context to BaseRequest.
 */
package qzyd.speed.bmsh.activities.my.model;

import android.content.Context;

import java.util.List;

import qzyd.speed.nethelper.https.request.BaseRequest;
import qzyd.speed.nethelper.https.response.SettingItem;

public class SettingRowRequest extends BaseRequest {
    public SettingRowRequest(Context ctx) {
        super(ctx);
    }
    public String type;

    public List<SettingItem> rows;
    public String title;
    public String titleIcon;

}
