/*
 * Request listing the ModuleInfo entries whose ads are wanted, plus BaseRequest's shared fields.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.util.List;

import qzyd.speed.nethelper.beans.ModuleInfo;

public class GetAdvertByModuleRequest extends BaseRequest {

  public  List<ModuleInfo> 	getByModuleList;
	
	
	
	
	public GetAdvertByModuleRequest(Context context) {
		super(context);
	}
	
}
