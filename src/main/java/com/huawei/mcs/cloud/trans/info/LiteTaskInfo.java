/*
 * Plain holder that links a task id to a content id and a path; toString prints all three for
 * logging.
 */
package com.huawei.mcs.cloud.trans.info;

public class LiteTaskInfo {
    
    public String taskId;
    
    public String contentId;
    
    public String path;
    
    @Override
    public String toString()
    {
        return "LiteTaskInfo [taskID=" + taskId 
        		+ ", contentID=" + contentId 
        		+ ", path=" + path 
        		+ "]";
    }
}
