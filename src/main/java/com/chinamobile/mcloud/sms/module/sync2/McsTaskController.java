/*
 * On a TaskScheduler thread, walks McsTask.list() and changes operations by status. resumeAll
 * calls exec on each pending operation, and pauseAll calls hangup on each running one. Null
 * entries and operations in any other status are skipped, so repeated calls do not act on the same
 * operation twice.
 */
package com.chinamobile.mcloud.sms.module.sync2;

import android.content.Context;

import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.huawei.mcs.base.McsTask;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;

public class McsTaskController {
    public static void resumeAll(final Context context) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                for (McsOperation op : McsTask.list()) {
                    if(op == null ||  McsStatus.pendding != op.status){
                        continue;
                    }
                    op.exec();
                }
            }
        });
    }

    public static void pauseAll(final Context context) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                for (McsOperation op : McsTask.list()) {
                    if(op == null || McsStatus.running != op.status){
                        continue;
                    }
                    op.hangup();
                }
            }
        });
    }
}
