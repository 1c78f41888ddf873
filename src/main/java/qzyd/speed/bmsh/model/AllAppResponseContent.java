/*
 * Carries two lists of AppInfo in a response that extends BaseNewResponse: myApply and applyList.
 * Both are set and read whole, with no copying or merging between them.
 */
package qzyd.speed.bmsh.model;

import java.io.Serializable;
import java.util.List;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class AllAppResponseContent extends BaseNewResponse implements Serializable {

    private List<AppInfo> myApply;
    private List<AppInfo> applyList;

    public List<AppInfo> getMyApply() {
        return myApply;
    }

    public void setMyApply(List<AppInfo> myApply) {
        this.myApply = myApply;
    }

    public List<AppInfo> getApplyList() {
        return applyList;
    }

    public void setApplyList(List<AppInfo> applyList) {
        this.applyList = applyList;
    }

    @Override
    public String toString() {
        // Each list prints through List.toString, which calls AppInfo.toString per element, and a
        // null list prints as null.
        return "AllAppResponseContent{" +
                "myApply=" + myApply +
                ", applyList=" + applyList +
                '}';
    }
}
