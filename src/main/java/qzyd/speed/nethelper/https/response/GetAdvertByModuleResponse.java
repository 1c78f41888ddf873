/*
 * Holds a number and a list of module ad groups, and finds the ad list of one module by its code.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qzyd.speed.nethelper.beans.GetByModule;
import qzyd.speed.nethelper.beans.UnifiedAdInfo;
import qzyd.speed.nethelper.utils.CommhelperUtil;

public class GetAdvertByModuleResponse extends BaseResponse{
	/**
	 * 模块广告
	 */
	public List<GetByModule> uadList = new ArrayList<>();
	/**
	 * 号码
	 */
	public String msisdn;
	
	/**
	 * 通过moduleCode获取广告
	 */
	public List<UnifiedAdInfo> getAdsByModule(String moduleCode) {
		
		if (!CommhelperUtil.isEmpty(uadList)) {
			Iterator<GetByModule> iterator = uadList.iterator();
			while (iterator.hasNext()) {
				GetByModule getByModule = iterator.next();
				// The first group whose code matches wins, and later duplicates are ignored. A
				// null argument never matches, but a group with a null moduleCode throws here.
				if (getByModule.moduleCode.equals(moduleCode)) {
					return getByModule.uadList;
				}
			}
		}
		
		// Returns null rather than an empty list when nothing matches, so callers must check for
		// it.
		return null;
	}
}
