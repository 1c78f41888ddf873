/*
 * Picks which URL-download nodes may start next from the waiting queue stored under key 5 in the
 * inherited waitingTasks map. A node counts as running when its status in that queue is running.
 * New picks are limited both by the manager's total running count and by maxConcurrentUrlTasks.
 */
package com.huawei.mcs.cloud.trans.task.info;

import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class UrlTaskInfoCenter extends TransTaskInfoCenter {
    /**
     * With the value 1, a node is picked only when no queued node is running, and at most one node
     * per call.
     */
    private static int maxConcurrentUrlTasks = 1;
    private static UrlTaskInfoCenter instance = new UrlTaskInfoCenter();

    private UrlTaskInfoCenter() {
    }

    public static synchronized UrlTaskInfoCenter getInstance() {
        return instance;
    }

    /**
     * Walks the queue in order: [waiting, waiting] yields the first node, then the raised count
     * stops the loop, while [running, waiting] yields an empty list. curRunningTaskNum is read
     * once and not raised per pick, so only the per-kind count grows inside the loop. Nodes in
     * other states are skipped without stopping it.
     */
    public synchronized List<TransNode> getUrlTasksToRun() {
        List<TransNode> list = new ArrayList();
        BlockingQueue<TransNode> queue = (BlockingQueue) this.waitingTasks.get(Integer.valueOf(5));
        if (queue == null || queue.isEmpty()) {
            return list;
        }
        int curRunningTaskNum = TransTaskManager.getRunningTaskCount();
        int curDownloadUrlTaskNum = countRunningUrlTasks();
        for (TransNode node : queue) {
            if (checkTotalTaskNum(curRunningTaskNum)) {
                Logger.i("UrlTaskInfoCenter", "transTask, getUrlTaskToRun, curRunningTaskNum over MaxNum");
                break;
            } else if (curDownloadUrlTaskNum >= maxConcurrentUrlTasks) {
                Logger.i("UrlTaskInfoCenter", "transTask, getUrlTaskToRun, curDownloadUrlTaskNum over MaxNum, curDownloadUrlTaskNum = " + curDownloadUrlTaskNum);
                break;
            } else if (node.status == McsStatus.waitting || node.status == McsStatus.pendding) {
                list.add(node);
                curDownloadUrlTaskNum++;
            }
        }
        return list;
    }

    private int countRunningUrlTasks() {
        int num = 0;
        BlockingQueue<TransNode> queue = (BlockingQueue) this.waitingTasks.get(Integer.valueOf(5));
        if (queue == null || queue.isEmpty()) {
            return 0;
        }
        for (TransNode node : queue) {
            num = node.status == McsStatus.running ? num + 1 : num;
        }
        return num;
    }

    /**
     * Returns the last running node in queue order once the running count has reached
     * maxConcurrentUrlTasks, otherwise null.
     */
    public TransNode getLastRunningTask(TransNode.Type type) {
        List<TransNode> runningList = new ArrayList();
        TransNode transNode = null;
        BlockingQueue<TransNode> queue = (BlockingQueue) this.waitingTasks.get(Integer.valueOf(5));
        if (!(queue == null || queue.isEmpty())) {
            for (TransNode node : queue) {
                if (node.status == McsStatus.running) {
                    runningList.add(node);
                }
            }
            if (runningList.size() >= maxConcurrentUrlTasks) {
                return runningList.get(runningList.size() - 1);
            }
        }
        return transNode;
    }
}
