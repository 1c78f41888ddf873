/*
 * Serializable contact record holding a phone number, a name, a nickname, a head picture and an
 * is_family flag, reached through plain getters and setters.
 */
package qzyd.speed.bmsh.beans;

import java.io.Serializable;

public class AddressListPhoneNo implements Serializable {

	/**
	 * Leaves every string null and is_family at 0.
	 */
	public AddressListPhoneNo(){}
	/**
	 * Sets only the phone number and nickname; name and headPic stay null until their setters run.
	 */
	public AddressListPhoneNo(String phone_no,String nick_name){
		this.phone_no = phone_no;
		this.nick_name = nick_name;
	}
	public AddressListPhoneNo(String phone_no,String nick_name, String headPic){
		this.phone_no = phone_no;
		this.nick_name = nick_name;
		this.headPic = headPic;
	}
	private String name ;//联系人姓名

	private String phone_no;//电话号码1

	/**
	 * Int flag that stays 0 when no setter runs.
	 */
	private int is_family;//是否亲情网

	private String nick_name;
	private String headPic;


	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getPhone_no() {
		return phone_no;
	}
	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}
	public int getIs_family() {
		return is_family;
	}
	public void setIs_family(int is_family) {
		this.is_family = is_family;
	}

	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getHeadPic() {
		return headPic;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

}
