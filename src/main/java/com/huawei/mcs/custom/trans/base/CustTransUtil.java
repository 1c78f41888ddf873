/*
 * Maps a transfer task's type, mode and autoFlag to an integer event code, and logs any
 * combination it does not cover.
 */
package com.huawei.mcs.custom.trans.base;

import com.huawei.mcs.cloud.trans.base.upload.model.TransTask;
import com.huawei.tep.utils.Logger;

public class CustTransUtil {
    public static final String TAG = "CustTransUtil";

    public static int getEventType(TransTask task) {
        if (task.type == 1) {
            return 12;
        }
        if (task.type == 0) {
            return 1;
        }
        if (task.type == 4) {
            if (task.mode == 1) {
                return task.autoFlag == 1 ? 18 : 34;
            }
            if (task.mode == 3) {
                return task.autoFlag == 1 ? 21 : 35;
            }
            if (task.mode == 12) {
                return task.autoFlag == 1 ? 22 : 26;
            }
        } else if (task.type == 5) {
            if (task.mode == 1) {
                return 29;
            }
            if (task.mode == 3) {
                return 32;
            }
            if (task.mode == 12) {
                return 33;
            }
        }
        // Unmatched combinations, including type 4 or 5 with a mode other than 1, 3 or 12, fall
        // back to 12, the same code as type 1; for example type 4, mode 3, autoFlag 0 returns 35,
        // but mode 2 lands here.
        Logger.e(TAG, "transTask, getEventType, type = " + task.type + " mode = " + task.mode + " autoflag = " + task.autoFlag);
        return 12;
    }
}
