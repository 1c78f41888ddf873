/*
 * Holds one program entry with plain String fields and accessors only. Times and the play-now flag
 * stay as text, so any parsing or comparison falls to the caller.
 */
package qzyd.speed.bmsh.activities.my.model;

public class EpgProgramsBean {
    /**
     * Kept as text like startPlayTime. No format is enforced, and the two times are never checked
     * against each other.
     */
    private String endPlayTime;
    /**
     * A String, not a boolean; nothing here maps its text to true or false.
     */
    private String isPlayNow;
    private String programDesc;
    private String programName;
    private String programThumbnail;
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
