/*
 * Receives transfer events from the upload engine and forwards them to BackupTaskManager, acting
 * on the first node of each event. A success event marks the file as backed up in LocalFileTable
 * before calling onFileBacked. An error event either stops and finishes the whole backup when the
 * network status is below mobile, or reports just that file as failed. The pending flag makes only
 * the first pendding event finish the backup, until findNode sees a node with another status.
 * Exceptions during handling are caught and printed, and the method always returns 0.
 */
package com.chinamobile.mcloud.sdk.album.sync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.common.db.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

/**
 * 网络传输上传任务回调
 */
public class BackupTaskCallBack implements TransCallback {

    private static final String TAG = "BackupTaskCallBack";
    private boolean pending =false;
    private Context context;

    public BackupTaskCallBack(Context context) {
        // Keeps the application context rather than the one passed in, so the callback does not
        // hold on to a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public int transCallback(Object obj, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes) {

        Logger.d(TAG, "Event :" + event + " nodes.status:" + (nodes != null && nodes.length > 0?nodes[0].status:""));

        TransNode node = null;
        // findNode runs before the switch because it may reset pending, which the pendding case
        // then reads.
        node = findNode(nodes);
        try
        {
            switch (event) {
                case success:
                    Log.d("dsiner", "album_trans: success");
                    // 相册备份：更新本地文件表中的备份状态
                    if (null != node && !TextUtils.isEmpty(node.localPath)) {
                        // The table is updated only when the node has a local path, but
                        // onFileBacked is still called, even with a null node.
                        LocalFileTable.updateFileState(context, node.localPath, 1, 1);
                    }
                    BackupTaskManager.getInstance(context).onFileBacked(node);
                    break;
                case error:
                    Log.d("dsiner", "album_trans: error");
                    if (NetCompat.getStatus() < NetCompat.STATUS_MOBILE) {
                        // 网络状态不可用时停止备份
                        BackupTaskManager.getInstance(context).forceStopBackup();
                        BackupTaskManager.getInstance(context).finishBackup();
                    } else {
                        BackupTaskManager.getInstance(context).onFileFailed(node);
                    }
                    break;
                case pendding:
                    Log.d("dsiner", "album_trans: pendding");
                    // 同步记录当前的pendding状态
                    if (!pending) {
                        pending = true;
                        BackupTaskManager.getInstance(context).finishBackup();
                    }
                    break;
                case resumed:
                    Log.d("dsiner", "album_trans: resumed");
                    break;
                case paused:
                    Log.d("dsiner", "album_trans: paused");
                    break;
                case canceled:
                    Log.d("dsiner", "album_trans: canceled");
                    break;
                case progress:
                    Log.d("dsiner", "album_trans: progress");
                    BackupTaskManager.getInstance(context).onTransNodeUpdate(node, param);
                    break;
                default:
                    break;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        Logger.d(TAG, "finish");
        return 0;
    }

    /**
     * 取第一个事件节点，并根据其状态重置pending标记
     *
     * @param nodes
     * @return 第一个事件节点，没有节点时为null
     */
    private TransNode findNode(TransNode[] nodes) {
        TransNode node = null;
        if (nodes != null && nodes.length > 0) {
            try {
                // 非 pendding 状态时重置标记
                if (nodes[0].status != McsStatus.pendding) {
                    pending = false;
                }
                if (nodes[0].result != null) {
                    String mcsCode = nodes[0].result.mcsCode;
                    if (!StringUtils.isEmpty(mcsCode)) {
                        // 结果码格式非法时抛出异常并记录日志
                        Integer.valueOf(mcsCode);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "message:" + e.getMessage());
            }
            // The assignment sits after the try block, so nodes[0] is returned even when the
            // result code fails to parse.
            node = nodes[0];
        }
        return node;
    }
}
