/*
 * Pairs a display name with an optional highPark string; the one-argument constructor leaves
 * highPark null.
 */
package qzyd.speed.bmsh.beans;

public class SelectTypeModel {
    public String name;
    public String highPark;

    public SelectTypeModel(String name) {
        this.name = name;
    }


    public SelectTypeModel(String name, String highPark) {
        this.name = name;
        this.highPark = highPark;
    }
}
