package qzyd.speed.bmsh.network.response;

/**
 * A message left in a forest.
 */
public class MessageList {
    private String headPortrait;
    private String message;

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getMessage() {
        return message;
    }
}
