/*
 * Public holder for an HTTP result: text body, image, cookie and error text.
 */
package qzyd.speed.nethelper.service.tool;

import android.graphics.Bitmap;

public class HttpRespData
{
	public String content="";
	public Bitmap bitmap=null;
	public String cookie="";
	public String err_msg = "";	
}
