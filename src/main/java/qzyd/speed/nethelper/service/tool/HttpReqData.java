/*
 * Public, changeable holder for one HTTP request's settings; every string starts empty except
 * charset, which is utf-8.
 */
package qzyd.speed.nethelper.service.tool;

public class HttpReqData
{
	public String url = "";
	public String cookie = "";
	public String referer="";
	public String content_type="";
	public String x_requested_with="";
	/**
	 * params is a StringBuffer, so callers can append to it piece by piece.
	 */
	public StringBuffer params=new StringBuffer();
	public String charset="utf-8";
	public String boundary="";
	
	public HttpReqData(){}
	
	public HttpReqData(String url_)
	{
		this();
		url=url_;
	}
}
