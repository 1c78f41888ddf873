/*
 * Declares nothing and does not extend BaseNewResponse, so it carries no return code.
 */
package qzyd.speed.bmsh.network.response;

public class ForestSendMessageResponse {
}
