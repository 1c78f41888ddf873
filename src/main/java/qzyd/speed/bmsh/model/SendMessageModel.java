/*
 * Request extending BaseNewRequest with one string mtype, null until set through its accessor.
 */
package qzyd.speed.bmsh.model;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class SendMessageModel extends BaseNewRequest
	{

		private String mtype;

		public String getMtype()
			{
				return mtype;
			}

		public void setMtype(String mtype)
			{
				this.mtype = mtype;
			}

	}
