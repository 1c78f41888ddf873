package com.chinamobile.mcloud.common.module.xrv.adapter;

/**
 * Chooses the row layout per item for a CommonAdapter with several row types.
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
