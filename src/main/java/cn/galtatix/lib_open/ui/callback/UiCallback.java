/*
 * Contract for the UI-facing callback of a flow. It is prepared with a result, a Handler and an
 * activity. It exposes a tag, an intent filter, a UiState and a typed result, and it is told when
 * the flow finishes.
 */
package cn.galtatix.lib_open.ui.callback;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Handler;

import cn.galtatix.lib_open.ui.presenter.model.OpenResult2;
import cn.galtatix.lib_open.ui.presenter.model.UiState;

public interface UiCallback<R> {

    void onPrepare(OpenResult2 result, Handler handler, Activity activity);


    String getTag();


    IntentFilter getIntentFilter();


    void onFinish();


    UiState getState();


    R getResult();


    /**
     * The status page showing this callback's progress has gone.
     */
    default void onStatusDestroyed() {
    }
}
