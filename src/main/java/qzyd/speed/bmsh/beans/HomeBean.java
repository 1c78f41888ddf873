/*
 * Home entry holding a title, an int image value, an Intent and an optional message.
 */
package qzyd.speed.bmsh.beans;

import android.content.Intent;

public class HomeBean {

	public HomeBean(String title,int image,Intent intent){
		this.title=title;
		this.image=image;
		this.intent=intent;
	}
	public HomeBean(String title,int image,Intent intent,String msg){
		this.title=title;
		this.image=image;
		this.intent=intent;
		this.msg=msg;
	}
	public String title="";
	public int image;
	public Intent intent;
	public String msg;
	
	public void setIntentParam(String key, String value){
		// intent must be non-null; the constructors store whatever is passed.
		intent.putExtra(key, value);
	}
}
