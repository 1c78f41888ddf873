/*
 * Holds what one album entry needs for display: a recent-photos flag, the cover image path, name,
 * location and photo count. Each value is stored as given by a plain setter and read back by a
 * getter, with no checks or derived values.
 */
package qzyd.speed.bmsh.model;

/**
 * 相册实体
 */

public class AlbumInfo {
    private boolean isRecent;//是否是最近照片
    private String topPhotoPath;//相册中最上面的图片路径
    private String albumName;//相册名称
    private String albumPath;//相册地址
    private int photoCounts;//该相册中图片数量

    /**
     * The boolean accessors follow the isX/setX bean pattern, so the property reads as recent even
     * though the field is isRecent.
     */
    public boolean isRecent() {
        return isRecent;
    }

    public void setRecent(boolean recent) {
        isRecent = recent;
    }

    public String getTopPhotoPath() {
        return topPhotoPath;
    }

    public void setTopPhotoPath(String topPhotoPath) {
        this.topPhotoPath = topPhotoPath;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public int getPhotoCounts() {
        return photoCounts;
    }

    public void setPhotoCounts(int photoCounts) {
        this.photoCounts = photoCounts;
    }

    @Override
    public String toString() {
        // String fields are quoted in single quotes and unset ones print as null; photoCounts
        // shows 0 until set.
        return "AlbumInfo{" +
                "isRecent=" + isRecent +
                ", topPhotoPath='" + topPhotoPath + '\'' +
                ", albumName='" + albumName + '\'' +
                ", albumPath='" + albumPath + '\'' +
                ", photoCounts=" + photoCounts +
                '}';
    }
}
