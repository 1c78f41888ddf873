/*
 * MVP view contract through which a presenter reports a completed restore.
 */
package com.chinamobile.mcloud.sms.sms.view;

import com.chinamobile.mcloud.common.base.mvp.MvpView;

public interface RestoreView extends MvpView {

    public void restoreSuccess();
}
