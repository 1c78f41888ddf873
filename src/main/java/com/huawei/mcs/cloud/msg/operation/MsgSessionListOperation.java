/*
 * Lists contact records by paging GetMsgContactsRequest calls of pageSize items and stores each
 * record's message count in MsgSizeRegistry for later message listings. init sets the range and
 * clears the registry when listing starts from the top, and exec sends the first page. Each
 * response through mcsCallback adds one node per contact and calls onPageLoaded, which reports
 * progress and asks for the next range until a short page or the requested end. Nodes are only
 * cleared in init, so they build up across pages and every callback carries all records loaded
 * since init.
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
import com.huawei.mcs.cloud.msg.data.MsgContact;
import com.huawei.mcs.cloud.msg.data.getmsgcontacts.GetMsgContactsReq;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.request.GetMsgContactsRequest;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MsgSessionListOperation extends McsOperation {

    private static MsgSessionListOperation instance;

    private int startIndex;
    /**
     * The last position wanted; a value below 1 means list every record.
     */
    private int totalCount;
    private int expectedCount;
    private int loadedCount;
    private int pageSize = 200;
    private int rangeStart = 0, rangeEnd = 0;
    private MsgCallback listener;
    private List<MsgNode> msgNodes = new ArrayList<MsgNode>();
    private GetMsgContactsRequest sessionRequest;
    /**
     * Kept across init calls on the shared instance. init changes it only when the config key is
     * present, so otherwise the earlier value, or false, remains.
     */
    private boolean ignoreMms;
    
    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event,
            McsParam param) {
        // Saved first, because the error, cancel and default callbacks read their codes from it.
        result = request.result;
        if (request instanceof GetMsgContactsRequest) {
            handleResponse(invoker, request, event, param);
        }
        return 0;
    }

    public static synchronized MsgSessionListOperation getInstance() {
        if (instance == null) {
            instance = new MsgSessionListOperation();
        }
        return instance;
    }
    
    public void init(Object invoker, int startIndex, int totalCount, MsgCallback callback) {
        if(preInit()){
            this.mInvoker = invoker;
            this.startIndex = startIndex;
            this.totalCount = totalCount;
            this.listener = callback;
            
            loadedCount = 0;
            msgNodes.clear();
            sessionRequest = new GetMsgContactsRequest(mInvoker, this);
            
            // Sizes are rebuilt as pages arrive. A listing from position 1, or of everything,
            // first drops entries from an earlier run; a listing from a later start keeps them and
            // adds to them.
            if (startIndex == 1 || totalCount < 1) { // Refresh dirty message size registry
                MsgSizeRegistry.clear();
            }
            
            if (totalCount < 1) {
                Logger.d("ListMsgSession", "ListMsgSession get all of msg");            
                // Retrieve all messages
                expectedCount = 0; // 0 means all so unknown number here, aggregated until loading completes
                rangeStart = 1;
                rangeEnd = rangeStart + pageSize - 1;
            } else {                
                // Example: startIndex 1 and totalCount 450 give expectedCount 450 and a first
                // range of 1..200; startIndex 401 would give 401..450.
                expectedCount = totalCount - startIndex + 1;
                rangeStart = startIndex;          
                if (rangeStart + pageSize - 1 > totalCount) { // Take range till totalCount 
                    rangeEnd = totalCount;
                } else { // Take range till RangeStart + PageSize               
                    rangeEnd = rangeStart + pageSize - 1;
                }                
            }
            if (McsConfig.get("HiCloud_Msg_IgnorMMS") != null) {
                ignoreMms = Boolean.valueOf(McsConfig.get("HiCloud_Msg_IgnorMMS") == null ? "false" : McsConfig.get("HiCloud_Msg_IgnorMMS"));           
            }
            Logger.d("ListMsgSession", "ListMsgSession isIgnoreMMS :" + ignoreMms);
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
        // Forced to waitting before preExec, so preExec always sees that status whatever an
        // earlier run left behind.
        status = McsStatus.waitting;
        if (preExec()) {
            requestPage();
        }
    }

    // =========================================================
    // Internal overriding methods   
    // =========================================================
    @Override
    protected void callback(McsEvent event, McsError mcsError, String desc, McsParam param) {
        if(listener != null){            
            // The array holds every node added since init, so the progress callback after two full
            // pages carries 400 nodes.
            listener.msgCallback(mInvoker, this, event, param, msgNodes.toArray(new MsgNode[msgNodes.size()]));
            // recover status after callback
            if (event == McsEvent.success) {
                status = McsStatus.waitting;
            }
        }else{
            Logger.d("ListMsgSession", "ListMsgSession callback is null.");            
        }
    }

    // =========================================================
    // Private/utility methods   
    // =========================================================
    private McsParam buildParam(){
        McsParam p = new McsParam();
        // Holds {expectedCount, loadedCount}. expectedCount stays 0 for an unbounded listing, so
        // there only loadedCount shows progress.
        p.paramInt = new int[]{expectedCount, loadedCount};
        return p;
    }
    
    // Aggregate counts of loaded messages
    // Tell the upper layer about aggregated nodes
    // And plan next paging request if needed
    private void onPageLoaded(int count) {
        loadedCount += count;
        
        // A short page ends the listing. An unbounded run asks for 1..200, then 201..400; a reply
        // of 35 items there gives success with loadedCount 235.
        if(count<(rangeEnd - rangeStart + 1))
        {
            callback(McsEvent.success, result.mcsError, result.mcsDesc, buildParam());           
        }
        else if(totalCount >= 1 && loadedCount == totalCount - startIndex + 1) {
            // Example with startIndex 1 and totalCount 450: pages of 200 and 200, then 401..450
            // returns 50, a full window. loadedCount 450 matches 450 - 1 + 1, so success follows.
            callback(McsEvent.success, result.mcsError, result.mcsDesc, buildParam());           
        } else {
            callback(McsEvent.progress, result.mcsError, result.mcsDesc, buildParam());   
            // Plan next page request
            rangeStart = rangeEnd + 1;
            // Later ranges are clamped to totalCount when a span is requested.
            rangeEnd = rangeStart + pageSize - 1;          
            if (totalCount >= 1 && rangeEnd > totalCount) {
                rangeEnd = totalCount;
            }
            // The next page reuses the same sessionRequest, with a new input built from the
            // advanced range.
            requestPage();              
        }
    }
    
    private void handleResponse(Object invoker, McsRequest req, McsEvent e, McsParam param) {    
        
        switch(e){
        case success: {
            MsgContact[] arrMsg = ((GetMsgContactsRequest)req).response.msgContactList;            
            if (arrMsg != null && arrMsg.length > 0) {
                for(MsgContact msg : arrMsg){
                    MsgNode node = new MsgNode();
                    // Each contact becomes one node: size holds its message count and number holds
                    // its unread count.
                    node.receiver = msg.msisdn;
                    node.content = getContent(msg);
                    node.time = msg.maxTime;
                    node.msgType = getMsgType(msg);
                    node.size = msg.msgNum;
                    node.number = msg.unReadMsgNum;
                    msgNodes.add(node);                 
                    // Stored under msisdn so that a later message listing with no upper bound can
                    // use it as its expected count; a repeated msisdn keeps the last value.
                    MsgSizeRegistry.put(msg.msisdn, msg.msgNum);
                }
                onPageLoaded(arrMsg.length);
            } else {
                // A null or empty list ends the listing with success and the counts reached so
                // far.
                callback(McsEvent.success, result.mcsError, result.mcsDesc, buildParam());            
            }            
            break;
        }
        case error: {
            Logger.d("ListMsgSession", "ListMsgSession parseGetMsgContact error:" 
                    + " invoker = " + invoker 
                    + " mcsError = " + result.mcsError
                    + " , mcsDec = " + result.mcsDesc);
            callback(McsEvent.error, result.mcsError, result.mcsDesc, buildParam());
            status = McsStatus.waitting; // accept again
            break;
        }
        default: {
            // Other events are passed on as they are, with the HTTP code in the desc slot.
            callback(e, result.mcsError, result.httpCode, buildParam());
            Logger.e("ListMsgSession", "ListMsgSession NO care sate:" 
                    + " invoker = " + invoker 
                    + " mcsError = " + result.mcsError
                    + " , mcsDec = " + result.mcsDesc);
            break;
        }
        }
    }

    private void requestPage() {        
        GetMsgContactsReq input = new GetMsgContactsReq();        
        input.msisdn = McsConfig.get("user_account");
        input.operation = 1;
        input.startNum = rangeStart; input.endNum = rangeEnd;                       
        input.msgType = (ignoreMms ? "10000000000000000000000000000000" : "10100000000000000000000000000000");   // SMS only, or SMS&MMS

        sessionRequest.request = input;
        sessionRequest.send();  
    }
    
    // Content type 4 means the content is Base64-encoded
    private String getContent(MsgContact msg) {
        return msg.msgContentType == 4 ? DBHandler.getInstance().decodeBase64(msg.msgContent) : msg.msgContent;
    }
    
    private MsgNode.MsgType getMsgType(MsgContact msg) {        
        // Only type 0 is treated as SMS; every other value becomes mms.
        return msg.msgType == 0 ? MsgNode.MsgType.sms : MsgNode.MsgType.mms;
    }     

}
