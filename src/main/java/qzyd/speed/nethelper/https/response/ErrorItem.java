/*
 * Holds a single public name string and nothing else.
 */
package qzyd.speed.nethelper.https.response;

public class ErrorItem {
	public String name;
}
