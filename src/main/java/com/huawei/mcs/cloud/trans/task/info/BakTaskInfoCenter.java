/*
 * Chooses which waiting photo, video and application backup tasks may start next, using the shared
 * queues and id map kept by TransTaskInfoCenter. getBakTaskToRun starts from TransTaskManager's
 * running count and calls the photo, video and application pickers in that order, passing on the
 * total so far, so earlier modes fill free slots first. Each picker walks its queue in order and
 * stops at the global limit from checkTotalTaskNum or at one running task for its mode. Running
 * tasks already in that queue count toward the per-mode limit. getLowPriorityRunTask and
 * removeAllTaskFromQueue work on the same queues under the same instance lock.
 */
package com.huawei.mcs.cloud.trans.task.info;

import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * Task info center
 */
public class BakTaskInfoCenter extends TransTaskInfoCenter {

    private static final String TAG = "BakTaskInfoCenter";

    /**
     * Created during class initialization, so getInstance only hands back this object.
     */
    private static BakTaskInfoCenter instance = new BakTaskInfoCenter();

    /**
     * Backup tasks run one at a time for each mode.
     */
    private static final int MAX_PHOTO_TASK_NUM = 1;

    private static final int MAX_VIDEO_TASK_NUM = 1;

    private static final int MAX_APP_TASK_NUM = 1;

    /**
     * Singleton
     */
    private BakTaskInfoCenter() {
        super();
    }

    /**
     * Get instance
     * @return BakTaskInfoCenter
     */
    public synchronized static BakTaskInfoCenter getInstance() {
        return instance;
    }

    /**
     * Get available tasks according to current task num status
     *
     * @return List of TransNode
     */
    public synchronized List<TransNode> getBakTaskToRun() {
        List<TransNode> result = new ArrayList<TransNode>();

        int curRunningTaskNum = TransTaskManager.getRunningTaskCount();
        List<TransNode> pendURLPhoto = getPhotoTaskToRun(curRunningTaskNum);
        // Each picker raises only its own copy of the count, so the caller adds the size of each
        // returned list before passing it on. Example: with a total limit of 3 and 2 tasks
        // running, the photo picker takes one waiting task and the count becomes 3. The video and
        // application pickers then return empty lists.
        curRunningTaskNum += pendURLPhoto.size();

        List<TransNode> pendVideo = getVideoTaskToRun(curRunningTaskNum);
        curRunningTaskNum += pendVideo.size();

        List<TransNode> pendApp = getAppTaskToRun(curRunningTaskNum);
        curRunningTaskNum += pendApp.size();

        result.addAll(pendURLPhoto);
        result.addAll(pendVideo);
        result.addAll(pendApp);

        return result;
    }

    private List<TransNode> getPhotoTaskToRun(int curRunningTaskNum) {
        List<TransNode> pendURLPhoto = new ArrayList<TransNode>();
        // queue key 2: photo backup tasks
        BlockingQueue<TransNode> photoURLTaskQueue = waitingTasks.get(2);
        // A missing or empty queue yields an empty list without computing the per-mode count.
        if ((photoURLTaskQueue != null) && !photoURLTaskQueue.isEmpty()) {
            // Running photo tasks still sit in this queue, so they count toward the one-per-mode
            // limit; with one already running, the loop breaks on its first pass.
            int curPhotoTaskNum = getRunningTaskNumByMode(FileNode.Type.photo);

            for (TransNode pendTaskInfo : photoURLTaskQueue) {
                // Both limits are checked before each task, so a task is taken only while there is
                // room in both the total and this mode.
                if (checkTotalTaskNum(curRunningTaskNum)) {
                    Logger.i(TAG, "transTask, getPhotoTaskToRun, curRunningTaskNum over MaxNum");

                    break;
                }
                if (curPhotoTaskNum >= MAX_PHOTO_TASK_NUM) {
                    Logger.i(TAG, "transTask, getPhotoTaskToRun, curPhotoTaskNum over MaxNum, curPhotoTaskNum = " + curPhotoTaskNum);
                    break;
                }

                // Only waitting photo tasks are taken; pendding, running, paused and other states
                // are skipped and use no slot.
                if (McsStatus.waitting == pendTaskInfo.status) {
                    pendURLPhoto.add(pendTaskInfo);
                    curPhotoTaskNum++;
                    curRunningTaskNum++;
                }
            }
        }
        return pendURLPhoto;
    }

    private List<TransNode> getVideoTaskToRun(int curRunningTaskNum) {
        List<TransNode> pendVideo = new ArrayList<TransNode>();
        // queue key 3: video backup tasks
        BlockingQueue<TransNode> videoTaskQueue = waitingTasks.get(3);
        if ((videoTaskQueue != null) && !videoTaskQueue.isEmpty()) {
            int curVideoTaskNum = getRunningTaskNumByMode(FileNode.Type.video);
            for (TransNode pendTaskInfo : videoTaskQueue) {
                if (checkTotalTaskNum(curRunningTaskNum)) {
                    Logger.i(TAG, "transTask, getVideoTaskToRun, curRunningTaskNum over MaxNum");

                    break;
                }
                if (curVideoTaskNum >= MAX_VIDEO_TASK_NUM) {
                    Logger.i(TAG, "transTask, getVideoTaskToRun, curVideoTaskNum over MaxNum, curVideoTaskNum = " + curVideoTaskNum);
                    break;
                }

                // Unlike photo, video tasks in pendding state are taken as well as waitting ones.
                if ((McsStatus.waitting == pendTaskInfo.status) || (McsStatus.pendding == pendTaskInfo.status)) {
                    pendVideo.add(pendTaskInfo);
                    curVideoTaskNum++;
                    curRunningTaskNum++;
                }
            }
        }
        return pendVideo;
    }

    private List<TransNode> getAppTaskToRun(int curRunningTaskNum) {
        List<TransNode> pendApp = new ArrayList<TransNode>();
        // queue key 4: application backup tasks
        BlockingQueue<TransNode> appTaskQueue = waitingTasks.get(4);
        if ((appTaskQueue != null) && !appTaskQueue.isEmpty()) {
            int curAppTaskNum = getRunningTaskNumByMode(FileNode.Type.application);
            for (TransNode pendTaskInfo : appTaskQueue) {
                if (checkTotalTaskNum(curRunningTaskNum)) {
                    Logger.i(TAG, "transTask, getAppTaskToRun, curRunningTaskNum over MaxNum");

                    break;
                }
                if (curAppTaskNum >= MAX_APP_TASK_NUM) {
                    Logger.i(TAG, "transTask, getAppTaskToRun, curAppTaskNum over MaxNum, curAppTaskNum = " + curAppTaskNum);
                    break;
                }

                // Application tasks, like video, are taken when waitting or pendding.
                if ((McsStatus.waitting == pendTaskInfo.status) || (McsStatus.pendding == pendTaskInfo.status)) {
                    pendApp.add(pendTaskInfo);
                    curAppTaskNum++;
                    curRunningTaskNum++;
                }
            }
        }
        return pendApp;
    }

    /**
     * Get current task num of running status of specific mode (photo/video/app)
     *
     * @param mode The task mode, photo/video/app
     * @return int
     */
    private int getRunningTaskNumByMode(FileNode.Type mode) {
        // The mode check matters because getTransQueueKeyByMode sends any mode other than video or
        // application to queue 2, which may hold tasks of other modes.
        int runningTaskNum = 0;
        BlockingQueue<TransNode> taskQueue = waitingTasks.get(getTransQueueKeyByMode(mode));
        if ((taskQueue != null) && !taskQueue.isEmpty()) {
            for (TransNode pendTaskInfo : taskQueue) {
                if ((mode == pendTaskInfo.mode) && (McsStatus.running == pendTaskInfo.status)) {
                    runningTaskNum++;
                }
            }
        }
        return runningTaskNum;
    }

    /**
     * Get the last running task of the given mode
     *
     * @param mode TransferMode
     * @return last running task, or null
     */
    public synchronized TransNode getLowPriorityRunTask(FileNode.Type mode) {
        // Collects running tasks of the mode in queue order and returns the last one once their
        // number reaches that mode's limit. With limits of 1, this is the last running task
        // whenever any runs. A mode other than photo, video or application matches no branch and
        // gets null.
        TransNode result = null;
        List<TransNode> runningTasks = new ArrayList<TransNode>();
        BlockingQueue<TransNode> taskQueue = waitingTasks.get(getTransQueueKeyByMode(mode));
        if ((taskQueue != null) && !taskQueue.isEmpty()) {
            for (TransNode taskInfo : taskQueue) {
                if ((mode == taskInfo.mode) && (McsStatus.running == taskInfo.status)) {
                    runningTasks.add(taskInfo);
                }
            }

            if ((FileNode.Type.application == mode) && (runningTasks.size() >= MAX_APP_TASK_NUM)) {
                result = runningTasks.get(runningTasks.size() - 1);
            } else if ((FileNode.Type.video == mode) && (runningTasks.size() >= MAX_VIDEO_TASK_NUM)) {
                result = runningTasks.get(runningTasks.size() - 1);
            } else if ((FileNode.Type.photo == mode) && (runningTasks.size() >= MAX_PHOTO_TASK_NUM)) {
                result = runningTasks.get(runningTasks.size() - 1);
            }
        }
        return result;
    }

    /**
     * Matches the mode branches of genTransQueueKey (photo 2, video 3, application 4), so the
     * counters read the queues tasks were added to; a null or other mode falls to 2.
     */
    private int getTransQueueKeyByMode(FileNode.Type mode) {
        // photo and any other mode use queue key 2
        int result = 2;
        if (mode == FileNode.Type.photo) {
            // keep the photo queue key
        } else if (mode == FileNode.Type.video) {
            result = 3;
        } else if (mode == FileNode.Type.application) {
            result = 4;
        }
        return result;
    }

    public synchronized TransNode removeAllTaskFromQueue(String taskID) {
        // Only the given id leaves idTransNodeMap and is marked canceled.
        TransNode cancelTask = idTransNodeMap.remove(taskID);
        if (cancelTask == null) {
            // An unknown id returns null and leaves every queue untouched.
            return null;
        }

        cancelTask.status = McsStatus.canceled;
        BlockingQueue<TransNode> taskQueue = waitingTasks.get(genTransQueueKey(cancelTask));
        // The whole queue for that task's key is emptied, so the pickers no longer see the other
        // tasks in it. Those tasks stay in idTransNodeMap with their status unchanged.
        taskQueue.clear();

        return cancelTask;
    }

}
