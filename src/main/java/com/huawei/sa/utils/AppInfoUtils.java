/*
 * Finds the Linux uid that owns a local socket, and lists installed packages. getUidByAddress
 * builds a hex address:port key, runs a shell pipeline over /proc/net/tcp or /proc/net/udp, and
 * passes the output to findUidInProcNet, which takes the uid column of the matching row. The
 * package helpers query PackageManager and return package names: those requesting INTERNET, those
 * without the system flag, or all of them. getVersionName reads this app's own version name.
 */
package com.huawei.sa.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppInfoUtils {
	private static final String TAG=AppInfoUtils.class.getSimpleName();
	private static final String CHARSET_NAME="UTF-8";

	/**
	 * localport is only upper-cased and joined after a colon, so it must already be hex. Returns
	 * null when no row matches or reading fails.
	 */
	public static String getUidByAddress(String localAddress,String localport,boolean TcpConnection) {
		BufferedInputStream bufferIn=null;
		Process proc=null;
		Runtime runtime = Runtime.getRuntime();
		String uid=null;
		try {
			AppLogger.logMessage(TAG,"localAddress"+localAddress);
			AppLogger.logMessage(TAG,"HexString Port:"+localport.toUpperCase(Locale.getDefault()));
			String addressAndPort =NetworkUtils.reverseHex(NetworkUtils.ipToHex(localAddress))+":"+localport.toUpperCase(Locale.getDefault());
			AppLogger.logMessage(TAG,"addressAndPort: "+addressAndPort);
			final String commandLine;
			if(TcpConnection){
				// grep -w keeps only lines where the key appears as a whole word, which reduces
				// the table to candidate rows.
				commandLine="cat /proc/net/tcp | grep -w "+addressAndPort;
			}else {
				commandLine="cat /proc/net/udp | grep -w "+addressAndPort;
			}
            // Runs through sh -c so that the pipe is interpreted by a shell.
            String[] strings = {"sh", "-c", commandLine};
			proc = runtime.exec(strings);
			bufferIn=new BufferedInputStream(proc.getInputStream());
			byte[] b =new byte[8192];
		    int  len=0;
		    StringBuffer tmpIObuff = new StringBuffer();
		    // Reads the output in 8192-byte chunks and decodes each chunk as UTF-8 before
		    // appending it.
		    while ((len=bufferIn.read(b)) !=-1) {
		    	tmpIObuff.append(new String(b,0,len,CHARSET_NAME));
		    }
		    String result=tmpIObuff.toString();
		    uid=findUidInProcNet(addressAndPort, result);
		    tmpIObuff.setLength(0);
		}catch (IOException e) {
			AppLogger.logMessage(TAG,"read system file errror:"+e.getMessage());
	    }finally{
	    	if(bufferIn!=null){
	    		try {
					bufferIn.close();
				} catch (IOException e) {
					AppLogger.logMessage(TAG,"read system file errror:"+e.getMessage());
				}
	    	}
	    	if(proc!=null){
	    		try {
					proc.getErrorStream().close();
					proc.getOutputStream().close();
				} catch (IOException e) {
					AppLogger.logMessage(TAG,"read system file errror:"+e.getMessage());
				}
	    		proc.destroy();
	    	}
	    }
		return uid;
	}

	/**
	 * 从proc/net/tcp或者proc/net/udp中找到对应的uid
	 * @param addressAndPort 地址与端口的16进制表示
	 * @param tmpIObuff  proc/net/tcp或者proc/net/udp的内容
	 * @return 返回对应的uid
	 */
	private static String findUidInProcNet(String addressAndPort, String tmpIObuff) {
		String uid = null;
		StringBuilder builder = new StringBuilder(50);
		builder.append("");
		// The separator string alone is the split pattern; the empty append adds nothing to it.
		builder.append(System.getProperty("line.separator"));
		final String[] currentTcpsTable = tmpIObuff.split(builder.toString());
		if (currentTcpsTable.length>0) {
			for (String itemTcp :  currentTcpsTable) {
				String eachLine =itemTcp.replaceAll(" +", "X");
				String[] each = eachLine.split("X");
				AppLogger.logMessage(TAG,"each len"+each.length+itemTcp);
				if (each.length>8) {
					String addressAndPort2=each[2];
					if (addressAndPort2.equals(addressAndPort)) {
						uid=each[8];
						break;
					}
				}
			}
		}
		return uid;
	}

	/**
	 * Adds a package name once for each INTERNET entry in its requestedPermissions. Apps without
	 * permissions or with an empty name are left out.
	 */
	public  static ArrayList<String>  getPackagesWithInternet(Context context){
		PackageManager pmManager = context.getPackageManager();
        // GET_PERMISSIONS fills requestedPermissions. GET_UNINSTALLED_PACKAGES also includes
        // packages that were removed but kept their data.
        List<PackageInfo> packinfos =  pmManager.getInstalledPackages(PackageManager.GET_PERMISSIONS | PackageManager.GET_UNINSTALLED_PACKAGES);
        int iii=0;
        ArrayList<String> appNames = new ArrayList<String>(20);
        for (PackageInfo info : packinfos) {
        	iii++;
        	// Logs the package total only once, when the counter reaches the last entry.
        	if(packinfos.size()==iii){
        		AppLogger.logMessage(TAG,"packinfos.size()= "+iii);
        	}
			String[] premissions = info.requestedPermissions;  //获取到app所需要的权限
			if(premissions!=null&&premissions.length>0){
				for (String premission : premissions) {
					if ("android.permission.INTERNET".equals(premission)) {
						String appName = info.applicationInfo.packageName;
						if(!TextUtils.isEmpty(appName)){
							appNames.add(appName);
						}
					}
				}
			}
        }
		return appNames;
	}
	public  static ArrayList<String>  getInstalledPackageNames(Context context){
		PackageManager pmManager = context.getPackageManager();
        List<PackageInfo> packinfos =  pmManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        ArrayList<String> appNames = new ArrayList<String>(20);
        for (PackageInfo info : packinfos) {
        	appNames.add(info.applicationInfo.packageName);
		}
		return appNames;
	}

	/**
	 * Keeps an app only when its FLAG_SYSTEM bit is clear.
	 */
	public  static ArrayList<String>  getNonSystemPackageNames(Context context){
		PackageManager pmManager = context.getPackageManager();
		List<ApplicationInfo> listAppcations = pmManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		ArrayList<String> appNames = new ArrayList<String>(20);
		for (ApplicationInfo app : listAppcations) {
			if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				appNames.add(app.packageName);
			}
		}
		return appNames;
	}
	
	/**
	 * Returns "" when versionName is empty or null, or when the lookup throws. The exception is
	 * logged.
	 */
	public static String getVersionName(Context mContext) {
		String versionName = "";
		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			versionName = packageInfo.versionName;
			if (TextUtils.isEmpty(versionName)) {
				return "";
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		return versionName;
	}
}
