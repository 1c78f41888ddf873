/*
 * Requests a content list filtered by type from the IContent path and parses the reply with a new
 * GetContentInfoByTypeParser on each success. getRequestBody first validates input through
 * checkInput, then puts an XML declaration in front of the packed input. A parse failure sets
 * IllegalOutputParam in result instead of throwing, and onSuccess returns 0 either way.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.BaseFileOperation2;
import com.huawei.mcs.cloud.file.data.getcontentinfobytype.GetContentInfoByTypeInput;
import com.huawei.mcs.cloud.file.data.getcontentinfobytype.GetContentInfoByTypeOutput;
import com.huawei.mcs.cloud.parser.GetContentInfoByTypeParser;
import com.huawei.tep.utils.Logger;

/**
 * 按类型查询内容列表
 */
public class GetContentInfosByType extends BaseFileOperation2
{
    /**
     * TAG
     */
    public static final String TAG = "GetContentInfosByType";

    /**
     * 按类型查询内容列表input
     */
    public GetContentInfoByTypeInput input;

    /**
     * 按类型查询内容列表output
     */
    public GetContentInfoByTypeOutput output;

    /**
     * 按类型查询内容列表构造函数
     */
    public GetContentInfosByType(Object caller, McsCallback callback)
    {
        super(caller, callback);
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            GetContentInfoByTypeParser parser = new GetContentInfoByTypeParser();
            // If parsing throws, output keeps its previous value, which is null on a fresh
            // instance.
            output = parser.parseContentInfoByType(mcsResponse);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    @Override
    protected String getRequestUrl()
    {
        return "/richlifeApp/devapp/IContent";
    }

    @Override
    protected String getRequestBody()
    {
        // Must run before input.pack() below: a null input throws here, so the pack call never
        // dereferences null.
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // Any exception from pack() propagates directly, because only checkInput goes through the
        // sneaky-throw handler.
        sb.append(input.pack());
        return sb.toString();
    }

    private void checkInput()
    {
        try
        {
            if (input == null)
            {
                throw new McsException(McsError.IllegalInputParam, "getContentInfoByTypeInput is null", 0);
            }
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
        // Erasure makes the cast unchecked, so the McsException from checkInput can leave methods
        // that declare no checked exceptions.
        throw (T) thrown;
    }

}
