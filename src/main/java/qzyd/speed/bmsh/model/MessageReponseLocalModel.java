/*
 * Pairs one MessageReponseModel with one MessageSwitchResponse so both travel as a single object.
 * It is not Serializable. Both fields start null and are kept by reference.
 */
package qzyd.speed.bmsh.model;

import qzyd.speed.bmsh.network.MessageSwitchResponse;

/**
 * description: 消息实体对象
 */

public class MessageReponseLocalModel
	{
		private MessageReponseModel model;
		private MessageSwitchResponse reponse;

		public MessageReponseModel getModel()
			{
				return model;
			}

		public void setModel(MessageReponseModel model)
			{
				this.model = model;
			}

		public MessageSwitchResponse getReponse()
			{
				return reponse;
			}

		public void setReponse(MessageSwitchResponse reponse)
			{
				this.reponse = reponse;
			}

	}
