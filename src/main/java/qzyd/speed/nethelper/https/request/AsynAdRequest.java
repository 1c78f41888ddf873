/*
 * Ad request built on BaseRequest's shared fields plus a request type, one ad id and a list of ad
 * ids; it is Serializable.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

public class AsynAdRequest extends BaseRequest implements Serializable {

	public AsynAdRequest(Context context) {
		super(context);
	}


	public  String asynchReqType;
	public List<String> appAdList;
	public String appAdId;


}
