/*
 * Password-change request whose constructor copies four fields from a ModifyPasswordBean; a null
 * bean throws NullPointerException on the first copy.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class ModifyPassword_Request extends BaseRequest {
    public String webToken;
    public String ccp;
    public String old_password;
    public String new_password;
	public ModifyPassword_Request(Context mContext,ModifyPasswordBean bean) {
		super(mContext);
		this.old_password = bean.old_password;
		this.new_password = bean.new_password;
		this.webToken = bean.webToken;
		this.ccp = bean.ccp;
	}
}
