/*
 * Base class for a collection of file transfers (upload, backup, shoot, download, restore, URL
 * download). It keeps each transfer as a TransNode in a subclass-owned in-memory store reached
 * through the abstract hooks, mirrors each state change into TransListDb, and hands nodes to
 * TransTaskManager to run. init registers mTransCallback, so per-transfer events come back through
 * doCallback, which updates memory and database and then forwards the node to the invoker with
 * status counts. autoRunAllTask is the scheduler and only works while the shared status field is
 * running. exec and startTask set that field to running, doTaskPendding sets it to pendding, and
 * the private callback recomputes it from the waiting and running counts.
 */
package com.huawei.mcs.cloud.trans.task;

import com.chinamobile.mcloud.common.base.Constants;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.McsTask;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.upload.TransListDb;
import com.huawei.mcs.cloud.trans.base.convert.TransNodeConverter;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.info.TransTaskManager;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TransTask  extends McsOperation
{
    /**
     * Receives every event forwarded by both callback methods. It stays null unless init
     * succeeded, and while it is null no event reaches the invoker.
     */
    private TransCallback callbackToInvoker;
    
    /**
     * Lock held for the whole scheduling loop in autoRunAllTask.
     */
    private Object autoRunTaskObject = new Object();
    
    /**
     * True while a scheduling pass runs. A call to autoRunAllTask during that time only sets
     * autoRunPending and returns.
     */
    private volatile boolean isAutoRunTask = false;
    
    /**
     * Records that a scheduling pass was asked for while another pass was active, so the active
     * pass runs once more when it ends.
     */
    private volatile boolean autoRunPending = false;
    
    private static final int limitpage = 500;

    /**
     * Nothing is stored or registered unless preInit returns true. When it does, the callback is
     * registered with TransTaskManager under the subclass's task key and this operation is
     * appended to McsTask.
     */
    public void init(Object invoker, TransCallback callback)
    {
        if(preInit())
        {
            mInvoker = invoker;
            
            callbackToInvoker = callback;
            
            TransTaskManager.registerCallback(getTaskKey(), mTransCallback);
            
            McsTask.append(this); 
        }
    }
    
    /*
     * 根据当前正在运行的任务列表校正curTaskLst中任务的状态，并同步更新数据库
     * */
    protected void isRunningChange(TransNode[] curTaskLst)
    {
    	// Transfers that memory currently holds as running. The database list is checked against
    	// this array by id.
    	TransNode[] tr = getTaskLstByStatus(McsStatus.running);
    	if(curTaskLst==null || curTaskLst.length==0)
    	{
    		Logger.d(getTAG(), "get curTaskLst null");
    		return;
    	}
    	if(tr!=null&&tr.length!=0)
    	{
	    	// Two-way reconciliation. A database entry marked running but missing from memory's
	    	// running list is demoted to waitting with state 0. An entry marked waitting but
	    	// present in that list is promoted to running with state 2. Example: memory running
	    	// {A}, list {A running, B running, C waitting} gives B waitting, while A and C are
	    	// unchanged.
	    	for(int i =0; i < curTaskLst.length;i++)
	    	{
	        	String id = curTaskLst[i].id;
	        	// An entry without an id cannot be matched, so it keeps its status.
	        	if(StringUtil.isNullOrEmpty(id))
	        	{
	        		continue;
	        	}
	        	if(McsStatus.running==curTaskLst[i].status)
	    		{
	        		// isinLst stays true only when the id is not found among the running nodes.
	        		boolean isinLst = true;
	        		for(int j = 0;j < tr.length;j++)
	        		{
	        			if(id.equals(tr[j].id))
	        			{
	        				isinLst = false;
	        				break;
	        			}
	        		}
	        		if(isinLst)
	        		{
	        			curTaskLst[i].status = McsStatus.waitting;
	        			TransListDb.updateState(McsContext.getContext(),curTaskLst[i].id, 0);
	        		}
	    		}
	    		else if(McsStatus.waitting==curTaskLst[i].status)
	    		{
	    			boolean isinLst = true;
	    			for(int j = 0;j < tr.length;j++)
	        		{
	        			if(id.equals(tr[j].id))
	        			{
	        				isinLst = false;
	        				break;
	        			}
	        		}
	    			if(!isinLst)
	    			{
	    				curTaskLst[i].status = McsStatus.running;
	    				TransListDb.updateState(McsContext.getContext(),curTaskLst[i].id, 2);
	    			}
	    		}
	    	}
    	}
    	else
    	{
    		// Nothing runs in memory, so every database entry marked running is demoted to
    		// waitting.
    		Logger.d(getTAG(), "get tr null");
    		for(int i =0; i < curTaskLst.length;i++)
        	{
        		if(McsStatus.running==curTaskLst[i].status)
        		{
	    			curTaskLst[i].status = McsStatus.waitting;
	    			TransListDb.updateState(McsContext.getContext(),curTaskLst[i].id, 0);
        		}
        	}
    	}
    }
    
    /**
     * The invoker passed back here is the transfer id as a String, and the cast below depends on
     * that. The method returns -1 when the invoker is null or the id is unknown, and 0 after
     * doCallback otherwise.
     */
    private TransCallback mTransCallback  = new TransCallback()
    {
        @Override
        public int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, TransNode[] transNodels)
        {
            if (invoker == null)
            {
                Logger.w(getTAG(), "transTask, transCallback, invoker is null");
                
                return -1;
            }
            
            String transID = (String) invoker;
            
            Logger.d(getTAG(), "transTask, transCallback, transID = " + transID + ", event = " + event);
            
            TransNode transNode = getTransNodeByID(transID);
            
            if (transNode == null)
            {
                Logger.w(getTAG(), "transTask, transCallback, getTransNodeByID return null, transID = " + transID
                    + ", event = " + event);
                
                return -1;
            }
            
            doCallback(operation, event, param, transNodels, transNode, transID);
            
            return 0;
        }
    };
    
    /**
     * For upload, backup and shoot transfers whose returned node carries a file, the server-side
     * file id is copied into the node. The event is then dispatched to its state handler, the
     * operation result is stored on the node, and the node alone is forwarded to the invoker.
     */
    private void doCallback(McsOperation operation, McsEvent event, McsParam param, TransNode[] transNodels,
        TransNode transNode, String transID)
    {
    	String id = null;
    	if ((transNode.type == TransNode.Type.upload || transNode.type == TransNode.Type.backup || transNode.type == TransNode.Type.shoot)
    			&& transNodels != null && transNodels.length > 0 && transNodels[0].file != null)
    	{
    		transNode.file.id = transNodels[0].file.id;
			
    		id = transNodels[0].file.id;
    	}
    	
        switch (event)
        {
            // Cancel and success are handled the same way: the transfer is removed from memory,
            // the database and TransTaskManager, and scheduling runs again.
            case canceled:
            case success:
            {
                doTaskFinish(transID, id);
                
                break;
            }
            
            case error:
            {
                doTaskFailed(transID);
                
                break;
            }
            case pendding:
            {
                doTaskPendding(transID);
                
                break;
            }
            case resumed:
            {
                doTaskResumed(transID);
                
                break;
            }
            
            case progress:
            {
                // A progress event without a param is still forwarded, but the stored size is not
                // updated.
                if(null != param)
                {
                    doTaskProgress(transNode, param.paramLong);
                }
                
                break;
                
            }
            
            // Other events, such as sub_started, change no state here and are only forwarded
            // below.
            default:
            {
                break;
            }
        }
        
        // The copy is applied again after the state handler so that the forwarded node carries the
        // returned file id.
        if ((transNode.type == TransNode.Type.upload || transNode.type == TransNode.Type.backup || transNode.type == TransNode.Type.shoot)
    			&& transNodels != null && transNodels.length > 0 && transNodels[0].file != null)
    	{
    		transNode.file.id = transNodels[0].file.id;
    	}
        
        Logger.d(getTAG(), "transTask, transCallback, transNode = " + transNode);
        
        // The invoker sees the outcome of the operation that raised this event on the node itself.
        transNode.result = operation.result;
        
        callback(event, param, new TransNode[]{transNode});
        
        Logger.d(getTAG(), "transTask, transCallback end, transNode = " + transNode);
    }
    
    /**
     * Builds one node per index from remotePathOrIDs[i] and localPaths[i]. The two arrays must be
     * the same length, which checkInput verifies, or indexing fails. md5 is not read. Unlike the
     * FileNode overload, this adds nodes to memory only and writes no database rows.
     */
    protected TransNode[] addTasks(String[] remotePathOrIDs, String[] localPaths, String[] md5, TransNode.Type transNodeType, FileNode.Type fileNodeType, String batchID)
    {
    	Logger.i(getTAG(), "transTask, addTasks, start");
    	
        List<TransNode> transNodList = new ArrayList<TransNode>();
        
            for (int i = 0; i < remotePathOrIDs.length; i++)
            {
                TransNode transNode = createTask(remotePathOrIDs[i],localPaths[i], batchID, transNodeType, fileNodeType);
                
                addTask(transNode, transNodeType);
            
                transNodList.add(transNode);
            }
            
        Logger.i(getTAG(), "transTask, addTasks, end");
        
        return transNodList.toArray(new TransNode[transNodList.size()]);
    }
    
    protected TransNode[] addTasks(FileNode[] files, String[] md5s, TransNode.Type transNodeType, FileNode.Type fileNodeType, String batchID)
    {
    	// A null eventID means no EventID entry is added to the node fields.
    	return addTasks( files,  md5s,  transNodeType,  fileNodeType,  batchID,null);
    }
    
    /**
     * Each file becomes a node that is added to memory and converted to a database bean. All beans
     * are then inserted in one batch after the loop. A null or empty files array returns an empty
     * array without touching the database. md5s is not read.
     */
    protected TransNode[] addTasks(FileNode[] files, String[] md5s, TransNode.Type transNodeType, FileNode.Type fileNodeType, String batchID,String eventID)
    {
    	Logger.i(getTAG(), "transTask, addTasks, start");
    	
        List<TransNode> transNodList = new ArrayList<TransNode>();
        
        if(null == files || files.length == 0){
            Logger.e(getTAG(), "transTask, addTasks, files is null or empty");
            return transNodList.toArray(new TransNode[transNodList.size()]);
        }
        
        ArrayList<com.huawei.mcs.cloud.trans.base.upload.entity.TransTask> transTaskList =
            new ArrayList<com.huawei.mcs.cloud.trans.base.upload.entity.TransTask>();
        
            for (FileNode f : files)
            {
                TransNode transNode = createTask(f, batchID, transNodeType, fileNodeType,eventID);
                
                addTask(transNode, transNodeType);
                
                transNodList.add(transNode);
                
                transTaskList.add(TransNodeConverter.toBean(transNode));
            }
            
            TransListDb.insertTransList(McsContext.getContext(), transTaskList);
            
        Logger.i(getTAG(), "transTask, addTasks, end");
        
        return transNodList.toArray(new TransNode[transNodList.size()]);
    }
    
    /**
     * Every transfer gets a fresh random UUID as its own id, separate from the file's id. It
     * starts as waitting, and its order comes from the subclass's getNewLowPriority.
     */
    private TransNode createTask(FileNode file, String batchID, TransNode.Type transNodeType, FileNode.Type fileNodeType,String eventID)
    {
        TransNode transNode = new TransNode();
        
        transNode.id = UUID.randomUUID().toString();
        
        transNode.batchID = batchID;
        
        
        if (!StringUtil.isNullOrEmpty(file.name))
        {
            // The caller's FileNode is modified in place. Removing slashes before the download
            // path is built keeps a name like "a/b.txt" as "ab.txt", so it cannot add a directory
            // level under the download folder.
            file.name = filterString(file.name);
        }
        
        // Download transfers save into the fixed download folder under the file name. All other
        // types use the file's own localPath.
        if(transNodeType.equals(TransNode.Type.download)){
        	transNode.localPath = Constants.CLOUD_FILE_DOWNLOAD_PATH+file.name;
        }else{
        	 transNode.localPath = file.localPath;
        }
        transNode.thumbnailUrl = file.thumbnailURL;
        
        transNode.status = McsStatus.waitting;
        
        transNode.order = getNewLowPriority();

        transNode.type = transNodeType;
        
        transNode.mode = fileNodeType;
        
        transNode.file = file;
        
        // This is the file's own map, not a copy. Adding EventID below therefore also changes
        // file.fields whenever that map already exists.
        transNode.fields = file.fields;
        
        // EventID is recorded only for a non-empty eventID. A map is created when the file has
        // none.
        if (!StringUtil.isNullOrEmpty(eventID))
        {
            if (transNode.fields == null)
            {
                transNode.fields = new HashMap<String, String>();
            }
            transNode.fields.put("EventID", eventID);
        }
        
        if (!StringUtil.isNullOrEmpty(file.name))
        {
            transNode.file.name = filterString(file.name);
        }
        
        return transNode;
    }
    
    /**
     * The meaning of id depends on the transfer type. It is the parent folder id for upload and
     * backup, the file id for download and restore, and the URL for downloadURL. For any other
     * type it is ignored.
     */
    private TransNode createTask(String id, String localPath, String batchID, TransNode.Type transNodeType, FileNode.Type fileNodeType)
    {
        TransNode transNode = new TransNode();
        
        transNode.id = UUID.randomUUID().toString();
        
        transNode.batchID = batchID;
        
        transNode.localPath = localPath;
        
        transNode.status = McsStatus.waitting;
        
        transNode.order = getNewLowPriority();

        transNode.type = transNodeType;
        
        transNode.mode = fileNodeType;
        
        FileNode fileNode = new FileNode();
        
        if(transNodeType == TransNode.Type.upload || transNodeType == TransNode.Type.backup)
        {
            fileNode.parentID = id;
        }
        else if(transNodeType == TransNode.Type.download ||transNodeType == TransNode.Type.restore)
        {
            fileNode.id = id;
        }
        else if(transNodeType == TransNode.Type.downloadURL)
        {
        	transNode.url = id;
        }
        fileNode.localPath = localPath;
        transNode.file = fileNode;
        
        if(!StringUtil.isNullOrEmpty(fileNode.name))
        {
            transNode.file.name = filterString(fileNode.name);
        }
        
        return transNode;
    }
    
    /**
     * Removes every '/' and then trims surrounding whitespace. Example: " photos/2x.jpg " becomes
     * "photos2x.jpg". Callers only pass non-empty names.
     */
    public static String filterString(String fileName){
		Pattern p = Pattern.compile("[/]");
		Matcher m = p.matcher(fileName);
		String newName = m.replaceAll("").trim();
		return newName;
    }
    
    /**
     * Returns true only when both arrays are non-empty and of equal length. This is the
     * precondition of the parallel-array addTasks.
     */
    protected boolean checkInput(String[] remotePathOrIDs, String[] localPaths)
    {
        boolean result = false;
        
        if (CommonUtil.isArrayEmpty(remotePathOrIDs) || CommonUtil.isArrayEmpty(localPaths))
        {
            Logger.e(getTAG(), "transTask, checkInput, remotePathOrIDs or localPaths is null or empty");
        }
        else if (remotePathOrIDs.length != localPaths.length)
        {
            Logger.e(getTAG(), "transTask, checkInput, remotePathOrIDs's length is not equal localPaths's length");
        }
        else
        {
            result = true;
        }
        
        return result;
    }
    
    /**
     * Overridable step between building a node and storing it. Here it only stores the node in
     * memory.
     */
    protected void addTask(TransNode transNode, TransNode.Type transNodeType)
    {
        addTaskToMem(transNode, transNodeType);
    }
    
    /**
     * Returns its argument unchanged.
     */
    public TransNode taskCallback(TransNode transNode)
    {
    	return transNode;
    }
    
    /**
     * With isRunNow, the collection is marked running and the subclass may name a lower-priority
     * running transfer to displace. If there is none, the node runs unless TransTaskManager
     * reports the total full, in which case it is only re-queued as waitting. Without isRunNow, it
     * is re-queued as waitting.
     */
    public void startTask(String transID, boolean isRunNow)
    {
        Logger.i(getTAG(), "transTask, startTask, transID = " + transID + ", forceStart = " + isRunNow);
        
        TransNode transNode = null;
        
        if (StringUtil.isNullOrEmpty(transID))
        {
            return;
        }

        transNode = getTransNodeByID(transID);
        
        if (transNode == null)
        {
            Logger.e(getTAG(), "transTask, startTask, getTransNodeByID in mem return null");
            
            return;
        }
        
        if (isRunNow)
        {
        	status = McsStatus.running;
        	
            TransNode runningTask = getLowPriorityRunTask(transNode);
            
            if (runningTask == null)
            {
            	if(!TransTaskManager.isTotalTaskFull())
            	{
            		runTask(transNode);
            	}
            	else
            	{
            		Logger.d(getTAG(), "transTask, startTask, curRunningTaskNum over MaxNum");
        			updateTaskStatusAndPriority(transNode.id, McsStatus.waitting);
            	}
            }
            else
            {
                // Passing false keeps autoRunAllTask from filling the freed slot before the
                // requested node runs.
                pauseTask(runningTask.id, false);
                
                updateTaskStatus(runningTask.id, McsStatus.waitting);

                // Replaces the state 1 that pauseTask just wrote with 0, the value written with
                // waitting, so the displaced transfer is stored as queued rather than paused.
                TransListDb.updateState(McsContext.getContext(), runningTask.id, 0);
                
                runTask(transNode);
            }
        }
        else
        {
            updateTaskStatusAndPriority(transNode.id, McsStatus.waitting);
        }
    }
    
    public void pauseTask(String transID)
    {
        Logger.i(getTAG(), "transTask, pauseTask, transID = " + transID);
        
        pauseTask(transID, true);
    }
    
    /**
     * If the subclass does not know the id, the method returns before stopping anything or writing
     * to the database. Otherwise it stops the transfer, writes state 1 and, when asked, runs
     * scheduling so the slot can be reused.
     */
    protected void pauseTask(String transID, boolean needToProcessOther)
    {
        if (StringUtil.isNullOrEmpty(transID))
        {
            return;
        }
        
        TransNode transNode = stopTaskInMem(transID);
        
        if (transNode == null)
        {
            return;
        }
        
        TransTaskManager.stopRunningTask(transNode);

        TransListDb.updateState(McsContext.getContext(), transID, 1);
        
        if (needToProcessOther)
        {
            autoRunAllTask();
        }
    }

    public void hungupTask(String transID)
    {
        Logger.i(getTAG(), "transTask, hungupTask, transID = " + transID);
        
        hungupTask(transID, true);
    }
    
    /**
     * Same sequence as pauseTask, but it goes through hungupTaskInMem and writes state 5, the
     * value doTaskPendding also writes.
     */
    protected void hungupTask(String transID, boolean needToProcessOther)
    {
        if (StringUtil.isNullOrEmpty(transID))
        {
            return;
        }
        
        TransNode transNode = hungupTaskInMem(transID);
        
        if (transNode == null)
        {
            return;
        }
        
        TransTaskManager.stopRunningTask(transNode);
        
        TransListDb.updateState(McsContext.getContext(), transID, 5);
        
        if (needToProcessOther)
        {
            autoRunAllTask();
        }
    }
    
    /**
     * All ids are deleted first, then a single scheduling pass fills the freed slots.
     */
    public void deleteTask(String[] transID)
    {
        Logger.i(getTAG(), "transTask, deleteTask");
        
        if (CommonUtil.isArrayEmpty(transID))
        {
            return;
        }
        
        deleteTasks(transID);
        
        autoRunAllTask();
    }
    
    /**
     * The database row is removed even when memory has no such transfer. Cancelling and deleting
     * the local file happen only for a transfer found in memory. This variant does not reschedule.
     */
    protected void deleteTask(String transID)
    {
    	Logger.i(getTAG(), "transTask, deleteTask, transID = " + transID);
    	
    	TransNode transNode = removeTaskInMem(transID);
        
        TransListDb.deleteTask(McsContext.getContext(), transID);
        
        if (transNode == null)
        {
            Logger.d(getTAG(), "transTask, deleteTask, removeTaskInMem return null");
        }
        else
        {
        	TransTaskManager.cancelTask(transNode);
        	deleteLocalFile(transNode);
        }
    }
    
    /**
     * Each transfer found in memory is cancelled and its local file removed. The database rows for
     * all given ids are then deleted in one batch, including ids memory did not know.
     */
    protected void deleteTasks(String[] transID)
    {
        Logger.i(getTAG(), "transTask, transfer deleteTask, transID = " + (transID == null ? 0 : transID.length));
        
        if (CommonUtil.isArrayEmpty(transID))
        {
            return;
        }
        
        StringBuffer result = new StringBuffer();
        
        for (int i=0;i<transID.length;i++)
        {
            TransNode transNode = removeTaskInMem(transID[i]);
            
            if (transNode == null)
            {
                Logger.d(getTAG(), "transTask, deleteTask, removeTaskInMem return null");
            }
            else
            {
                TransTaskManager.cancelTask(transNode);
                
                deleteLocalFile(transNode);
            }
        }
        
        String t = "transfer deleteTransTaskByIDs start";
        
        Logger.d("McsOperation", t);
        TransListDb.deleteTasks(McsContext.getContext(),transID);
        
        t = "transfer deleteTransTaskByIDs end";
        
        Logger.d("McsOperation", t);
    }
    
  /**
   * The McsConfig flag HiCloud_TransTask_DelTmpFile, which defaults to true, can turn this off.
   * Only download-type transfers have their localPath file removed; upload-type transfers keep
   * theirs. A failed delete is only logged.
   */
  protected void deleteLocalFile(TransNode transNode)
    {
        if(transNode == null || transNode.localPath == null)
        {
        	String t = "transTask, deleteLocalFile start, taskInfo or localPath is null";
            Logger.d("McsOperation", t);
            
            return;
        }
        
        if(!McsConfig.getBoolean("HiCloud_TransTask_DelTmpFile", true))
        {
        	String t = "transTask, deleteLocalFile, no need to delete because of Config";
        	
        	Logger.d("McsOperation", t);
        	
        	return;
        }
        
        if(transNode.type == TransNode.Type.download || transNode.type == TransNode.Type.restore 
            || transNode.type == TransNode.Type.downloadThumbnail || transNode.type == TransNode.Type.downloadURL)
        {
            String t = "transTask, deleteLocalFile start, localPath =  " + transNode.localPath;
            
            Logger.d("McsOperation", t);
            
            File file = new File(transNode.localPath);
            
            if(!file.exists())
            {
                t = "transTask, deleteLocalFile failed, file not exist, localPath =  " + transNode.localPath;
                
                Logger.d("McsOperation", t);
                
                return;
            }
            
            if(!file.delete())
            {
                t = "transTask, deleteLocalFile failed, localPath = " + transNode.localPath;
                Logger.d("McsOperation", t);
            }
        }
    }
    
    /**
     * The scheduler. It does nothing unless the collection status is running. It brings database
     * states in line with memory, then repeatedly asks the subclass for transfers to start and
     * runs them.
     */
    protected void autoRunAllTask()
    {
        Logger.i(getTAG(), "transTask, autoRunAllTask, status is " + status);
        
        if(status != McsStatus.running)
        {
            Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, status = " + status);
            
            return;
        }
        
        // The pending flag is set before the busy check, so a request that arrives while another
        // pass is active is recorded for that pass to act on.
        autoRunPending = true;
        if(isAutoRunTask)
        {
            Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, isAutoRunTask = " + isAutoRunTask);
            
            return;
        }
        autoRunPending = false;
        
        TransNode[] curTaskLst = TransListDb.queryTransList(McsContext.getContext());
        // Reconciling first means the database agrees with memory before new transfers are chosen.
        isRunningChange(curTaskLst);
        isAutoRunTask = true;

        synchronized (autoRunTaskObject)
        {
            List<TransNode> runTaskLst = getTaskToRun();
            
            // Status is checked on every round because handlers can change it during the pass. For
            // example, doTaskPendding sets pendding, which ends the loop.
            while(runTaskLst != null && !runTaskLst.isEmpty() && status == McsStatus.running)
            {
                for(TransNode taskInfo : runTaskLst)
                {
                    runTask(taskInfo);
                }
                // The list is fetched again after each batch. The loop ends only when the subclass
                // returns null or an empty list, or when status leaves running.
                runTaskLst = getTaskToRun();
            }
        
            Logger.i(getTAG(), "transTask, autoRunAllTask, no task need to run, status = " + status);

            isAutoRunTask = false;
        }
        
        // Runs another full pass for requests that came in while this one held the flag.
        if(autoRunPending)
        {
            autoRunAllTask();
        }
    }
    
    /**
     * Marks the node running in memory and writes state 2 to the database. The invoker gets
     * sub_started with counts before the node is handed to TransTaskManager.dispatch.
     */
    private void runTask(TransNode runTaskInfo)
    {
        Logger.i(getTAG(), "transTask, runTask, runTaskInfo.id = " + runTaskInfo.id);
        
        TransNode[] runTaskLst = new TransNode[]{runTaskInfo};
        
        runTaskInfo.status = McsStatus.running;
        
        TransListDb.updateState(McsContext.getContext(), runTaskInfo.id, 2);
        
        callback(McsEvent.sub_started, null, runTaskLst);
        
        TransTaskManager.dispatch(runTaskInfo);
    }
    
    /**
     * An unknown id changes nothing. Otherwise the transfer is marked failed with state 4, dropped
     * from the manager's running set, and its slot is reused by scheduling.
     */
    private synchronized void doTaskFailed(String transID)
    {
        Logger.i(getTAG(), "transTask, doTaskFailed, transID = " + transID);
        
        TransNode transNode = updateTaskStatusAndPriority(transID, McsStatus.failed);
        
        if(transNode != null)
        {
            TransListDb.updateState(McsContext.getContext(), transID, 4);
            
            TransTaskManager.removeRunning(transNode);
            
            autoRunAllTask();
        }
    }
    
    /**
     * Puts the transfer back to running with state 2. It does not schedule.
     */
    private synchronized void doTaskResumed(String transID)
    {
        TransNode transNode = updateTaskStatusAndPriority(transID, McsStatus.running);
        
        if(transNode != null)
        {
            TransListDb.updateState(McsContext.getContext(), transID, 2);
        }
    }
    
    /**
     * Expects at least two values, with progress[0] as the completed size. The stored size only
     * grows. Example: with completeSize 1000, [800, ...] is ignored, while [1500, ...] sets memory
     * to 1500 and stores the whole array in the database.
     */
    protected void doTaskProgress(TransNode transNode, long[] progress)
    {
        if(progress == null || progress.length < 2)
        {
            Logger.e(getTAG(), "transTask, doTaskProgress, progress is null or length < 2, transID = " + transNode.id);
            
            return;
        }
        
        Logger.d(getTAG(), "transTask, doTaskProgress, completeSize = " + transNode.completeSize
            + ", progress = " + progress[0] + ", progress[] = " + Arrays.toString(progress));
        
        if(transNode.completeSize < progress[0])
        {
        	updateTaskProgress(transNode.id, progress[0]);
            TransListDb.updateTransSize(McsContext.getContext(), transNode.id, progress);
        }
    }
    
    private synchronized void doTaskPendding(String transID)
    {
        // Setting the collection status to pendding stops autoRunAllTask until exec, startTask or
        // a later non-pendding callback sets it to running again.
        status = McsStatus.pendding;
        TransNode transNode = updateTaskStatusAndPriority(transID, McsStatus.pendding);
        
        if(transNode != null)
        {
            // The transfer leaves the manager's running set but is not rescheduled. State 5 is
            // also the value hungupTask writes.
            TransListDb.updateState(McsContext.getContext(), transID, 5);
            
            TransTaskManager.removeRunning(transNode);
        }
    }
    
    /**
     * If memory no longer holds the transfer, the method returns without touching the database or
     * scheduling. Otherwise it removes the transfer from memory, the database, and both
     * TransTaskManager sets, then schedules.
     */
    protected synchronized void doTaskFinish(String transID, String id)
    {
        Logger.d(getTAG(), "transTask, doTaskFinish, transID = " + transID);
        TransNode transNode = removeTaskInMem(transID);
        
        if(transNode == null)
        {
            Logger.e(getTAG(), "transTask, doTaskFinish, removeTaskInMem return null, transID = " + transID);
            return;
        }
        
        TransListDb.deleteTask(McsContext.getContext(), transID);
        
        TransTaskManager.removeRunning(transNode);
        
        TransTaskManager.removeFromAll(transNode);
        autoRunAllTask();
    }
     
    @Override
    public void exec()
    {
        Logger.d(getTAG(), "transTask, exec");
        
        // Status must be running before autoRunAllTask, or that call returns at once.
        status = McsStatus.running;
        
        // Dispatches again the transfers memory already holds as running, then lets the scheduler
        // fill the remaining slots.
        startRunningTasks();
        
        autoRunAllTask();
    }
    
    @Override
    public void pause()
    {
        // Asks the manager to pause each running transfer. Memory and database states are not
        // changed here.
        if (!prePause())
        {
            return;
        }
        
        TransNode[] didList = getTaskLstByStatus(McsStatus.running);
        
        if (null != didList && didList.length > 0)
        {
            for (TransNode tn : didList)
            {
                TransTaskManager.pauseRunningTask(tn);
            }
        }
    }
    
    @Override
    public void cancel()
    {
        // Same as pause: running transfers are paused through the manager, not stopped.
        if (!preCancel())
        {
            return;
        }
        
        TransNode[] didList = getTaskLstByStatus(McsStatus.running);
        
        if (null != didList && didList.length > 0)
        {
            for (TransNode tn : didList)
            {
                TransTaskManager.pauseRunningTask(tn);
            }
        }
    }
    
    public void forceCancel()
    {
        // Unlike cancel, this uses stopRunningTask for each running transfer.
        if (!preCancel())
        {
            return;
        }
        
        TransNode[] didList = getTaskLstByStatus(McsStatus.running);
        
        if (null != didList && didList.length > 0)
        {
            for (TransNode tn : didList)
            {
                TransTaskManager.stopRunningTask(tn);
            }
        }
    }
    
    public void refresh()
    {
    	// Sends a progress event with no node, but the status counts are still attached and status
    	// is recomputed.
    	callback(McsEvent.progress, null, null);
    }
    
    @Override
    public int mcsCallback(Object invoker, McsRequest req, McsEvent event, McsParam param)
    {
        // 大部分任务并不需要，直接返回0即可
        return 0;
    }
    
    /**
     * Each transfer memory marks as running is passed through runTask, which writes state 2 again
     * and sends sub_started again.
     */
    protected void startRunningTasks()
    {
        Logger.d(getTAG(), "transTask, startRunningTasks, status is " + status);
        
        TransNode[] didList = getTaskLstByStatus(McsStatus.running);
        
        if (null != didList && didList.length > 0)
        {
            for (TransNode tn : didList)
            {
                runTask(tn);
            }
        }
    }
    
    /**
     * Handles operation-level events. A stateError is dropped, and other errors are stored in
     * result. The event is forwarded with no node array and no counts.
     */
    @Override
    protected void callback(McsEvent event, McsError error, String errMsg, McsParam param)
    {
        Logger.d(getTAG(), "transTask, callback, mcsEvent = " + event + ", mcsError = " + error);
        
        if (event == McsEvent.error && error == McsError.stateError)
        {
            return;
        }
        
        if (event == McsEvent.error)
        {
            result.mcsError = error;
            result.mcsDesc = errMsg;
        }
        
        if (callbackToInvoker != null)
        {
            callbackToInvoker.transCallback(mInvoker, this, event, param, null);
        }
    }
    
    
    /**
     * Without an invoker callback nothing happens, including no status recompute. Otherwise the
     * counts are attached as [waiting, running, paused, failed].
     */
    private void callback(McsEvent event, McsParam param, TransNode[] tasks)
    {
        if (callbackToInvoker != null)
        {
            if (param == null)
            {
                param = new McsParam();
            }
            
            int waiting = getTaskNumByStatus(McsStatus.waitting);
            
            int running = getTaskNumByStatus(McsStatus.running);
            
            param.paramInt = new int[]
            {
            	waiting,
                running,
                getTaskNumByStatus(McsStatus.paused),
                getTaskNumByStatus(McsStatus.failed)
            };
            
            // On any event except pendding, status is rebuilt from the counts. Example: counts 0,
            // 0, 3, 1 give waitting, so autoRunAllTask returns early until exec or startTask runs.
            // Any waiting or running transfer gives running.
            if (McsEvent.pendding != event )
            {
            	if(waiting +running == 0 )
            	{
            		status = McsStatus.waitting;
            	}
            	else
            	{
            		status = McsStatus.running;
            	}
            }
            
            	callbackToInvoker.transCallback(mInvoker, this, event, param, tasks);
            
        }
    }
    
    public abstract TransNode[] list();
    
    public abstract TransNode[] load();
    
    protected abstract String getTaskKey();
    
    protected abstract TransNode[] getCurTaskLst();
    
    protected abstract String getTAG();
    
    protected abstract TransNode updateTaskStatus(String id, McsStatus ts);
    
    protected abstract TransNode stopTaskInMem(String id);
    
    protected abstract TransNode removeTaskInMem(String id);
    
    protected abstract TransNode hungupTaskInMem(String id);
    
    /**
     * Called here with running as well as waitting. The parameter is the status to filter by.
     */
    protected abstract TransNode[] getTaskLstByStatus(McsStatus waitting);
    
    /**
     * Used only by startTask. Returning null means there is no running transfer to displace.
     */
    protected abstract TransNode getLowPriorityRunTask(TransNode transNode);
    
    protected abstract TransNode increaseTaskPriority(String transID);
    
    protected abstract void updateTaskProgress(String transID, long completeSize);
    
    protected abstract TransNode getTransNodeByID(String id);
    
    protected abstract void addTaskToMem(TransNode transNode, TransNode.Type transNodeType);
    
    protected abstract Long getNewHighPriority();
    
    protected abstract Long getNewLowPriority();
    
    protected abstract int getTaskNumByStatus(McsStatus tr);
    
    /**
     * Must eventually return null or an empty list, or autoRunAllTask keeps looping while status
     * stays running.
     */
    protected abstract List<TransNode> getTaskToRun();
    
    /**
     * Returning null for an unknown id makes the failed, resumed, pendding and startTask paths
     * skip their database writes.
     */
    protected abstract TransNode updateTaskStatusAndPriority(String id, McsStatus ts);
}
