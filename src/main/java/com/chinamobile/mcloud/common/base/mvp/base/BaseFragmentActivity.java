/*
 * Base activity that stores itself as mActivity and mContext, removes the title bar, and then
 * inflates the subclass layout. After that it runs the bindView and init hooks, in that order,
 * during onCreate.
 */
package com.chinamobile.mcloud.common.base.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.chinamobile.mcloud.common.base.mvp.MvpView;

/**
 * 功能：封装基础组件
 * 1、去除标题栏
 * 2、提取mActivity、mContext
 * <p>
 * Activity的基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements MvpView{

    public Activity mActivity;
    public Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在Activity中获取上下文
        mActivity = this;
        mContext = this;
        // This must come before setContentView, because the framework rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutRes());
        // bindView runs before init, so init can rely on views that a subclass looked up in
        // bindView.
        bindView();
        init();
    }

    /**
     * 设置根布局
     *
     * @return 根布局ID
     */
    protected abstract int getLayoutRes();

    protected void bindView() {

    }

    protected abstract void init();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
