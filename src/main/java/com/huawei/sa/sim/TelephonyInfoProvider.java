package com.huawei.sa.sim;

import android.content.Context;

/**
 * Picks the SIM helper for this phone (MediaTek's dual-SIM extension where the platform has it, else
 * the platform API) and returns what it found.
 */
public class TelephonyInfoProvider {

    public SimStateConfig getSimStateConfig(Context context) {
        MtkSimHelper mtk = new MtkSimHelper();
        SimManagerBase helper = mtk.isMtkPlatform() ? mtk : new UnknownSimHelper();
        helper.context = context.getApplicationContext();
        return helper.configure(context).getConfig();
    }
}
