/*
 * Holds a single FamilyInfo object and nothing else.
 */
package qzyd.speed.nethelper.https.response;

public class Get_FamilyCreate_Response extends BaseResponse{

	public FamilyInfo family_info;
}
