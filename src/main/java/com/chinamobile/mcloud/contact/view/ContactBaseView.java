/*
 * Adds nothing to MvpView; a marker type that views implement.
 */
package com.chinamobile.mcloud.contact.view;

import com.chinamobile.mcloud.common.base.mvp.MvpView;

public interface ContactBaseView extends MvpView{

}
