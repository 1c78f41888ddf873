/*
 * Request extending BaseNewRequest that adds one int messageTypeId, which reads 0 until set.
 */
package qzyd.speed.bmsh.model;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class RemindHomeModel extends BaseNewRequest
	{

		private int messageTypeId;

		public int getMessageTypeId()
			{
				return messageTypeId;
			}

		public void setMessageTypeId(int messageTypeId)
			{
				this.messageTypeId = messageTypeId;
			}

	}
