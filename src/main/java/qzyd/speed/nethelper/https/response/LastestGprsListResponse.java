/*
 * Holds one list of LastestGprsInfo under item_content.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

import qzyd.speed.nethelper.beans.LastestGprsInfo;

public class LastestGprsListResponse extends BaseResponse {

    public List<LastestGprsInfo> item_content;
}
