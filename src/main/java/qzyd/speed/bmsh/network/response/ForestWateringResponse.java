package qzyd.speed.bmsh.network.response;

/**
 * Result of watering a tree: experience gained, the grade, and whether it went up (1).
 */
public class ForestWateringResponse extends BaseNewResponse {
    private String experience;
    private int grade;
    private int isUpgrade;

    public String getExperience() {
        return experience;
    }

    public int getGrade() {
        return grade;
    }

    public int getIsUpgrade() {
        return isUpgrade;
    }
}
