/*
 * Copies the caller and called numbers and their service numbers from the app's CallBackEntity
 * into an object the service reads through getters.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/** A call-back request (the server rings both numbers) as the service takes it. */
public class InnerCallBackEntity {

    private String caller;
    private String called;
    private String callerSerNum;
    private String calledSerNum;

    /**
     * A null entity still gives an object, with all four fields null, so callers get no null
     * result but must handle null numbers.
     */
    public static InnerCallBackEntity init(ECVoIPCallManager.CallBackEntity entity) {
        InnerCallBackEntity inner = new InnerCallBackEntity();
        if (entity != null) {
            inner.caller = entity.caller;
            inner.called = entity.called;
            inner.callerSerNum = entity.callerSerNum;
            inner.calledSerNum = entity.calledSerNum;
        }
        return inner;
    }

    public String getCaller() {
        return caller;
    }

    public String getCalled() {
        return called;
    }

    public String getCallerSerNum() {
        return callerSerNum;
    }

    public String getCalledSerNum() {
        return calledSerNum;
    }
}
