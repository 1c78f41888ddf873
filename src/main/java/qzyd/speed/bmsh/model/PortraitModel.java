/*
 * A system avatar as listed by the server: its picture address, name and a sex value. All three
 * fields are read-only strings filled from the JSON.
 */
package qzyd.speed.bmsh.model;

/**
 * A system avatar.
 */
public class PortraitModel {

    private String imageUrl;
    private String imageName;
    private String sex;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageName() {
        return imageName;
    }

    public String getSex() {
        return sex;
    }
}
