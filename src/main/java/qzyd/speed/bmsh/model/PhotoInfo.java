/*
 * A local album picture known by its file path. checked and edit have only getters here, so both
 * stay false unless set from outside these methods.
 */
package qzyd.speed.bmsh.model;

/**
 * A picture of the local album.
 */
public class PhotoInfo {

    private String photoPath;
    private boolean checked;
    private boolean edit;

    public String getPhotoPath() {
        return photoPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEdit() {
        return edit;
    }
}
