/*
 * Wraps a single string, empty by default, that toString returns unchanged.
 */
package qzyd.speed.nethelper.spiner.widget;

public class CustemObject {
	public String data = "";

	public String toString() {
		return data;
	}
}
