/*
 * View that receives a merge result and shows or hides loading.
 */
package com.chinamobile.mcloud.contact.view;

import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;

public interface MergeResultView extends MvpView{

	void showMergeResult(MergeDuplicateModel contacts);
	
	void showLoading();
	
	void hideLoading();
	
}
