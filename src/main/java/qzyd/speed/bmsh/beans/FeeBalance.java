package qzyd.speed.bmsh.beans;

import java.util.ArrayList;

/**
 * 余额详情
 * 带有小项的情况下 带有name和value
 */
public class FeeBalance {

	/**
	 * Tree node: items holds child entries and may be null on a leaf.
	 */
	public String name;
	public String value;
	public ArrayList<FeeBalance> items;//是否有子项
}
