package com.chinamobile.mcloud.common.base.mvp;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Base presenter: holds the application context and a weak reference to its view, which is
 * attached by the screen and detached when it is destroyed (getView then returns null).
 */
public abstract class MvpBasePresenter<V extends MvpView> {

    protected Context mContext;
    private WeakReference<V> viewRef;

    public MvpBasePresenter(Context context) {
        this.mContext = context;
    }

    public void attachView(V view) {
        viewRef = view == null ? null : new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }
}
