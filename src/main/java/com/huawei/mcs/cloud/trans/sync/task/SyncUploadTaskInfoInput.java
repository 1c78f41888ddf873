/*
 * Builds the XML body that syncs upload task info for one account. pack first validates the
 * account and then writes an account element and a taskList element with one liteTaskInfo per
 * LiteTaskInfo entry. Text values pass through CommonUtil.escapeXml. A bad account leaves pack as
 * an McsException thrown unchecked.
 */
package com.huawei.mcs.cloud.trans.sync.task;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.cloud.trans.info.LiteTaskInfo;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class SyncUploadTaskInfoInput extends RequestPacker
{
    /**
     * Required, from 1 to 128 characters; anything else makes pack throw.
     */
    public String account;

    /**
     * May be null; buildTaskList then writes a placeholder list instead of failing.
     */
    public LiteTaskInfo[] taskList;

    
    public SyncUploadTaskInfoInput()
    {
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("SyncUploadTaskInfoInput [account=")
                .append(account)
                .append(", taskList=")
                .append(Arrays.toString(taskList))
                .append("]");
        return buffer.toString();
    }

    /**
     * Validation runs before any XML is built, so a rejected account produces no partial output.
     */
    @Override
    public String pack()
    {
        validate();
        return buildXml();
    }

    private void validate()
    {
        try
        {
            if (StringUtil.isNullOrEmpty(account) || account.length() > 128)
            {
                throw new McsException(McsError.IllegalInputParam, "account is error", 0);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrowUnchecked(thrown);
        }
    }

    private String buildXml()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<syncUploadTaskInfo>");
        buffer.append("<account>").append(CommonUtil.escapeXml(account)).append("</account>");
        buffer.append(buildTaskList(taskList));
        buffer.append("</syncUploadTaskInfo>");
        return buffer.toString();
    }

    private String buildTaskList(LiteTaskInfo[] list)
    {
        StringBuffer buffer = new StringBuffer();
        if (list != null)
        {
            // The length attribute gives the element count, so two tasks give length="2" followed
            // by two liteTaskInfo elements.
            buffer.append("<taskList length=\"" + taskList.length + "\">");
            for (LiteTaskInfo item : list)
            {
                buffer.append("<liteTaskInfo>");
                buffer.append("<taskID>").append(CommonUtil.escapeXml(item.taskId)).append("</taskID>");
                buffer.append("<contentID>").append(CommonUtil.escapeXml(item.contentId)).append("</contentID>");
                // path is optional; a null path omits the element, while taskID and contentID are
                // always written.
                if (item.path != null)
                {
                    buffer.append("<path>").append(CommonUtil.escapeXml(item.path)).append("</path>");
                }
                buffer.append("</liteTaskInfo>");
            }
        }
        else
        {
            // A null list still yields a taskList element with length="0" and one empty
            // liteTaskInfo inside.
            buffer.append("<taskList length=\"0\">");
            buffer.append("<liteTaskInfo>");
            buffer.append("</liteTaskInfo>");
        }
        buffer.append("</taskList>");
        return buffer.toString();
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // T is inferred at the call site, so a checked exception leaves without a throws clause;
        // the RuntimeException return type only lets callers write throw, and the method never
        // returns.
        throw (T) thrown;
    }
}
