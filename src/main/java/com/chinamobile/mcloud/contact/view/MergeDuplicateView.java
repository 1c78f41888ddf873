package com.chinamobile.mcloud.contact.view;

import android.support.annotation.Nullable;

import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.contact.model.ContactProgress;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.chinamobile.mcloud.contact.model.SyncRecord;

/**
 * Screen contract for the duplicate-merge flow; arguments marked Nullable may arrive as null.
 */
public interface MergeDuplicateView extends MvpView{


    void showMessage(@Nullable String message);

    void setLoading(boolean pullToRefresh);

    /**
     * message is optional and may be null, so an implementation must not assume there is text to
     * show.
     */
    void setResult(boolean result, @Nullable String message);

    void showLoading();

    void updateProgress(ContactProgress contactProgress);

    void showError(String errorMsg);

    /**
     * message may be null here as well; only isCurrentAccount is always given.
     */
    void finishWithResult(boolean isCurrentAccount,@Nullable String message);

    void hideLoading();

    void showSummary(ContactProgress contactProgress);

    void clearList();

    void refresh();

    void showCount(int size);

    void dismissDialog();

    void showProgress(ContactProgress contactProgress);

    void showEmpty();

    void hideEmpty();

    void showContent();

    void showNoPermission();

    void close();

    void showLoadingMore();

    void hideLoadingMore();
    
    void showRecord(SyncRecord record);
    
    void showRecordState(SyncRecord record,boolean showDivider);
    
    //合并结果
    void showMergeResult(MergeDuplicateModel model);

	void showSuccess();

	void showFailure();

	void showCancel();
}
