/*
 * Returns a list of gold task entries with BaseNewResponse's return code fields; the getter
 * returns the stored list itself, and that list is null until it is set.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

public class GetMyTaskInfoResponse extends BaseNewResponse {
    private List<ForestMyTaskInfo> goldTaskInfoList;

    public List<ForestMyTaskInfo> getGoldTaskInfoList() {
        return goldTaskInfoList;
    }

    public void setGoldTaskInfoList(List<ForestMyTaskInfo> goldTaskInfoList) {
        this.goldTaskInfoList = goldTaskInfoList;
    }
}
