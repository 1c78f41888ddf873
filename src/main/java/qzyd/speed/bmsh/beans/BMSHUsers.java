/*
 * Wraps a list of BMSHUser objects under data, which stays null until set.
 */
package qzyd.speed.bmsh.beans;

import java.util.List;

import qzyd.speed.nethelper.beans.BMSHUser;

public class BMSHUsers{
	List<BMSHUser> data;

	public List<BMSHUser> getData() {
		return data;
	}

	public void setData(List<BMSHUser> data) {
		this.data = data;
	}

}
