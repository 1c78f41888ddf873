/*
 * Holds a menu id, one program date and the playing-now flag, all as strings, with none of the
 * BaseNewRequest header fields.
 */
package qzyd.speed.bmsh.network.request;

public class EpgParam {
    private String menuId;
    /**
     * A single date kept as text, unlike the integer date lists in the two Epg request classes.
     */
    private String programDate;
    private String isOnlyPlaying;

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setProgramDate(String programDate) {
        this.programDate = programDate;
    }

    public void setIsOnlyPlaying(String isOnlyPlaying) {
        this.isOnlyPlaying = isOnlyPlaying;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getProgramDate() {
        return programDate;
    }

    public String getIsOnlyPlaying() {
        return isOnlyPlaying;
    }
}
