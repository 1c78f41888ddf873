/*
 * Transfer module operations, obtained through ModuleDispatcher.requestTransferContact as one
 * cached instance. Callers use it to queue uploads and downloads of FileBase items, start or pause
 * all tasks, clear tasks from memory, and query task counts and the paths of running or finished
 * transfers. Every method takes a Context.
 */
package com.chinamobile.mcloud.common.dispatch.module;

import android.content.Context;

import com.chinamobile.mcloud.common.entity.FileBase;

import java.util.ArrayList;
import java.util.List;

public interface ModuleTransferInterface {

    void setTransListIsInit(Context context, boolean isInit);

    void initTransList(Context context);

    void startTransferActivity(Context context);

    void pauseAllTasks(Context context);

    void clearAllTasksInMemory(Context context);



    void addDownloadTasks(Context context, List<FileBase> list);

    void addUploadTasks(Context context, List<FileBase> list, int scene);


    void startAllTasks(Context context);

    int fetchAllTaskCount(Context context);

    List<String> fetchAllUploadingTasks(Context context);

    List<String> fetchAllDownloadingTasks(Context context);

    ArrayList<String> fetchAllDownloadFiles(Context context, String path);

    int fetchUploadingTaskCount(Context context);

    boolean isSucessTask(Context context,String path,int localType);


}
