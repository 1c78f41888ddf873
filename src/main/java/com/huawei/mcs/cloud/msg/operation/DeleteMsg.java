/*
 * Deletes cloud messages in batches through one reusable MgtMessageInfoRequest: by message id in
 * slices of at most mgtMsgNodeNum, then by precomputed contact groups, or, when both inputs are
 * null, by emptying three fixed catalogs. init stores the inputs, reads limits from McsConfig and
 * builds the contact groups; exec calls deleteContacts, which sends one request. Each success in
 * mcsCallback trims the finished batch, reports progress and calls deleteContacts again until
 * nothing is left, at which point success is reported. The caller receives counters in
 * McsParam.paramInt and the processed plus pending nodes on every event.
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
import com.huawei.mcs.cloud.msg.mgtMessage.MgtMessageInfoReq;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.request.MgtMessageInfoRequest;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 批量删除联系人/短信，若联系人和短信都为空，则清空回收站
 * 1.如果msgNodes为空，则删除联系人
 * 2.如果msgNodes不为空，则删除消息
 */
public class DeleteMsg extends McsOperation
{
    private static final String TAG = "DeleteMsg";

    /**
     * One request object carries every batch; deleteContacts replaces its payload and re-inits it
     * before each send.
     */
    private MgtMessageInfoRequest mgtMessageInfoReq;

    private MsgCallback msgCallback;

    /**
     * Messages still to delete; shrinks from the front as batches succeed and becomes an empty
     * array, not null, once all are done.
     */
    private MsgNode[] msgNodes;

    /**
     * After init only its null-ness and length are used; the work itself is driven by
     * msgContactGroup.
     */
    private String[] msgContacts;

    /**
     * Pending groups, each a string of contacts joined by two newlines; the head is the one sent
     * next and is removed on success.
     */
    private List<String> msgContactGroup;

    /**
     * true sends operate 1, false sends operate 2.
     */
    private boolean mRecyFlag;

    /**
     * 已处理的MsgNode，与剩余的msgNodes一起回调给调用界面
     */
    private List<MsgNode> msgNodesProges = new ArrayList<MsgNode>();

    /**
     * Also the cap on contacts joined into one contact group.
     */
    private int mgtMessageNum = 20;// 会话号码最大支持个数

    private int mgtMsgNodeNum = 200;// 最大支持删除条数(字段messageIds)

    private int msgTotalNum = 0; // 总短信条数(字段messageIds)

    private int msgSuccNum = 0; // 成功条数

    /**
     * Default only; init overwrites it from configuration before the contact groups are built.
     */
    private int sessionMsgNumOnce = 500;// 一次会话时的最大删除条数

    private int sessionTotalNum = 0; // 总号码个数(字段contact)

    private int sessionSuccNum = 0; // 成功个数

    /**
     * Remaining resends for error 200000206; reset from configuration in init and after every
     * successful batch, so the budget applies per batch.
     */
    private AtomicInteger deleteSessionMax = new AtomicInteger();// 重试次数

    public DeleteMsg(Object invoker, MsgNode[] msgNode, String[] msgContacts, boolean recyFlag, MsgCallback msgCB)
    {
        super();

        init(invoker, msgNode, msgContacts, recyFlag, msgCB);
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent mcsEvent, McsParam mcsParam)
    {
        // Stored in the shared result field that callback, cancel and the error path read later.
        result = request.result;

        if (request instanceof MgtMessageInfoRequest)
        {
            switch (mcsEvent)
            {
                case success:
                    doDeleteMsgSuc(request);
                    break;
                case error:
                    doDeleteMsgErr(request);
                    break;
                // Any other event is forwarded with the request's HTTP code passed in the
                // description argument.
                default:
                    callback(mcsEvent, result.mcsError, result.httpCode, getMcsParam());
                    Logger.e(TAG, "DeleteMsg NO care sate: invoker = " + invoker + " mcsError = " + result.mcsError
                            + " , mcsDec = " + result.mcsDesc);
            }
        }

        return 0;
    }

    /** 错误码200000206时在剩余重试次数内重发请求 */
    private void doDeleteMsgErr(McsRequest request)
    {
        Logger.d(TAG, "DeleteMsg error: invoker = " + mInvoker + " result = " + request.result);

        if (request.result != null && request.result.mcsCode != null)
        {
            // getAndDecrement tests before decrementing: with a budget of 2, the first two such
            // errors resend, the third reports an error and leaves the counter at -1. Other codes
            // skip the decrement because of the short-circuit.
            if (request.result.mcsCode.equals("200000206")
                    && deleteSessionMax.getAndDecrement() > 0)
            {
                Logger.d(TAG, "DeleteMsg, doDeleteMsgErr, error 200000206, resend request, deleteSessionMax = "
                        + deleteSessionMax);
                // The payload is unchanged, so the same batch is retried as is.
                request.send();
            }
            else
            {
                callback(McsEvent.error, result.mcsError, result.mcsDesc, getMcsParam());
            }
        }
        else
        {
            callback(McsEvent.error, result.mcsError, result.mcsDesc, getMcsParam());
        }
    }

    private void doDeleteMsgSuc(McsRequest request)
    {
        // Gives the next batch its full resend budget again.
        initRetryTimes();

        // The reply's mode is read from whichever payload field is non-null; deleteContacts sets
        // exactly one of them on each fresh payload.
        if (((MgtMessageInfoRequest) request).request.catalogIds != null)
        {
            // 清空回收站
            callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
            // Emptying the catalogs is a single request, so success follows the progress event at
            // once.
            callback(McsEvent.success, null, null, null);
        }
        else if (((MgtMessageInfoRequest) request).request.messageIds != null)
        {
            // 删除消息
            msgSuccNum += ((MgtMessageInfoRequest) request).request.messageIds.length;

            // Drop the finished batch, report progress, then send the next; deleteContacts
            // reports success once nothing is left.
            cutMgtMsgNodeArray(true);
            // Reported after the trim, so getprogressNode lists the finished batch, now marked
            // success, ahead of the nodes still pending.
            callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
            deleteContacts(mInvoker);
        }
        else if (((MgtMessageInfoRequest) request).request.contact != null)
        {
            // 删除会话
            sessionSuccNum += ((MgtMessageInfoRequest) request).request.contact.split("\n\n").length;

            // Drop the group just deleted, report progress, then send the next group.
            cutMgtContactsArray();
            // sessionSuccNum has grown by the number of contacts in the group, counted by
            // splitting on the separator used in initContactGroup; a group of three joined
            // contacts adds 3.
            callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
            deleteContacts(mInvoker);
        }
    }

    /**
     * Returns without change if preInit refuses; otherwise it resets all counters and the progress
     * list, so the same instance starts a new job from zero.
     */
    public void init(Object invoker, MsgNode[] msgNode, String[] msgContacts, boolean recyFlag, MsgCallback msgCB)
    {
        if (!preInit())
        {
            return;
        }

        this.mInvoker = invoker;
        this.msgNodes = msgNode;
        this.msgContacts = msgContacts;
        this.mRecyFlag = recyFlag;
        this.msgCallback = msgCB;

        // The configuration key must hold an Integer; unboxing a missing value throws.
        sessionMsgNumOnce = (Integer) McsConfig.getObject("HiCloud_Msg_DelSessionMsgs");
        initRetryTimes();

        // Must come after sessionMsgNumOnce is loaded, because grouping compares counts against
        // that limit.
        initContactGroup();

        msgNodesProges.clear();
        msgTotalNum = msgNode == null ? 0 : msgNode.length;
        msgSuccNum = 0;
        sessionTotalNum = msgContacts == null ? 0 : msgContacts.length;
        sessionSuccNum = 0;

        mgtMessageInfoReq = new MgtMessageInfoRequest(invoker, this);
    }

    /**
     * 把联系人根据短信条数进行分组：
     * 1、 如果某一个联系人的短信数大于sessionMsgNumOnce，则单独成组。
     * 2、 联系人按短信数升序排列，短信数连续相加，若少于sessionMsgNumOnce则拼接成一组删除请求，单次请求联系人最大个数不超过mgtMessageNum。
     * 3、 最大删除条数仍然为sessionMsgNumOnce。
     */
    private void initContactGroup()
    {
        if (CommonUtil.isArrayEmpty(msgContacts))
        {
            Logger.d(TAG, "initContactGroup, no msgContacts");
            return;
        }

        List<ContactCount> contactCountArray = new ArrayList<ContactCount>();
        msgContactGroup = new ArrayList<String>();

        for (String contact : msgContacts)
        {
            ContactCount contactCount = new ContactCount();
            contactCount.contact = contact;
            contactCount.count = MsgSizeRegistry.getSize(contact);
            // A negative count is replaced by the full per-request limit, which sends that contact
            // alone in its own group.
            if (contactCount.count < 0)
            {
                contactCount.count = sessionMsgNumOnce;
            }
            contactCountArray.add(contactCount);
        }
        // 对联系人列表按短信条数从小到大排序
        Collections.sort(contactCountArray);

        // Accumulates the group being built; curMsgContactNum and curMsgNum track its size and
        // message total.
        StringBuffer sb = new StringBuffer();
        int curMsgContactNum = 0;
        int curMsgNum = 0;
        for (ContactCount contactCount : contactCountArray)
        {
            Logger.d(TAG, "initContactGroup, <" + contactCount.contact + ", " + contactCount.count
                    + ">, curMsgContactNum = " + curMsgNum + ", sessionMsgNumOnce = " + sessionMsgNumOnce);
            // Since the list is sorted ascending, these heavy contacts come last; each becomes its
            // own group and is added before the final accumulated group.
            if (contactCount.count >= sessionMsgNumOnce)
            {
                msgContactGroup.add(contactCount.contact);
                continue;
            }

            // Example with limit 500 and counts 100, 150, 200, 300: totals 100, 250 and 450 stay
            // under 500 and join one group; 300 would make 750, so that group is flushed and 300
            // starts a new one.
            if (contactCount.count + curMsgNum < sessionMsgNumOnce && curMsgContactNum < mgtMessageNum)
            {
                if (sb.length() > 0)
                {
                    sb.append("\n\n").append(contactCount.contact);
                    curMsgContactNum++;
                }
                else
                {
                    sb.append(contactCount.contact);
                    curMsgContactNum++;
                }
                curMsgNum += contactCount.count;
            }
            else
            {
                // Flush: the finished group is stored and the current contact opens the next one.
                msgContactGroup.add(sb.toString());
                sb = new StringBuffer(contactCount.contact);
                curMsgContactNum = 1;
                curMsgNum = contactCount.count;
            }
        }
        // The last group is never flushed inside the loop, so it is added here.
        if (sb.length() > 0)
        {
            msgContactGroup.add(sb.toString());
        }
        
        for (String contactGropue : msgContactGroup)
        {
            Logger.d(TAG, "initContactGroup, msgContactGroup: " + contactGropue);
        }
    }

    @Override
    public void exec()
    {
        if (!preExec())
        {
            Logger.d(TAG, "DeleteMsg preExec : false");
            return;
        }

        // Sends only the first request; each later one is chained from doDeleteMsgSuc.
        deleteContacts(mInvoker);
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void cancel()
    {
        if (preCancel())
        {
            mgtMessageInfoReq.cancel();
            callback(McsEvent.canceled, result.mcsError, result.mcsDesc, getMcsParam());
        }
    }

    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDesc, McsParam mcsParam)
    {
        Logger.d(TAG, "mcsEvent = " + mcsEvent + " mcsError = " + mcsError);

        // stateError errors are swallowed: nothing reaches msgCallback and status stays as it was.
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

        if (msgCallback != null)
        {
            // Every forwarded event carries the node array from getprogressNode, processed nodes
            // first, then pending ones.
            msgCallback.msgCallback(mInvoker, this, mcsEvent, mcsParam, getprogressNode());
        }

        // status becomes succeed only after msgCallback returns, so the caller still sees the
        // earlier status during the success callback.
        if (mcsEvent == McsEvent.success)
        {
            status = McsStatus.succeed;
        }
    }

    private McsParam getMcsParam()
    {
        McsParam mcsParam = new McsParam();
        // Order is message total, messages done, contact total, contacts done; with 450 messages
        // and the first batch done this is {450, 200, 0, 0}.
        mcsParam.paramInt = new int[] { msgTotalNum, msgSuccNum, sessionTotalNum, sessionSuccNum };
        return mcsParam;
    }

    /**
     * Builds a fresh payload on each call and chooses the mode from current state: both inputs
     * null empties catalogs, remaining messages go by id, then contact groups go one per request,
     * and when nothing is left success is reported without sending anything.
     */
    private void deleteContacts(Object invoker)
    {
        MgtMessageInfoReq req = new MgtMessageInfoReq();
        String deviceId = McsConfig.get("user_account");
        req.ownerMsisdn = deviceId;
        req.logType = 0;
        req.msgIdType = 0;
        req.msgType = "0";
        req.operate = mRecyFlag ? 1 : 2;

        // 当contact 和 messageid 都为空时，清空回收站
        if (msgNodes == null && msgContacts == null)
        {
            String userId = McsConfig.get("user_sysid");
            // Each catalog id is the user id followed by a fixed suffix.
            String catalogIds[] = { userId + "00019700101000000033", userId + "00019700101000000009",
                    userId + "00019700101000000014" };
            req.catalogIds = catalogIds;
        }
        else if (msgNodes != null && msgNodes.length > 0)
        {
            // 删除短信
            req.messageIds = getArray();
        }
        else if (msgContactGroup == null || msgContactGroup.size() <= 0)
        {
            // 所有会话已删除
            callback(McsEvent.success, null, null, null);
            // Returning here ends the chain; no request is sent once all work is done.
            return;
        }
        else
        {
            // 删除会话
            req.contact = msgContactGroup.get(0);
            Logger.d(TAG, "deleteContacts, msgContactGroup, " + req.contact);
        }

        req.count = 1;
        mgtMessageInfoReq.request = req;
        // Re-init is needed before each send because the same request object is reused for every
        // batch.
        mgtMessageInfoReq.init(invoker, this);
        mgtMessageInfoReq.send();
    }

    private void cutMgtContactsArray()
    {
        // Removes the head group, which is the one deleteContacts just sent.
        if (msgContactGroup != null && msgContactGroup.size() > 0)
        {
            msgContactGroup.remove(0);
        }
    }

    private MsgNode[] getprogressNode()
    {
        // Stays null when nothing has been processed and nothing is pending.
        MsgNode[] progressNodes = null;
        if (msgNodesProges.size() > 0 || (msgNodes != null && msgNodes.length > 0))
        {
            List<MsgNode> msgNodes1 = new ArrayList<MsgNode>();
            msgNodes1.addAll(msgNodesProges);
            msgNodes1.addAll(Arrays.asList(msgNodes));
            progressNodes = msgNodes1.toArray(new MsgNode[msgNodes1.size()]);
        }
        return progressNodes;
    }

    /**
     * Marks the first mgtMsgNodeNum nodes, or all if fewer remain, with the given result, moves
     * them to msgNodesProges and keeps the rest. With 450 nodes the calls leave 250, then 50, then
     * an empty array, matching the slices getArray sends.
     */
    private void cutMgtMsgNodeArray(boolean success)
    {
        // 剔除已经处理的数据
        if (msgNodes.length <= mgtMsgNodeNum)
        {
            if (success)
            {
                for (int i = 0; i < msgNodes.length; i++)
                {
                    msgNodes[i].result = MsgNode.Result.success;
                    msgNodesProges.add(msgNodes[i]);
                }
            }
            else
            {
                for (int i = 0; i < msgNodes.length; i++)
                {
                    msgNodes[i].result = MsgNode.Result.fail;
                    msgNodesProges.add(msgNodes[i]);
                }
            }
            // An empty array rather than null makes deleteContacts move on to contact groups
            // instead of taking the catalog branch.
            msgNodes = new MsgNode[0];
        }
        else
        {
            if (success)
            {
                for (int i = 0; i < mgtMsgNodeNum; i++)
                {
                    msgNodes[i].result = MsgNode.Result.success;
                    msgNodesProges.add(msgNodes[i]);
                }
            }
            else
            {
                for (int i = 0; i < mgtMsgNodeNum; i++)
                {
                    msgNodes[i].result = MsgNode.Result.fail;
                    msgNodesProges.add(msgNodes[i]);
                }
            }
            List<MsgNode> asList = Arrays.asList(msgNodes).subList(mgtMsgNodeNum, msgNodes.length);
            msgNodes = asList.toArray(new MsgNode[asList.size()]);
        }
    }

    /**
     * 取 i=0 开始 mgtMsgNodeNum 个msgnode的id，若不足则取剩余的短信
     */
    private String[] getArray()
    {
        // Takes exactly the prefix that cutMgtMsgNodeArray removes on success, so the ids sent and
        // the nodes marked line up.
        int max = mgtMsgNodeNum;
        if (msgNodes.length < mgtMsgNodeNum)
        {
            max = msgNodes.length;
        }
        String[] ids = new String[max];
        for (int i = 0; i < max; i++)
        {
            ids[i] = msgNodes[i].id;
        }
        return ids;
    }

    @Override
    public void initRetryTimes()
    {
        Logger.d(TAG, "transTask, initRetryTimes, cur retryTimes = " + deleteSessionMax);
        // If the key is absent the counter keeps its current value; a fresh AtomicInteger starts
        // at 0, which allows no resends.
        if (McsConfig.get("HiCloud_Msg_DelSessionMax") != null)
        {
            deleteSessionMax.set(Integer.valueOf(McsConfig.get("HiCloud_Msg_DelSessionMax")));
        }
    }
}
