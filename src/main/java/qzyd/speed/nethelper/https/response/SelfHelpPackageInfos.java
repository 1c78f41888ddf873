/*
 * Groups four PackageInfo lists, for flow, phone, MMS and SMS packages. Each list has its own int
 * mustChoose field, which is 0 when the server leaves it out.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class SelfHelpPackageInfos {
	public int flowPackage_mustChoose;
	public int phonePackage_mustChoose;
	public int mmsPackage_mustChoose;
	public int smsPackage_mustChoose;
	public List<PackageInfo> flowPackageList;
	public List<PackageInfo> phonePackageList;
	public List<PackageInfo> mmsPackageList;
	public List<PackageInfo> smsPackageList;

}
