/*
 * Input for one file upload call, holding target URL, content headers, task id, local path and an
 * optional stream. pack only validates and returns null, so no request body is produced here. Each
 * failed check throws McsException unchecked, with a message naming the field.
 */
package com.huawei.mcs.cloud.trans.upload.input;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.tep.utils.StringUtil;

import java.io.InputStream;

public class PcUploadFileInput extends RequestPacker
{
    public String url;

    public String contentType;

    /**
     * Must be non-empty; it is kept as text and its format is not checked.
     */
    public String range;

    /**
     * contentSize and contentLength are strings and must be non-empty; they are not parsed as
     * numbers here.
     */
    public String contentSize;

    public String contentLength;

    public String uploadTaskID;

    public String localFilePath;

    /**
     * Not validated and not part of pack; toString prints only the stream object's default text.
     */
    public InputStream stream;

    public PcUploadFileInput()
    {
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("PcUploadFileInput [url=")
                .append(url)
                .append(", contentType=")
                .append(contentType)
                .append(", range=")
                .append(range)
                .append(", contentSize=")
                .append(contentSize)
                .append(", contentLength=")
                .append(contentLength)
                .append(", uploadTaskID=")
                .append(uploadTaskID)
                .append(", localFilePath=")
                .append(localFilePath)
                .append(", stream=")
                .append(stream)
                .append("]");
        return buffer.toString();
    }

    @Override
    public String pack()
    {
        // Callers must treat the null result as "validated, no body"; a failed check throws
        // instead of returning.
        validate();
        return null;
    }

    private void validate()
    {
        try
        {
            // Checks run in a fixed order and stop at the first failure, so only one field is
            // named per exception.
            if (StringUtil.isNullOrEmpty(url))
            {
                throw new McsException(McsError.IllegalInputParam, "url is null", 0);
            }
            if (StringUtil.isNullOrEmpty(contentType) || contentType.length() > 256)
            {
                throw new McsException(McsError.IllegalInputParam, "contentType is error", 0);
            }

            // uploadTaskID may have at most 32 characters, contentType 256 and localFilePath 4096.
            if (StringUtil.isNullOrEmpty(uploadTaskID) || uploadTaskID.length() > 32)
            {
                throw new McsException(McsError.IllegalInputParam, "uploadTaskID is error", 0);
            }
            if (StringUtil.isNullOrEmpty(localFilePath) || localFilePath.length() > 4096)
            {
                throw new McsException(McsError.IllegalInputParam, "localFilePath is error", 0);
            }
            if (StringUtil.isNullOrEmpty(contentLength))
            {
                throw new McsException(McsError.IllegalInputParam, "contentLength is error", 0);
            }
            if (StringUtil.isNullOrEmpty(contentSize))
            {
                throw new McsException(McsError.IllegalInputParam, "contentSize is error", 0);
            }
            if (StringUtil.isNullOrEmpty(range))
            {
                throw new McsException(McsError.IllegalInputParam, "range is error", 0);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrowUnchecked(thrown);
        }
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // Rethrows the caught exception unchanged; the generic cast lets the checked McsException
        // escape pack without a throws clause.
        throw (T) thrown;
    }
}
