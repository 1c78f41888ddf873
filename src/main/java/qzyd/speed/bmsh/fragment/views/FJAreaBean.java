package qzyd.speed.bmsh.fragment.views;

/**
 * A city of the quick-pick grid with the code its click is counted under.
 */
public class FJAreaBean {

    private String name;
    private String name_code;

    public FJAreaBean(String name, String name_code) {
        this.name = name;
        this.name_code = name_code;
    }

    public String getName() {
        return name;
    }

    public String getName_code() {
        return name_code;
    }
}
