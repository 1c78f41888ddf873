/*
 * Request extending BaseNewRequest with one int messagelevel field, which stays 0 unless set.
 */
package qzyd.speed.bmsh.model;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

	public class RemindSwitchModel extends BaseNewRequest{


		/**
		 * 消息类别
		 */

		private int messagelevel;

		public int getMessagelevel() {
			return messagelevel;
		}

		public void setMessagelevel(int messagelevel) {
			this.messagelevel = messagelevel;
		}
	}
