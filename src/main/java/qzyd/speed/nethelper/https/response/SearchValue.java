/*
 * Holds a single text value, used as an element of SearchItem.value.
 */
package qzyd.speed.nethelper.https.response;

public class SearchValue {
	public String text;
}
