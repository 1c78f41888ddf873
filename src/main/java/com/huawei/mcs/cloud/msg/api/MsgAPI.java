/*
 * Static entry points that turn message backup, restore, delete, session-list, message-list and
 * count requests into McsOperation objects for the caller. backupMsg, restoreMsg, listMsgSession
 * and listMsg take an object from their class's getInstance() and call init with the arguments
 * before returning it. deleteMsg and sumMsg build a new object through a constructor on every
 * call.
 */
package com.huawei.mcs.cloud.msg.api;

import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.mcs.cloud.msg.operation.DeleteMsg;
import com.huawei.mcs.cloud.msg.operation.MsgListOperation;
import com.huawei.mcs.cloud.msg.operation.MsgSessionListOperation;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.huawei.mcs.cloud.msg.operation.SumMsg;

/**
 * <p>信息备份相关的API class
 */
public class MsgAPI {

    /**
     * <p>信息备份
     * <p>备份信息到mcs系统中
     * @param owner     调用方对象
     * @param nodes     MsgNode数组类型，备份资源的属性列表
     * @param cids      cid 数组
     * @param cb        异步回调参数
     * @return 备份操作
     */
    public static McsOperation backupMsg(Object owner, MsgNode[] nodes, String[] cids,
            MsgCallback cb) {

        BackupMsg backupMsg = BackupMsg.getInstance();
         
        // init has to run before the return, so the operation the caller gets already holds owner,
        // nodes, cids and the callback.
        backupMsg.init(owner, nodes, cids, cb);
        
        return backupMsg;
    }
    
    public static McsOperation restoreMsg(Object owner,MsgNode[] nodes,
            String[] contacts, MsgCallback cb) {
        
        // contacts is handed to init in the same slot that backupMsg uses for cids.
        RestoreMsg restore = RestoreMsg.getInstance();

        restore.init(owner, nodes, contacts, cb);
        
        return restore;
    }
    
    public static McsOperation deleteMsg(Object owner, MsgNode[] nodes, String[] contacts, boolean all,
            MsgCallback cb)
    {

        // A new DeleteMsg is built for every call. all is passed on together with nodes and
        // contacts.
        return new DeleteMsg(owner, nodes, contacts, all, cb);
    }

    public static McsOperation listMsgSession(Object owner, int pageSize, int page, MsgCallback cb) {
        
        MsgSessionListOperation listSession = MsgSessionListOperation.getInstance();
        // pageSize and page are handed to init unchanged; no range check is made here.
        listSession.init(owner, pageSize, page, cb);
        return listSession;
    }
    public static McsOperation listMsg(Object owner, int pageSize, int pageIndex, MsgNode.SortOrder sort, 
            String serial, MsgCallback cb) {        
        MsgListOperation listMsg = MsgListOperation.getInstance();        
        // sort and serial are handed on unchanged together with the paging values.
        listMsg.init(owner, pageSize, pageIndex, sort, serial, cb);
        return listMsg;
    }
    public static McsOperation sumMsg(Object owner, MsgCallback cb, int operType) {

        // operType goes straight to the SumMsg constructor, and no init step follows.
        return new SumMsg(owner, cb, operType);
    }
}
