package qzyd.speed.bmsh.network.response;

/**
 * Result of collecting gold coins: how many, the type of result ("1" = collected) and the text of a steal.
 */
public class GetGoldsResponse extends BaseNewResponse {
    private double gold;
    private String type;
    private String stealResult;

    public double getGold() {
        return gold;
    }

    public String getType() {
        return type;
    }

    public String getStealResult() {
        return stealResult;
    }
}
