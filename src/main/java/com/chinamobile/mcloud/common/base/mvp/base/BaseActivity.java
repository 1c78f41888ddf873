package com.chinamobile.mcloud.common.base.mvp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.base.mvp.MvpView;

/**
 * Base of the SDK's MVP screens: creates the presenter and attaches the view before the layout is
 * set and bindView/init run, and detaches it on destroy.
 */
public abstract class BaseActivity<P extends MvpBasePresenter> extends BaseFragmentActivity {

    protected P mPresenter;

    public abstract P getPresenter();

    protected abstract MvpView getMvpView();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(getMvpView());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
