/*
 * Request body whose one own field, ApplyIds, is private behind a getter and setter; the field
 * name is capitalized.
 */
package qzyd.speed.bmsh.network;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class SaveMyAppRequestContent extends BaseNewRequest {
    private String ApplyIds;

    public String getApplyIds() {
        return ApplyIds;
    }

    public void setApplyIds(String applyIds) {
        ApplyIds = applyIds;
    }
}
