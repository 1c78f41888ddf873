/*
 * Reports two message counts, total and unread, to a MsgCallback. Type 0 sends a GetUniMsgRequest
 * built from McsConfig settings and, on success, forwards the response's count and unread sum.
 * Type 1 counts messages in the local database, and any other type only logs a warning. Every
 * event passes through callback, which updates status and the shared result before forwarding with
 * no node array.
 */
package com.huawei.mcs.cloud.msg.operation;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.uniMsgFetch.GetUniMsgInput;
import com.huawei.mcs.cloud.msg.uniMsgFetch.GetUniMsgOutput;
import com.huawei.mcs.cloud.msg.request.GetUniMsgRequest;
import com.huawei.tep.utils.Logger;

/**
 * SumMsg 查询消息数目
 */
public class SumMsg extends McsOperation
{
    private static final String TAG = "SumMsg";

    private int msgType;//0 cloud | 1 local

    private GetUniMsgRequest mGetUniMsgReq;

    private MsgCallback msgCallback;

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent mcsEvent, McsParam mcsParam)
    {
        Logger.i(TAG, "mcsCallback, event = " + mcsEvent);

        result = request.result;

        // Pending events are forwarded at once without counts.
        if (mcsEvent == McsEvent.pendding)
        {
            callback(mcsEvent, result.mcsError, result.mcsDesc, null);
            return 0;
        }

        switch (mcsEvent)
        {
            case success:
                GetUniMsgOutput response = ((GetUniMsgRequest) request).response;
                if (response != null)
                {
                    // paramInt holds total then unread, for example {120, 3}.
                    int[] messageCounts = { response.uniMsgSet.count, response.uniMsgSet.unreadMsgSum };
                    McsParam param = new McsParam();
                    param.paramInt = messageCounts;
                    callback(mcsEvent, result.mcsError, result.mcsDesc, param);
                }
                else
                {
                    // A success with no parsed response is reported as an error instead.
                    callback(McsEvent.error, McsError.IllegalOutputParam, "Request.output is null", null);
                }
                break;

            case pendding:
            case error:
                callback(mcsEvent, result.mcsError, result.mcsDesc, null);
                break;

            // Any other event from the request is dropped without a callback.
            default:
                break;
        }

        return 0;
    }

    public SumMsg(Object invoker, MsgCallback msgCB, int type)
    {
        init(invoker, msgCB, type);
    }

    @Override
    public void exec()
    {
        Logger.i(TAG, "exec begin");
        if (!preExec())
        {
            Logger.d(TAG, "SumMsg preExec : false");
            return;
        }

        // Dispatches on the type given at construction.
        if (msgType == 0)
        {
            // 请求云端短信
            sendGetUniMsgReq();
        }
        else if(msgType == 1)
        {
            sumLocalMsg();
        }
        else
        {
            Logger.w(TAG, "SumMsg: the type param is invalid.");
        }
    }

    @Override
    public void pause()
    {
        Logger.i(TAG, "pause begin");

        if (prePause())
        {
            // Cancels the request if one exists, then reports paused with the last stored result.
            if (mGetUniMsgReq != null)
            {
                mGetUniMsgReq.cancel();
            }

            callback(McsEvent.paused, result.mcsError, result.mcsDesc, null);
        }
    }

    @Override
    public void cancel()
    {
        Logger.i(TAG, "cancel begin");

        if (preCancel())
        {
            if (mGetUniMsgReq != null)
            {
                mGetUniMsgReq.cancel();
            }

            callback(McsEvent.canceled, result.mcsError, result.mcsDesc, null);
        }
    }

    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDesc, McsParam mcsParam)
    {
        Logger.d(TAG, "mcsEvent = " + mcsEvent + " mcsError = " + mcsError);

        // stateError errors are swallowed: nothing is forwarded and status is unchanged.
        if (mcsEvent == McsEvent.error)
        {
            if (McsError.stateError == mcsError)
            {
                Logger.d(TAG, "mcsError = stateError, no need to callback");
                return;
            }
            else
            {
                result.mcsError = mcsError;
                result.mcsDesc = mcsDesc;
                status = McsStatus.failed;
            }
        }

        // Here status is set to succeed before msgCallback runs, unlike in DeleteMsg.
        if (mcsEvent == McsEvent.success)
        {
            status = McsStatus.succeed;
        }

        if (msgCallback != null)
        {
            msgCallback.msgCallback(mInvoker, this, mcsEvent, mcsParam, null);
        }
    }

    private void init(Object invoker, MsgCallback msgCB, int type)
    {
        if (!preInit())
        {
            return;
        }

        mInvoker = invoker;
        msgCallback = msgCB;
        msgType = type;
        // Created once here; sendGetUniMsgReq fills its payload and re-inits it before sending.
        mGetUniMsgReq = new GetUniMsgRequest(invoker, this);
    }

    private void sumLocalMsg()
    {
        // An absent setting means MMS is counted; Boolean.valueOf gives true only for the text
        // true, ignoring case.
        String isIgnorMMS = McsConfig.get("HiCloud_Msg_IgnorMMS") == null ? "false" : McsConfig.get("HiCloud_Msg_IgnorMMS");
        boolean ignore = Boolean.valueOf(isIgnorMMS);
        // The second count is always 0 locally.
        int total = ignore == true ? DBHandler.getInstance().getTotalCount(DBHandler.MSG_SMS, null)
                : DBHandler.getInstance().getTotalCount(DBHandler.MSG_ALL, null);
        int[] messageCounts = { total, 0 };
        McsParam param = new McsParam();
        param.paramInt = messageCounts;

        this.callback(McsEvent.success, null, null, param);
    }

    private void sendGetUniMsgReq()
    {
        Logger.d(TAG, "sendGetUniMsgReq begin");

        // Sends nothing and makes no callback unless status is running.
        if (status != McsStatus.running)
        {
            Logger.i(TAG, "sendGetUniMsgReq, curStatus is " + status);
            return;
        }

        GetUniMsgInput input = new GetUniMsgInput();
        input.account = McsConfig.get("user_account");
        input.beginNum = -1;
        input.endNum = 0;
        // Drafts are left out unless the setting is present and not true, so catalog is "1,2" by
        // default and "1,2,3" otherwise.
        String isIgnorDraft = McsConfig.get("HiCloud_Msg_IgnorDraft") == null ? "true" : McsConfig.get("HiCloud_Msg_IgnorDraft");
        Boolean ignoreDraft = Boolean.valueOf(isIgnorDraft);
        input.catalog = "1,2" + (ignoreDraft ? "" : ",3"); // 忽略草稿时将草稿箱去掉
        input.listType = "0";
        input.numFlag = 2;
        input.sort = 0;
        input.downFlag = 0;
        input.receiver = "";
        input.threadFlag = 0;
        String isIgnorMMS = McsConfig.get("HiCloud_Msg_IgnorMMS") == null ? "false" : McsConfig.get("HiCloud_Msg_IgnorMMS");
        boolean ignore = Boolean.valueOf(isIgnorMMS);
        input.msgType = ignore == true ? 1 : 5;
        input.importance = -1;

        mGetUniMsgReq.request = input;

        // init is followed by send, the same order DeleteMsg uses for its reused request.
        mGetUniMsgReq.init(mInvoker, this);
        mGetUniMsgReq.send();
    }

}
