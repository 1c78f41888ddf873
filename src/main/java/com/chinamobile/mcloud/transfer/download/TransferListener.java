package com.chinamobile.mcloud.transfer.download;

import com.chinamobile.mcloud.transfer.task.TransferTaskInfo;

/**
 * <p>文件描述: 传输状态变化的监听<br />
 */
public interface TransferListener {

    /**
     * <P>文件描述： 已添加到队列<br />
     */
    void onAdded(TransferTaskInfo transferTaskInfo);

    /**
     * <P>文件描述： 传输状态变化<br />
     */
    void onStateChanged(TransferTaskInfo transferTaskInfo, boolean progressChanged);

    /**
     * <P>文件描述： 已暂停<br />
     */
    void onPaused(TransferTaskInfo transferTaskInfo);

    /**
     * <P>文件描述： 已重新传输<br />
     */
    void onResumed(TransferTaskInfo transferTaskInfo);

    /**
     * <P>文件描述： 传输已完成<br />
     */
    void onCompleted(TransferTaskInfo transferTaskInfo);

    /**
     * <P>文件描述：传输失败<br />
     */
    void onFailed(TransferTaskInfo transferTaskInfo);

    /**
     * <P>文件描述： 传输被取消<br />
     */
    void onCancelled(TransferTaskInfo transferTaskInfo);

    /**
     * <P>文件描述： 速度被更新<br />
     */
    void onSpeedUpdated(TransferTaskInfo transferTaskInfo);
}
