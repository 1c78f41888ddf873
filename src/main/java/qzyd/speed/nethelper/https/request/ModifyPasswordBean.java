/*
 * Plain holder for old and new passwords, web token and ccp; the constructor takes the passwords
 * first, then webToken and ccp.
 */
package qzyd.speed.nethelper.https.request;

public class ModifyPasswordBean {
    public String webToken;
    public String ccp;
    public String old_password;
    public String new_password;
    public ModifyPasswordBean(String old_password, String new_password, String webToken, String ccp) {
	    this.old_password = old_password;
	    this.new_password = new_password;
	    this.webToken = webToken;
	    this.ccp = ccp;
    }
}
