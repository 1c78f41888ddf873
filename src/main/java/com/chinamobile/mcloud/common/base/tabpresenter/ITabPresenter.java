/*
 * Contract for one tab page: it supplies its view and reacts to being shown or hidden.
 */
package com.chinamobile.mcloud.common.base.tabpresenter;

import android.view.View;

/**
 * presenter的基类
 */
public interface ITabPresenter {

    View getView();

    /**
     * 让Presenter显示出来,初始化加载数据也需要这里
     */
    void onShow();

    /**
     * 让Presenter隐藏,释放资源,释放callback
     */
    void onHide();

}
