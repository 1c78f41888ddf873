/*
 * Card-binding request: BaseRequest's shared fields plus trade ids and a pay channel, set by the
 * caller.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.io.Serializable;

public class BindCardRequest extends BaseRequest implements Serializable{
	public BindCardRequest(Context context) {
		super(context);
	}
	

	public String tradeId;
	
	public long lfpsuId;
	
	public String tradeNo;
	
	public String payChanner;
}
