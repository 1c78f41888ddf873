/*
 * Serializable holder for one phone-book entry: a name, number, integer family flag, nickname and
 * head-picture string, each with a plain getter and setter. The two- and three-argument
 * constructors set only the number, the nickname and optionally the picture, so name stays null
 * and is_family stays 0 until their setters are called.
 */
package qzyd.speed.nethelper.beans;

import java.io.Serializable;

public class AddressListPhoneNo implements Serializable {
    private String name;
    private String phone_no;
    /**
     * An int rather than a boolean. Nothing here limits its values, and it starts at 0.
     */
    private int is_family;
    private String nick_name;
    private String headPic;

    public AddressListPhoneNo() {
    }

    public AddressListPhoneNo(String phone_no, String nick_name) {
        super();
        this.phone_no = phone_no;
        this.nick_name = nick_name;
    }

    public AddressListPhoneNo(String phone_no, String nick_name, String headPic) {
        super();
        this.phone_no = phone_no;
        this.nick_name = nick_name;
        this.headPic = headPic;
    }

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
