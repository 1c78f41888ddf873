/*
 * Request body for GetChannelsManager.getChannels: a BaseNewRequest plus a program date list and
 * an isOnlyPlaying flag held as a String.
 */
package qzyd.speed.bmsh.activities.my.model;

import java.util.List;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

/**
 * Description :请求参数
 */

public class EpgChannelsWithMenuRequest extends BaseNewRequest {
    private String isOnlyPlaying;

    public List<Integer> getProgramDates() {
        return programDates;
    }

    public void setProgramDates(List<Integer> programDates) {
        this.programDates = programDates;
    }

    /**
     * Stored as passed in, not copied, and no check is made on the date values or their order.
     */
    private List<Integer> programDates;

    public String getIsOnlyPlaying() {
        return isOnlyPlaying;
    }

    public void setIsOnlyPlaying(String isOnlyPlaying) {
        this.isOnlyPlaying = isOnlyPlaying;
    }
}
