package com.melvera.cmallmedialib.utils.httputils.callback;

import com.melvera.cmallmedialib.utils.CmosLog;

/** A callback that logs failures unless it handles them itself. */
public abstract class CommCallback<T> implements ICommCallback<T> {
    @Override
    public void onFailed(Throwable e) {
        CmosLog.e("CommCallback", "request failed: " + e);
    }
}
