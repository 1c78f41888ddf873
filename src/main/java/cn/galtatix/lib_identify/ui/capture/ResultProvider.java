package cn.galtatix.lib_identify.ui.capture;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.galtatix.beans.Result;
import cn.galtatix.lib_identify.ui.session.AuthSession;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A screen flow that produces one result. The caller (on a worker thread) starts it and waits in
 * showAndWait until the flow calls finish.
 */
public abstract class ResultProvider<T> {

    /** Longest a caller waits for the user, in minutes. */
    static final int WAIT_MINUTES = 5;

    protected final Activity activity;
    protected final Result<T> result = new Result<>();
    private final CountDownLatch latch = new CountDownLatch(1);

    protected ResultProvider(Activity activity) {
        this.activity = activity;
    }

    public abstract void start();

    /**
     * Watches the page the flow opens: when it goes away before the flow has finished (the user
     * left it, or it closed on a failure), the wait ends without a value and with the message the
     * session's reporter holds for this step.
     */
    protected void startListening() {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private Activity page;

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                if (page == null && a != activity) {
                    page = a;
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == page) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    if (latch.getCount() > 0) {
                        if (result.value == null && result.msg == null) {
                            result.msg = AuthSession.instance().failureReporter.lastMessage;
                        }
                        finish();
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    /**
     * Starts the flow and blocks until it finishes. Must not be called on the main thread.
     */
    public void showAndWait() {
        start();
        try {
            latch.await(WAIT_MINUTES, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void finish() {
        latch.countDown();
    }

    public void finishResult() {
        finish();
    }

    public Result<T> getResult() {
        return result;
    }
}
