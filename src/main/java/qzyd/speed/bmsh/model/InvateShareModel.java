/*
 * Serializable bean with the same fields and accessors as InvateFriendModel: a friend type code
 * and its name, the friend list, spName and the share template values (SMS text, icon, title,
 * text, URL). Values are stored and returned unchanged, and setFriends keeps the caller's list by
 * reference. Every field is null until set, except isClient, which defaults to false.
 */
package qzyd.speed.bmsh.model;

import java.io.Serializable;
import java.util.List;

/**
 * description ：邀请好友
 */
public class InvateShareModel implements Serializable
	{
		private String friendType;
		private String friendTypeName;
		/**
		 * 好友列表
		 */
		private List<FriendsModel> friends;
		private String spName;
		private String tplSmsContent;
		private String smsContent;
		private boolean isClient;
		private String tplIcon;
		private String tplTitile;
		private String tplText;
		private String tplUrl;

		public String getTplSmsContent()
			{
				return tplSmsContent;
			}

		public void setTplSmsContent(String tplSmsContent)
			{
				this.tplSmsContent = tplSmsContent;
			}

		public String getSmsContent()
			{
				return smsContent;
			}

		public void setSmsContent(String smsContent)
			{
				this.smsContent = smsContent;
			}

		/**
		 * The accessor names map to a JavaBeans property called client, although the field is
		 * named isClient.
		 */
		public boolean isClient()
			{
				return isClient;
			}

		public void setClient(boolean client)
			{
				isClient = client;
			}

		public String getTplIcon()
			{
				return tplIcon;
			}

		public void setTplIcon(String tplIcon)
			{
				this.tplIcon = tplIcon;
			}

		public String getTplTitile()
			{
				return tplTitile;
			}

		public void setTplTitile(String tplTitile)
			{
				this.tplTitile = tplTitile;
			}

		public String getTplText()
			{
				return tplText;
			}

		public void setTplText(String tplText)
			{
				this.tplText = tplText;
			}

		public String getTplUrl()
			{
				return tplUrl;
			}

		public void setTplUrl(String tplUrl)
			{
				this.tplUrl = tplUrl;
			}

		public String getSpName()
			{
				return spName;
			}

		public void setSpName(String spName)
			{
				this.spName = spName;
			}

		public List<FriendsModel> getFriends()
			{
				return friends;
			}

		public void setFriends(List<FriendsModel> friends)
			{
				this.friends = friends;
			}

		public String getFriendTypeName()
			{
				return friendTypeName;
			}

		public void setFriendTypeName(String friendTypeName)
			{
				this.friendTypeName = friendTypeName;
			}

		public String getFriendType()
			{
				return friendType;
			}

		public void setFriendType(String friendType)
			{
				this.friendType = friendType;
			}

	}
