/*
 * Base for presenters implementing UiCallback. It keeps the shared pieces: the unwrapped activity,
 * a UiState, a ValueHolder for the typed result and an optional CountDownLatch. The cover
 * broadcasts go through LocalBroadcastManager, so only receivers registered inside the same app
 * get them. onFinish counts the latch down if it exists and is still open.
 */
package cn.galtatix.lib_open.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.lib_open.ui.callback.UiCallback;
import cn.galtatix.lib_open.ui.presenter.model.OpenResult2;
import cn.galtatix.lib_open.ui.presenter.model.UiState;
import cn.miletro.fourbean.detail.ValueHolder;

import java.util.concurrent.CountDownLatch;

public abstract class BasePresenter<T> implements UiCallback {
    protected Activity activity;
    protected UiState state;
    protected ValueHolder<T> resultHolder;


    public void sendCoverBroadcast(String action) {
        Intent intent = new Intent(action);
        // The same action is sent with @COVER true here and false by sendUncoverBroadcast, so one
        // receiver can tell them apart.
        intent.putExtra("@COVER", true);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    public void sendUncoverBroadcast(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("@COVER", false);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }


    /**
     * Left null by this class; a subclass must create it before releaseLatch or onFinish does
     * anything.
     */
    protected CountDownLatch latch;

    public BasePresenter(Activity activity) {
        this.activity = ObjectUtils.unwrap(activity);
        state = new UiState();
        resultHolder = new ValueHolder<>();
    }


    protected void releaseLatch() {
        // Stops at zero: with a count of 1, the first call opens the latch and later calls do
        // nothing.
        if (latch != null && latch.getCount() > 0) {
            latch.countDown();
        }
    }

    public ValueHolder<T> getResultHolder() {
        return resultHolder;
    }

    @Override
    public void onPrepare(OpenResult2 result, Handler handler, Activity activity) {

    }

    /**
     * UiCallback is implemented without a type argument, so this returns Object, namely the holder
     * itself rather than its value.
     */
    @Override
    public Object getResult() {
        return getResultHolder();
    }

    @Override
    public void onFinish() {
        releaseLatch();
    }

    @Override
    public IntentFilter getIntentFilter() {
        // An IntentFilter with no actions matches no intents unless a subclass adds some.
        return new IntentFilter();
    }


    @Override
    public UiState getState() {
        return state;
    }
}
