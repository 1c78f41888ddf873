package qzyd.speed.bmsh.fragment.views;

/**
 * A city of the city list.
 */
public class CityEntity {

    private String name;

    public String getName() {
        return name;
    }
}
