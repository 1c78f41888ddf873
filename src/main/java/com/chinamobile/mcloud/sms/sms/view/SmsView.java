/*
 * Thread-list view contract that adds callbacks for delete success, delete completion, select-all
 * and deselect-all.
 */
package com.chinamobile.mcloud.sms.sms.view;

import com.chinamobile.mcloud.common.module.loader.IAbsView;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;

public interface SmsView extends IAbsView<SMSThreads> {

    public void onDeleteSuccess();

    public void onDeleteFinished();

    public void onSelectAll();

    public void onDeselectAll();
}
