/*
 * Starts the open-platform flow. The caller sets a status callback, then calls open with an
 * activity and organization and app IDs. open checks those values and writes them into the shared
 * OpenSession singleton, then starts an OpenCtidService with the same activity and callback.
 */
package cn.galtatix.module_ctid_open_third;

import android.app.Activity;

import cn.galtatix.common.lib.util.ArgumentChecker;
import cn.galtatix.lib_open.opencontrol.OpenCtidService;
import cn.galtatix.lib_open.ui.session.OpenSession;
import cn.galtatix.lib_open.ui.status.OpenStatusBack;

public class CtidService {
    private OpenStatusBack openStatusBack;

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public String getVersion() {
        return Version.CODE;
    }

    /**
     * 设置状态回调。
     *
     * @param openStatusBack 状态回调
     * @return 供链式调用
     */
    public CtidService setOpenStatusBack(OpenStatusBack openStatusBack) {
        this.openStatusBack = openStatusBack;
        return this;
    }

    /**
     * 启动开放平台流程。
     *
     * @param params 用于封装参数。
     */
    public void open(OpenParams params) {
        // Reset runs before validation, so the session is cleared even when checkValid throws on
        // bad params.
        OpenSession.reset();
        ArgumentChecker.checkValid(params);
        OpenSession.getInstance().organizeId = params.organizeID;
        OpenSession.getInstance().appId = params.appID;
        // This is whatever setOpenStatusBack last stored, or null if it was never called, so set
        // the callback before open.
        OpenSession.getInstance().statusBack = openStatusBack;
        OpenCtidService openCtidService = new OpenCtidService(params.activity, openStatusBack);
        try {
            openCtidService.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from start is printed, then rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public static class OpenParams implements ArgumentChecker.Checkable {
        public Activity activity;
        public String organizeID;
        public String appID;
    }

}
