package qzyd.speed.bmsh.model;

import java.io.Serializable;

/**
 * One message of the message centre.
 */
public class MessageReponseModel implements Serializable {
}
