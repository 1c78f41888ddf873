/*
 * Stores message-detail strings in the "message_detail" preference file, AES-encrypting them with
 * a fixed key on write and decrypting them on read. The store is created on the first call from
 * App.context.
 */
package qzyd.speed.nethelper.sharepreferences;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.AES;

/**
 * TODO:资讯信息详情
 */

public class SPMessageDetail
{
	private static final String fileName = "message_detail";
	private static SharedPreferencesTool sp;
	private static String encryptKey = "MESSAGE_DETAIL_AES_KEY";

	private static SharedPreferencesTool getInstance()
	{
		if (sp == null)
		{
			sp = new SharedPreferencesTool(App.context, fileName);
		}
		return sp;
	}

	public static boolean setMessageDetail(String key, String value)
	{
		String data = null;
		try
		{
			// If encrypt throws, data stays null and null is what gets written.
			data = AES.encrypt(encryptKey, value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return getInstance().writeString(key, data);
	}

	public static String getMessageDetail(String key)
	{
		String data = null;
		data = getInstance().readString(key, "");
		// A missing or empty entry returns "" without decrypting, and a failed decrypt also
		// returns "", so callers get "" rather than an exception.
		if (!data.equals(""))
		{
			try
			{
				data = AES.decrypt(encryptKey, data);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				data = "";
			}
		}
		else
		{
			data = "";
		}
		return data;
	}
}
