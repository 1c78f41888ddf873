/*
 * Static access to the "SPApUser" preference file: string values are AES-encrypted with a fixed
 * key before they are written and decrypted when read, while ints are stored as given. The store
 * is created on the first call from App.context and reused after that.
 */
package qzyd.speed.nethelper.sharepreferences;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.AES;
import qzyd.speed.nethelper.utils.LogUtils;

/**
 * 存本机AP用户信息 文件名"SPApUser"
 */
public class SPApUser
{
	private static final String TAG = "SPApUser";
	private static final String fileName = "SPApUser";
	private static SharedPreferencesTool sp;

	private static SharedPreferencesTool getInstance()
	{
		if (sp == null)
		{
			sp = new SharedPreferencesTool(App.context, fileName);
		}
		return sp;
	}

	public static boolean setString(String key, String value)
	{
		String desValue = value;
		// Null or empty values skip encryption and are written as given; if encrypt throws, the
		// plain value is written instead.
		if(desValue != null && desValue.length()>0){
			try
			{
				desValue = AES.encrypt("AP_USER_AES_KEY", desValue);
			}catch (Exception e){
				LogUtils.d(TAG, e.getMessage());
			}
		}
		return getInstance().writeString(key, desValue);
	}

	public static String getString(String key)
	{
		String orgValue = getInstance().readString(key, "");;
		// A missing key reads as ""; if decrypt throws, the stored text is returned unchanged.
		if(orgValue != null && orgValue.length()>0){
			try
			{
				orgValue = AES.decrypt("AP_USER_AES_KEY", orgValue);
			}catch (Exception e){
				LogUtils.d(TAG, e.getMessage());
			}
		}
		return orgValue;
	}

	public static boolean setInt(String key, int value)
	{
		return getInstance().writeInt(key, value);
	}

	public static int getInt(String key)
	{
		return getInstance().readInt(key, 0);
	}
}
