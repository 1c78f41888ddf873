/*
 * Asks for channel listings with a playing-now flag and a list of program dates; it carries no
 * BaseNewRequest header fields.
 */
package qzyd.speed.bmsh.network.request;

import java.util.List;

public class EpgChannelsWithMenuRequest {
    //是否仅获取正在播放的节目 Y:是
    private String isOnlyPlaying;

    /**
     * Dates are integers here, while EpgParam keeps a single date as a string.
     */
    private List<Integer> programDates;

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
