/*
 * Pages through messages for one receiver, or without a receiver when none is given, by sending a
 * series of GetUniMsgRequest calls of at most 200 items each. A caller takes the shared instance,
 * calls init to set the range, sort order and filters, then calls exec to send the first page.
 * Each response arrives through mcsCallback and is turned into MsgNode objects. onPageLoaded then
 * either reports progress and requests the next range, or reports success. Every callback gives
 * the listener the current page's nodes and an int pair of expected and loaded counts.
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
import com.huawei.mcs.cloud.msg.data.UnifiedMsg;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.request.GetUniMsgRequest;
import com.huawei.mcs.cloud.msg.uniMsgFetch.GetUniMsgInput;
import com.huawei.mcs.cloud.msg.uniMsgFetch.GetUniMsgOutput;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgListOperation extends McsOperation {

    /**
     * Every caller gets this object through getInstance, so the paging fields below belong to
     * whichever listing last passed init.
     */
    private static MsgListOperation instance;

    private MsgCallback listener;
    private List<MsgNode> msgNodes = new ArrayList<MsgNode>();
    private GetUniMsgRequest sessionRequest;
    
    private int startIndex;     
    /**
     * The last position wanted. A value below 1 means no upper bound, and paging then stops only
     * on a short or empty page.
     */
    private int maxIndex;
    private int expectedCount;
    private int loadedCount;
    /**
     * The current request window, inclusive at both ends. Its width decides whether a returned
     * page counts as short.
     */
    private int rangeStart, rangeEnd;       
    private boolean ignoreDraft,ignoreMms;
    private String queryKey;
    private MsgNode.SortOrder sortOrder;
    

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event,
            McsParam param) {
        // Saved before dispatch, because the error, cancel and default callbacks read mcsError,
        // mcsDesc and httpCode from it.
        result = request.result;
        if (request instanceof GetUniMsgRequest) {
            handleResponse(invoker, request, event, param);
        }
        return 0;
    }

    public static synchronized MsgListOperation getInstance() {
        if (instance == null) {
            instance = new MsgListOperation();
        }
        return instance;
    }
    
    /**
     * Has effect only when preInit allows it; otherwise the previous listing's settings stay.
     */
    public void init(Object invoker, int startIndex, int maxIndex, MsgNode.SortOrder sortOrder, String receiver, MsgCallback callback) {
        if (preInit()) {
            this.mInvoker = invoker;
            this.startIndex = startIndex;           
            this.maxIndex = maxIndex;   
            this.sortOrder = sortOrder;
            this.queryKey = receiver;   
            this.listener = callback;
            
            loadedCount = 0;
            msgNodes.clear();
            sessionRequest = new GetUniMsgRequest(mInvoker, this);

            {
                String sDraft = McsConfig.get("HiCloud_Msg_IgnorDraft");
                if(sDraft == null)
                    sDraft = "true";
                // Boolean.valueOf is true only for "true", ignoring case, so any other configured
                // text counts as false.
                ignoreDraft = Boolean.valueOf(sDraft);
                Logger.d("ListMsg", "ListMsg isIgnoreDraft :"+ignoreDraft);

            }

            {
                String sMMS = McsConfig.get("HiCloud_Msg_IgnorMMS");
                if(sMMS == null)
                    sMMS = "false";
                ignoreMms = Boolean.valueOf(sMMS);
                Logger.d("ListMsg", "ListMsg isIgnoreMMS :"+ignoreMms);
            }
            
            // Calculate paging range
            if (maxIndex < 1) { // No upper bound given: expected count comes from the session size registry
                if (StringUtil.isNullOrEmpty(receiver)) {
                    expectedCount = 0;
                } else {
                    // Uses the size the session listing stored for this receiver; with no entry,
                    // expectedCount stays 0, meaning unknown. startIndex is ignored on this path,
                    // which always starts at 1.
                    expectedCount = MsgSizeRegistry.sizes.get(receiver) == null ? 0 : MsgSizeRegistry.sizes.get(receiver);
                }
                rangeStart = 1; // From 1
                rangeEnd = 200; // Take first range (1~pagesize)                  
            } else {                    
                // Example: startIndex 50 and maxIndex 120 give expectedCount 71 and, since 50+199
                // exceeds 120, the range 50..120. startIndex 1 and maxIndex 500 give 1..200.
                expectedCount = maxIndex - startIndex + 1;
                rangeStart = startIndex;
                if (rangeStart + 200 - 1 > maxIndex) { // Take range till MAXIDX                   
                    rangeEnd = maxIndex;
                } else { // Take range till RangeStart + PageSize                
                    rangeEnd = rangeStart + 200 - 1;
                }
            }
        }
    }

    @Override
    public void pause() {
        
    }

    @Override
    public void cancel() {  
        if (preCancel()) {
            if (sessionRequest != null) {
                sessionRequest.cancel();
            }
            callback(McsEvent.canceled, result.mcsError, result.mcsDesc, buildParam());
        }           
    }

    @Override
    public void exec() {
        if (preExec()) {
            requestPage(queryKey);
        }
    }

    // =========================================================
    // Internal overriding methods   
    // =========================================================
    @Override
    protected void callback(McsEvent event, McsError mcsError, String desc, McsParam param) {
        // Only the event, param and a snapshot array of msgNodes reach the listener; mcsError and
        // desc are not passed on. After success, the status goes back to waitting so the shared
        // instance can run another listing.
        if(listener != null){
            listener.msgCallback(mInvoker, this, event, param, msgNodes.toArray(new MsgNode[msgNodes.size()]));
            // recover status after callback
            if (event == McsEvent.success) {
                status = McsStatus.waitting;
            }
        }else{
            Logger.d("ListMsg", "ListMsg callback is null.");
        }
    }

    // =========================================================
    // Private/utility methods   
    // =========================================================
    private McsParam buildParam(){
        McsParam p = new McsParam();
        // Index 0 holds expectedCount and index 1 holds loadedCount, e.g. {0, 257} for an
        // unbounded listing that loaded 257 messages.
        p.paramInt = new int[]{expectedCount, loadedCount};
        return p;
    }
    
    private void handleResponse(Object invoker, McsRequest req, McsEvent e, McsParam param) {
        // Cleared on every response, so each callback carries only the current page's nodes while
        // loadedCount keeps the running total.
        msgNodes.clear();       
        switch(e) {
        case success: {
            GetUniMsgOutput output = ((GetUniMsgRequest)req).response;
            // A missing message set or list is treated as an empty final page and ends the listing
            // with success.
            if(null == output.uniMsgSet || null == output.uniMsgSet.msgList){
                callback(McsEvent.success, result.mcsError, queryKey, buildParam());
            } else{             
                UnifiedMsg[] arrMsg = output.uniMsgSet.msgList;     
                if (arrMsg.length > 0) {                
                    for(UnifiedMsg msg : arrMsg){
                        MsgNode node = new MsgNode();               
                        DBHandler.getInstance().uniMsg2MsgNode(msg, node);
                        msgNodes.add(node);
                    }
                    onPageLoaded(arrMsg.length);               
                } else {
                    callback(McsEvent.success, result.mcsError, queryKey, buildParam());
                }           
            }
            break;
        }
        case error: {
            Logger.d("ListMsg", "ListMsg parseGetUniMsg error:" 
                    + " invoker = " + invoker 
                    + " mcsError = " + result.mcsError
                    + " , mcsDec = " + result.mcsDesc);             
            callback(McsEvent.error, result.mcsError, queryKey, buildParam());
            status = McsStatus.waitting; // accept again
            break;
        }
        default: {
            // Any other event is passed on unchanged, with the HTTP code in the desc slot.
            callback(e, result.mcsError, result.httpCode, buildParam());
            Logger.e("ListMsg", "ListMsg NO care sate:" 
                    + " invoker = " + invoker 
                    + " mcsError = " + result.mcsError
                    + " , mcsDec = " + result.mcsDesc);
            break;
        }
        }
    }
    
    // Aggregate counts of loaded messages
    // Tell the upper layer about aggregated nodes
    // And plan next paging request if needed
    private void onPageLoaded(int count) {      
        loadedCount += count;
        // A page shorter than the requested window means the server has nothing more. Unbounded
        // example: 1..200 returns 200, so progress is reported and 201..400 is requested; if that
        // returns 57, then 57 < 200 and success reports loadedCount 257.
        if(count<(rangeEnd - rangeStart+1))
        {
            callback(McsEvent.success, result.mcsError, result.mcsDesc, buildParam());
        }
        else if ((maxIndex >= 1) && (loadedCount == maxIndex - startIndex + 1)) {
            // A bounded listing ends when a full page brings loadedCount to maxIndex - startIndex
            // + 1. Example with startIndex 1 and maxIndex 350: 1..200 returns 200, then 201..350
            // returns 150, a full window, and 350 equals 350.
            callback(McsEvent.success, result.mcsError, result.mcsDesc, buildParam());
        } else {
            callback(McsEvent.progress, result.mcsError, result.mcsDesc, buildParam());
            // Plan next page request
            rangeStart = rangeEnd + 1;
            // Later pages are 200 wide, clamped to maxIndex when one is given: after 1..200 comes
            // 201..400.
            rangeEnd = rangeStart + 200 - 1;
            if ((maxIndex >= 1) && (rangeEnd > maxIndex)) {
                rangeEnd = maxIndex;
            }
            // Each further page comes back through the same response path, so paging goes on until
            // a success, error or other event ends it.
            requestPage(queryKey);          
        }
    }   

    private void requestPage(String receiver) {
        GetUniMsgInput input = new GetUniMsgInput();        
        input.account = McsConfig.get("user_account");
        input.beginNum = rangeStart; input.endNum = rangeEnd;
        // The two filter flags only choose which values are sent: catalog by ignoreDraft and
        // msgType by ignoreMms.
        input.catalog = ignoreDraft ? "1,2" : "1,2,3";   
        input.numFlag = 0;
        input.msgType = ignoreMms ? 1 : 5;
        // sort and sortDirection both come from sortOrder, which init must have set; a switch on a
        // null enum throws NullPointerException.
        input.sort = getAddressType();
        input.downFlag = 0;
        input.sortDirection = getSortMode();
        input.receiver = receiver;
        // Only a null receiver gives threadFlag 0; an empty string still counts as a receiver
        // here.
        input.threadFlag = receiver == null ? 0 : 1;
        input.importance = -1;

        sessionRequest.request = input;
        sessionRequest.send();  
    }   
    
    private int getAddressType() {
        int addressType = 0;
        // Both sender variants map to 1 and both receiver variants to 4, whatever their direction;
        // every other order maps to 0.
        switch (sortOrder) {
        case sender:
        case sender_Reverse:
            addressType = 1;
            break;
        case receiver: 
        case receiver_Reverse:
            addressType = 4;
            break;
        default:    
            addressType = 0;      
        }
        
        return addressType;
    }
    
    private int getSortMode() {
        int sortMode = 0;
        // sender, receiver, date and thread give 1; every other order, including sender_Reverse
        // and receiver_Reverse, gives 0.
        switch(sortOrder) {
        case sender:
        case receiver:
        case date:      
        case thread:
            sortMode = 1;
            break;
        default:    
            sortMode = 0;       
        }
        
        return sortMode;
    }
}
