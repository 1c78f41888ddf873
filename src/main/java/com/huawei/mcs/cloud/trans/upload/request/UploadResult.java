/*
 * Holds the details of an upload reply: task id, redirection URL, the new content ids and the
 * catalog ids, with a toString for logging.
 */
package com.huawei.mcs.cloud.trans.upload.request;

import java.util.Arrays;

public class UploadResult
{
    public String uploadTaskId;

    public String redirectionUrl;

    /**
     * Printed through NewContentList.toString; its length field is separate from its list.
     */
    public NewContentList newContentIdList;

    /**
     * Arrays.toString prints each id, or "null" for a null array.
     */
    public String[] catalogIdList;

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("UploadResult [uploadTaskID=")
                .append(uploadTaskId)
                .append(", redirectionUrl=")
                .append(redirectionUrl)
                .append(", newContentIDList=")
                .append(newContentIdList)
                .append(", catalogIDList=")
                .append(Arrays.toString(catalogIdList))
                .append("]");
        return buffer.toString();
    }

}
