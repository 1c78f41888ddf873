/*
 * One rule entry with an id, integer min and max fields, a double scale, a level and a unit code.
 */
package qzyd.speed.nethelper.https.response;

public class RuleItem {
	public int itemId;
	public int min;
	public int max;
	public double scale;
	public int level;
	public int unit;
}
