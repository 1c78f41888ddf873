/*
 * Requests directory or file detail information from the ICatalog path and parses the reply into a
 * SyncDirFileInfoOutput. getRequestBody puts an XML declaration in front of the packed input and
 * logs the whole body at debug level; a null input is thrown as an undeclared McsException.
 * onSuccess creates output before parsing. After a parse failure, output is therefore a non-null
 * object that may be only partly filled, while result carries IllegalOutputParam.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.BaseFileOperation2;
import com.huawei.mcs.cloud.file.data.syncdir.SyncDirFileInfoInput;
import com.huawei.mcs.cloud.file.data.syncdir.SyncDirFileInfoOutput;
import com.huawei.tep.utils.Logger;

import java.io.ByteArrayInputStream;

/**
 * Sync Directory or File Detail Info
 */
public class SyncDirFileInfo extends BaseFileOperation2
{
    /**
     * input
     */
    public SyncDirFileInfoInput input;

    /**
     * output
     */
    public SyncDirFileInfoOutput output;

    /**
     * Sync Directory or File Detail Info构造函数
     */
    public SyncDirFileInfo(Object caller, McsCallback callback)
    {
        super(caller, callback);
    }

    /**
     * Sync Directory or File Detail Info解析回包xml
     */
    @Override
    protected int onSuccess()
    {
        try
        {
            output = new SyncDirFileInfoOutput();
            // getBytes() uses the platform default charset to turn the response text into a
            // stream. A null mcsResponse throws here and lands in the catch below.
            output.parseStream(new ByteArrayInputStream(mcsResponse.getBytes()));
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            // The exception object itself is passed to the logger, not just its string form.
            Logger.e("SyncDirFileInfo", "parse(), exception", e);
        }
        return 0;
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    /**
     * Sync Directory or File Detail Info获取请求url
     */
    @Override
    protected String getRequestUrl()
    {
        return "/richlifeApp/devapp/ICatalog";
    }

    /**
     * Sync Directory or File Detail Info获取具体请求内容
     */
    @Override
    protected String getRequestBody()
    {
        try
        {
            if (input == null)
            {
                throw new McsException(McsError.IllegalInputParam, "syncDirFileInfoReq is null", 0);
            }
            StringBuffer sb = new StringBuffer();
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            sb.append(input.pack());
            Logger.d("SyncDirFileInfo", "parse(), syncDirFileInfoReq = " + sb.toString());
            return sb.toString();
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /**
     * 不声明地抛出受检异常
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The erased cast lets a checked exception escape getRequestBody, whose signature declares
        // none.
        throw (T) thrown;
    }

}
