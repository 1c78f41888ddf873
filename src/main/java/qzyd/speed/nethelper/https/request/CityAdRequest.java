/*
 * City ad request adding one ad id to BaseRequest's fields; it is Serializable.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.io.Serializable;

public class CityAdRequest extends BaseRequest implements Serializable {

	public CityAdRequest(Context context) {

		super(context);
	}


	public String appAdId;


}
