/*
 * Holds a name and an optional highPark string; the one-argument constructor leaves highPark null.
 */
package qzyd.speed.nethelper.beans;

public class SelectTypeModel {
    public String name;
    public String highPark;
    public SelectTypeModel(String _name){
        this.name = _name;
    }
    public SelectTypeModel(String _name, String _highPark){
        this.name = _name;
        this.highPark = _highPark;
    }
}
