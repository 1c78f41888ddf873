package qzyd.speed.bmsh.activities.my.model;

/**
 * A named entry of the card grids.
 */
public class Model {

    private String name;

    public Model(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
