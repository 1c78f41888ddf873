/*
 * Holds a display name and an optional part of it to highlight; the one-argument constructor
 * leaves highPark null.
 */
package qzyd.speed.nethelper.https.request.beans;

public class SelectTypeModel {
   public String name;//名称
   public String highPark;//高亮部分

    public SelectTypeModel(String name) {
        this.name = name;
    }

    public SelectTypeModel(String name, String highPark) {
        this.name = name;
        this.highPark = highPark;
    }
}
