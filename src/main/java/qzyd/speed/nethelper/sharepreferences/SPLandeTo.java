/*
 * Plain string reads and writes on the "LandeToPrefs" preference file, with no encryption; a
 * missing key reads as "". The store is created on the first call from App.context.
 */
package qzyd.speed.nethelper.sharepreferences;

import qzyd.speed.nethelper.app.App;

/**
 * TODO:DroidWall防火墙信息，key值名称不能重复，文件名"LandeToPrefs"
 */
public class SPLandeTo
{
	private static final String fileName = "LandeToPrefs";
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
		return getInstance().writeString(key, value);
	}

	public static String getString(String key)
	{
		return getInstance().readString(key, "");
	}
}
