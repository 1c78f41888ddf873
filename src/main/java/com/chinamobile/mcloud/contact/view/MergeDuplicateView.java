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

    void setLoading(boolean show);

    /**
     * backupTextHint is optional and may be null, so an implementation must not assume there is
     * text to show.
     */
    void setBackupButton(boolean isEnable, @Nullable String backupTextHint);

    void showLoading();

    void updateProgress(ContactProgress contactProgress);

    void showError(String errorMsg);

    /**
     * restoreTextHint may be null here as well; only isEnable is always given.
     */
    void setRestoreButton(boolean isEnable,@Nullable String restoreTextHint);

    void hideLoading();

    void showSummary(ContactProgress contactProgress);

    void showBackupWaitingNetwork();

    void showBackupDone();

    void showAutoBackupState(int state);

    void dismissDialog();

    void showProgress(ContactProgress contactProgress);

    void showRestoreWaitingNetwork();

    void showRestoreDone();

    void showRestoreError();

    void showNoPermission();

    void close();

    void showLoadingMore();

    void hideLoadingMore();
    
    void showRecord(SyncRecord record);
    
    void showRecordState(SyncRecord record,boolean onlyRefreshCount);
    
    //合并结果
    void showMergeResult(MergeDuplicateModel model);

	void showLoadFailed();

	void showNoLocalContacts();

	void showCancel();
}
