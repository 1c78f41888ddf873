/*
 * Holds one program's name, description, thumbnail, start and end times and a playing-now flag,
 * all as plain strings; it does not extend BaseNewResponse.
 */
package qzyd.speed.bmsh.network.response;

public class EpgProgramsBean {

    /**
     * endPlayTime : 20180126213500
     * isPlayNow : Y
     * programDesc :
     * programName : 水果世界杯（续集）
     * programThumbnail :
     * startPlayTime : 20180126211500
     */

    private String endPlayTime;
    /**
     * The flag stays text and nothing here turns it into a boolean, so callers must compare the
     * string themselves.
     */
    private String isPlayNow;
    private String programDesc;
    private String programName;
    private String programThumbnail;
    /**
     * Start and end times are never parsed here, so a caller that needs to order or compare them
     * must parse them first.
     */
    private String startPlayTime;

    public String getEndPlayTime() {
        return endPlayTime;
    }

    public void setEndPlayTime(String endPlayTime) {
        this.endPlayTime = endPlayTime;
    }

    public String getIsPlayNow() {
        return isPlayNow;
    }

    public void setIsPlayNow(String isPlayNow) {
        this.isPlayNow = isPlayNow;
    }

    public String getProgramDesc() {
        return programDesc;
    }

    public void setProgramDesc(String programDesc) {
        this.programDesc = programDesc;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramThumbnail() {
        return programThumbnail;
    }

    public void setProgramThumbnail(String programThumbnail) {
        this.programThumbnail = programThumbnail;
    }

    public String getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(String startPlayTime) {
        this.startPlayTime = startPlayTime;
    }
}
