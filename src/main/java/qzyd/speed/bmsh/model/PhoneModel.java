/*
 * Bean of parameters for phone number and friend lookups: a recommend code, an add type, remark
 * text, a search keyword, an exclusion list, friend numbers as a string and as a list, an
 * operation type, validation info, address book numbers and a phone number. Each accessor stores
 * or returns its field unchanged, and lists are kept by reference. It is not Serializable.
 */
package qzyd.speed.bmsh.model;

import java.util.List;

/**
 * 获取手机号
 *
 */
public class PhoneModel {
	/**
	 * 推荐码
	 */
	private String recommedPhoneNo;
	/**
	 * 获取邀码地址：1:分享邀请码邀请、2：填写邀请码邀请
	 */
	private String friendAddType;
	/**
	 * 发送消息
	 */
	private String remark;
	/**
	 * 查询方式 18000000000
	 */
	private String cxKeyWord;
	/**
	 * 排除关注
	 */
	private List<String> exclusiveFNos;
	/**
	 * 指定一个或多个朋友进行校验，多个以逗号分隔
	 */
	private String friendPhoneNo;

	/**
	 * 搜索类型	 1--本次联通	 2--跨网	 3--用户输入 	 4--推荐
	 */
	private String optType;


	/**
	 * These accessors sit above the validationInfo declaration. Java allows fields anywhere in a
	 * class body, so the order has no effect.
	 */
	public String getValidationInfo() {
		return validationInfo;
	}

	public void setValidationInfo(String validationInfo) {
		this.validationInfo = validationInfo;
	}

	private String validationInfo;

	private List<String> addressBookNos;

	/**
	 * 指定一个或多个朋友进行校验，多个以逗号分隔
	 */
	private List<String> friendPhoneNos;
	private String phoneNo;

	/**
	 * friendPhoneNo (a comma-separated string) and friendPhoneNos (a list) are separate fields.
	 * Nothing here derives one from the other, so setting one leaves the other unchanged.
	 */
	public String getFriendPhoneNo() {
		return friendPhoneNo;
	}

	public void setFriendPhoneNo(String friendPhoneNo) {
		this.friendPhoneNo = friendPhoneNo;
	}

	public List<String> getFriendPhoneNos() {
		return friendPhoneNos;
	}

	public void setFriendPhoneNos(List<String> friendPhoneNos) {
		this.friendPhoneNos = friendPhoneNos;
	}

	public String getCxKeyWord() {
		return cxKeyWord;
	}

	public void setCxKeyWord(String cxKeyWord) {
		this.cxKeyWord = cxKeyWord;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	/**
	 * 通讯录
	 */
	public List<String> getAddressBookNos() {
		return addressBookNos;
	}

	/**
	 * 通讯录
	 */
	public void setAddressBookNos(List<String> addressBookNos) {
		this.addressBookNos = addressBookNos;
	}

	/**
	 * 推荐码
	 */
	public String getRecommedPhoneNo() {
		return recommedPhoneNo;
	}

	/**
	 * 推荐码
	 */
	public void setRecommedPhoneNo(String recommedPhoneNo) {
		this.recommedPhoneNo = recommedPhoneNo;
	}

	/**
	 * The exclusion list is kept as passed. Null is allowed, and duplicates are neither removed
	 * nor checked.
	 */
	public List<String> getExclusiveFNos() {
		return exclusiveFNos;
	}

	public void setExclusiveFNos(List<String> exclusiveFNos) {
		this.exclusiveFNos = exclusiveFNos;
	}

	/**
	 * optType and friendAddType hold their codes as strings, so a code is set as "1", not as the
	 * number 1.
	 */
	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public String getFriendAddType() {
		return friendAddType;
	}

	public void setFriendAddType(String friendAddType) {
		this.friendAddType = friendAddType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
