/*
 * Asks for the programs of one channel across a list of dates, optionally only the program now
 * playing; it carries no BaseNewRequest header.
 */
package qzyd.speed.bmsh.network.request;

import java.util.List;

public class EpgProgramsOnChannelRequest {
    //频道id
    private int channelId;
    //是否仅获取正在播放的节目 Y:是
    private String isOnlyPlaying;
    /**
     * A null or empty list is accepted, because nothing here checks the list.
     */
    private List<Integer> programDates;

    /**
     * channelId is a primitive, so an unset request reports 0 rather than null.
     */
    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getIsOnlyPlaying() {
        return isOnlyPlaying;
    }

    public void setIsOnlyPlaying(String isOnlyPlaying) {
        this.isOnlyPlaying = isOnlyPlaying;
    }

    public List<Integer> getProgramDates() {
        return programDates;
    }

    public void setProgramDates(List<Integer> programDates) {
        this.programDates = programDates;
    }
}
