package com.melvera.cmallmedialib.utils.httputils.callback;

/** Result of a request, on the main thread. */
public interface ICommCallback<T> {
    void onSucceed(T result);

    void onFailed(Throwable e);
}
