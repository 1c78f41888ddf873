/*
 * Badge showing the number of transfer tasks, hidden at zero and capped at "99+". It is refreshed
 * whenever TransmissionTaskReceiver reports a task change. Refreshes go through one throttling
 * runnable, so a burst of broadcasts queries the count at most about once a second, with one
 * delayed run catching the last change.
 */
package com.chinamobile.mcloud.common.widget.transmissionicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;
import com.huawei.tep.utils.Logger;

public class TransmissionIcon extends FrameLayout implements TransmissionTaskReceiver.TaskChangeListener {
    private final String TAG = "TransmissionIcon";
    private TextView taskCountText;
    private Runnable updateTaskCountRunnable;
    private final long updateIntervalMs = 1000;
    private boolean isUpdateQueued = false;
    private long lastUpdateTime = 0;
    private TransmissionTaskReceiver taskHelper;

    public TransmissionIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initLogic comes first because it creates the runnable posted below, and also the
        // receiver, which starts listening at once.
        initLogic();
        initView();
        post(updateTaskCountRunnable);
    }

    private void initView() {
        inflate(getContext(), R.layout.mcloud_sdk_common_transmission_icon_layout, this);
        taskCountText = (TextView) findViewById(R.id.transmission_icon_task_count);
    }

    private void initLogic() {
        taskHelper = new TransmissionTaskReceiver(getContext(), this);
        updateTaskCountRunnable = new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // Example: after an update at t=0, a change at t=300 ms schedules a run at t=1300
                // ms that updates; further changes before then find isUpdateQueued set and do
                // nothing.
                if (currentTime - lastUpdateTime > updateIntervalMs) {
                    Logger.i(TAG, "updateTaskCountRunnable updateTaskCount");
                    updateTaskCount(taskHelper.getTransmissionTaskCount());
                    lastUpdateTime = System.currentTimeMillis();
                    isUpdateQueued = false;
                } else if (!isUpdateQueued) {
                    postDelayed(updateTaskCountRunnable, updateIntervalMs);
                    isUpdateQueued = true;
                }
            }
        };
    }

    @Override
    public void onTransmissionTaskChange() {
        Logger.i(TAG, "onTransmissionTaskChange");
        post(updateTaskCountRunnable);
    }

    private void updateTaskCount(int count) {
        // A zero or negative count hides the text rather than showing 0.
        if (count <= 0) {
            taskCountText.setText("");
            taskCountText.setVisibility(View.GONE);
        } else if (count <= 99) {
            taskCountText.setText(Integer.toString(count));
            taskCountText.setVisibility(View.VISIBLE);
        } else {
            taskCountText.setText("99+");
            taskCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops change broadcasts; runs already posted are not removed.
     */
    public void release(){
        if(taskHelper != null){
            taskHelper.unregister();
        }
    }
}
