/*
 * Serializable record of one ordered product. It holds names and fees, flow, voice and SMS texts
 * with icons and details, and renew and change links. It also holds effective and expiry times,
 * status and unsubscribe settings. Two helpers work on time strings. dealTime reformats a
 * yyyyMMddHHmmss stamp for display. checkIsOutOfTime compares the date part of expireTime with a
 * yyyyMMdd integer.
 */
package qzyd.speed.nethelper.beans;

import java.io.Serializable;

/**
 * 用户业务信息返回结构体
 */
public class UserOrderBussiness implements Serializable
{
	public String serviceAreaName;
	public String serviceAreaId;
	public String productId;
	public String productFee;               // 产品价格
	public String name;
	public String description;
	public long brandId;
	public String band;
	public String bandIcon;
	public String bandDetail;
	public String inureType;
	public String inureTypeName;		//  叠加类类型
	public String portcolTypeName;		//1减法 2加法 套餐属性类型
	public int isShowUnsubscribeButton;		//  是否需要显示退订按钮  0/1
	public String splitText;		//  通用流量和专用流量分隔符，默认传送"/"，显示时跟流量一并处理显示
	public String fee;
	public String feeIcon;
	public String feeDetail;
	public String flow;
	public String flowIcon;
	public String flowDetail;
	public String voice;
	public String voiceIcon;
	public String voiceDetail;
	public String sms;
	public String smsIcon;
	public String smsDetail;
	public String other;
	public String otherIcon;
	public String renewText;
	public String renewUrl;
	public String changeUrl;
	public int change_type;                 // 0:不显示，1:显示 切换按钮
	public String createTime;
	public String modifyTime;
	public String productType;
	public String productTypeName;
	public String inureTime;
	public String expireTime;
	public String status;
	public String statusName;
	public String subscriptionId;
	/**
	 * 是否需要退订前置：true/false
	 */
	public boolean needPreUnsubscribe;
	/**
	 * 退订提示语
	 */
	public String unsubscribeHint;
	/**
	 * 套餐捆绑ID
	 */
	public String packageBindId;
	/**
	 * 套餐捆绑生效规则
	 */
	public String packageBindIdName;
	public String unsubscribeMessage;

	/**
	 * 日期处理
	 *
	 * @param timeSrc yyyyMMddHHmmss
	 * @return yyyy-MM-dd
	 */
	public String dealTime(String timeSrc)
	{
		// Splits the first eight characters into year, month and day, so "12345678901234" gives
		// "1234-56-78". Strings of eight characters or fewer come back unchanged, and a null
		// argument throws.
		return timeSrc.length()>8? timeSrc.substring(0,4)+"-"+timeSrc.substring(4,6)+"-"+timeSrc.substring(6,8):timeSrc;
	}


	/**
	 * 判断是否过期
	 * @param currentTime yyyyMMdd
	 * @return 是否过期
	 */
	public boolean checkIsOutOfTime(int currentTime){
		// Parses the first eight characters of expireTime as an int and reports expired only when
		// currentTime is strictly greater. For example, a prefix of 12345678 with current 12345679
		// gives true, and with an equal value gives false. An expireTime of eight characters or
		// fewer counts as not expired. A null expireTime throws, and non-digit text throws
		// NumberFormatException.
		boolean isOut = false;
		if(expireTime.length()>8){
			int expire =Integer.valueOf(expireTime.substring(0, 8));
			if(currentTime>expire){
				isOut = true;
			}
		}
		return isOut;
	}
}
