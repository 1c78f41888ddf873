/*
 * Holds no data of its own; the class exists as a Serializable BaseResponse subtype for this
 * reply.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

public class ShortsidSetResponse extends BaseResponse implements Serializable {
}
