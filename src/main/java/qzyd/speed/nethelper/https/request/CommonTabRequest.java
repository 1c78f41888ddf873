package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 共通的 tab 请求参数类
 * 1---跳转链接； 2---积分话费； 3---签到积分； 4---邀请获积分； 5---视频跳转； 6---外部下载； 7---叮当流量
 */
public class CommonTabRequest extends BaseRequest
{
	public CommonTabRequest(Context context) {
		super(context);
	}
	
	/**
	 * Constants for tabClass, usable as CommonTabRequest.TabClassType.X without an outer instance.
	 * Values 1, 3 and 4 have no constant here.
	 */
	public class TabClassType
	{
	    public static final int APP_DOWNLOAD = 6;//外部下载
	    
	    public static final int VIDEO_JUMP = 5;//广告视频跳转
	    
	    public static final int RECHARGE_TAB=2;//话费积分的请求
	   
	    public static final int DINGXIANG_FLOW = 7;//叮当流量入口。
	    
	}
	public int tabClass;
}
