package qzyd.speed.bmsh.model;

import java.io.Serializable;

/**
 * One message of the message centre: its type and when it was created (yyyy-MM-dd HH:mm).
 */
public class MessageReponseModel implements Serializable {

    private String message_type;
    private String createTime;

    public String getMessage_type() {
        return message_type;
    }

    public String getCreateTime() {
        return createTime;
    }
}
