/*
 * Serializable bean for one message type entry: a numeric type id and name, a count, an OnOff
 * block of switch values and one MessageReponseModel. Three nested static classes sit beside it.
 * OnOff holds the switch integers. Content describes a payload with a sender, a type string, one
 * Holder and a list of Holders. Each Holder carries content text, an image and a URL. Of the
 * nested classes, only OnOff is used by the outer class's fields, and Holder is used by Content.
 * Nothing here computes anything; values are stored and returned as given.
 */
package qzyd.speed.bmsh.model;

import java.io.Serializable;
import java.util.List;

public class NewSubMessageModel implements Serializable{
    /**
     * Because serialVersionUID is fixed at 1L, the runtime does not recompute it when fields
     * change. Changing field types incompatibly while keeping it makes reading older serialized
     * data fail.
     */
    private static final long serialVersionUID = 1L;
    private int messageTypeId;////3 推荐 ，4，分享 ,5活动，6 通知，7 申请,8提醒
    private String messageTypeName;
    /**
     * messageCount is a primitive int, so it reads 0 rather than null when never set.
     */
    private int messageCount;
    /**
     * onoff and message stay null until set, so switch values must be read only after a null
     * check.
     */
    private OnOff onoff;
    private MessageReponseModel message;
	public int getMessageTypeId() {
		return messageTypeId;
	}
	public void setMessageTypeId(int messageTypeId) {
		this.messageTypeId = messageTypeId;
	}
	public String getMessageTypeName() {
		return messageTypeName;
	}
	public void setMessageTypeName(String messageTypeName) {
		this.messageTypeName = messageTypeName;
	}
	public int getMessageCount() {
		return messageCount;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public OnOff getOnoff() {
		return onoff;
	}
	public void setOnoff(OnOff onoff) {
		this.onoff = onoff;
	}
	public MessageReponseModel getMessage() {
		return message;
	}
	public void setMessage(MessageReponseModel message) {
		this.message = message;
	}
	 /**
	  * Going by the field notes, each switch is an int where 0 means off and any nonzero value
	  * means on. Test with != 0, not == 1. OnOff declares no serialVersionUID of its own, so one
	  * is derived from its shape.
	  */
	 public static class OnOff implements Serializable{
		 /**
		 * 仅在非通知栏推送时有效，若不为0，则表示该消息需要以通知栏的形式通知用户。
		 *
		 */
		 private int onoffNotify;  //非0通知，0：不通知
		 /**
		 *开启“手机抖动”后，手机会抖动
		 *
		 */
		 private int onoffVibrate;  //非0抖动，0：不抖动
		 /**
		 *若不为0，“请勿打扰”模式开启时应以通知栏的形式通知用户
		 *
		 */
		 private int onoffNodisturb;  //非0请勿打扰，0：开启
		 /**
		 *macro7推送短信应接收状态
		 *
		 */
		 private int onoffSms;  //非0短信，0：不开启
		 /**
		 *开启“声音”后，消息会伴有声音提示
		 *
		 */
		 private int onoffSound;  //非0声音，0：不开启
		 /**
		 *通知栏最终开启状态，关闭“通知横幅”，或者“在锁定屏幕上显示提醒”项则不显示
		 *
		 */
		 private int onoffNotification;  //非0通知，0：不通知
		 /**
		 *通知全面开关，关闭后不往上仅通知栏发消息
		 *
		 */
		private int onoffParent;  //非0通知，0：不通知
		public int getOnoffNotify() {
			return onoffNotify;
		}
		public void setOnoffNotify(int onoffNotify) {
			this.onoffNotify = onoffNotify;
		}
		public int getOnoffNodisturb() {
			return onoffNodisturb;
		}
		public void setOnoffNodisturb(int onoffNodisturb) {
			this.onoffNodisturb = onoffNodisturb;
		}
		public int getOnoffNotification() {
			return onoffNotification;
		}
		public void setOnoffNotification(int onoffNotification) {
			this.onoffNotification = onoffNotification;
		}
		public int getOnoffSms() {
			return onoffSms;
		}
		public void setOnoffSms(int onoffSms) {
			this.onoffSms = onoffSms;
		}
		public int getOnoffSound() {
			return onoffSound;
		}
		public void setOnoffSound(int onoffSound) {
			this.onoffSound = onoffSound;
		}
		public int getOnoffVibrate() {
			return onoffVibrate;
		}
		public void setOnoffVibrate(int onoffVibrate) {
			this.onoffVibrate = onoffVibrate;
		}
		public int getOnoffParent() {
			return onoffParent;
		}
		public void setOnoffParent(int onoffParent) {
			this.onoffParent = onoffParent;
		}

	 }
	 /**
	  * Holder keeps three strings (content, img, url), each null until set. It is Serializable so
	  * that Content, which holds Holders, can be serialized.
	  */
	 public static class Holder implements Serializable{
			private String content;
			private String img;
			private String url;

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public String getImg() {
				return img;
			}

			public void setImg(String img) {
				this.img = img;
			}

	 }
	 /**
	  * Content has both a single data Holder and a datas list. They are independent fields, and
	  * nothing here keeps them in step or ties either one to a given type value.
	  */
	 public static class Content implements Serializable {
		private String mailFrom;
			private List<Holder> datas;
			private String type;
			private Holder data;
			public String getMailFrom() {
				return mailFrom;
			}

			public void setMailFrom(String mailFrom) {
				this.mailFrom = mailFrom;
			}

			public List<Holder> getDatas() {
				return datas;
			}

			public void setDatas(List<Holder> datas) {
				this.datas = datas;
			}

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}
			public Holder getData() {
				return data;
			}

			public void setData(Holder data) {
				this.data = data;
			}


	 }
}
