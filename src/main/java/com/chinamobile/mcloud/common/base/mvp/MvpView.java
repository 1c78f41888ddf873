package com.chinamobile.mcloud.common.base.mvp;

/**
 * mvp中的view层
 */
public interface MvpView {
}
