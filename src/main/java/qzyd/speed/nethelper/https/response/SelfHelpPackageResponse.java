/*
 * Wraps a single SelfHelpPackageInfos, which holds the four package lists, in a BaseResponse.
 */
package qzyd.speed.nethelper.https.response;

public class SelfHelpPackageResponse extends BaseResponse {

	public SelfHelpPackageInfos selfHelpPackageInfos;
}
