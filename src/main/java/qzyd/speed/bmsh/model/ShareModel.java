/*
 * Plain bean pairing an int template id, which defaults to 0, with a phone number string. It is
 * not Serializable.
 */
package qzyd.speed.bmsh.model;

/**
 * description ：邀请好友
 */
public class ShareModel
	{
		private int tplId;
		private String phoneNo;

		public int getTplId()
			{
				return tplId;
			}

		public void setTplId(int tplId)
			{
				this.tplId = tplId;
			}

		public String getPhoneNo()
			{
				return phoneNo;
			}

		public void setPhoneNo(String phoneNo)
			{
				this.phoneNo = phoneNo;
			}

	}
