/*
 * Wraps one UserFlowContent with request and response sequence strings and a response time.
 */
package qzyd.speed.nethelper.https.response;

public class UserFlowOperationOut {
	public String request_seq;
	public String response_seq;
	public String response_time;
	public UserFlowContent content;
}
