package com.chinamobile.mcloud.common.module.loader;

import com.chinamobile.mcloud.common.base.mvp.MvpView;

import java.util.List;

/**
 * View side of a paged list: a presenter hands it a loaded page or reports that loading failed.
 */
public interface IAbsView<T> extends MvpView {

    void setData(List<T> datas);

    void loadError();
}
