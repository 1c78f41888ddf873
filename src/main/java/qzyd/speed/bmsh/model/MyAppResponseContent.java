/*
 * Holds a myApply list of AppInfo entries, kept and returned by reference and null until set.
 */
package qzyd.speed.bmsh.model;

import java.util.List;

public class MyAppResponseContent
	{

		private List<AppInfo> myApply ;

		public List<AppInfo> getMyApply()
			{
				return myApply;
			}

		public void setMyApply(List<AppInfo> myApply)
			{
				this.myApply = myApply;
			}

	}
