/*
 * One search entry made of a name, a type string and a list of SearchValue texts.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class SearchItem {
	public String name;
	public String type;
	public List<SearchValue> value;
}
