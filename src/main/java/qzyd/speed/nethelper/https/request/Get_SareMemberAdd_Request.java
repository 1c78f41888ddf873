/*
 * Request naming a main number, an operation code and the member phone entries it applies to;
 * members stays null until assigned.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.util.List;

import qzyd.speed.nethelper.beans.AddressListPhoneNo;

public class Get_SareMemberAdd_Request extends BaseRequest {
	public String main_msisdn;
	public int opr_code;
	public List<AddressListPhoneNo> members;
	public Get_SareMemberAdd_Request(Context mContext) {
		super(mContext);
	}
}
