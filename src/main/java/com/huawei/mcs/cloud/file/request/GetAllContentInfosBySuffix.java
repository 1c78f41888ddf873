/*
 * Queries content by file suffix through the IContent path and turns the reply into output with
 * GetAllContentInfosBySuffixParser. input must be set before the body is requested; a null input
 * surfaces as an undeclared McsException from getRequestBody. Parse failures are caught and
 * recorded as IllegalOutputParam with a fixed description in result, leaving output unchanged.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.BaseFileOperation2;
import com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixInput;
import com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixOutput;
import com.huawei.mcs.cloud.parser.GetAllContentInfosBySuffixParser;
import com.huawei.tep.utils.Logger;

/**
 * 按后缀查询所有内容信息
 * 
 */
public class GetAllContentInfosBySuffix extends BaseFileOperation2
{
    /**
     * TAG
     */
    private static final String TAG = "GetAllContentInfosBySuffix";

    /**
     * 输入参数
     */
    public GetAllContentInfosBySuffixInput input;

    /**
     * 输出参数
     */
    public GetAllContentInfosBySuffixOutput output;

    /**
     * 构造函数
     */
    public GetAllContentInfosBySuffix(Object caller, McsCallback callback)
    {
        super(caller, callback);
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            output = GetAllContentInfosBySuffixParser.parseGetAllContentInfosBySuffix(mcsResponse);
            Logger.d(TAG, "parse(), copyContentCatalogOutput = " + output);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Always returns 0, so whether parsing worked is visible only through output and result.
        return 0;
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    /**
     * 获取请求url
     */
    @Override
    protected String getRequestUrl()
    {
        return "/richlifeApp/devapp/IContent";
    }

    /**
     * 获取具体请求内容
     */
    @Override
    protected String getRequestBody()
    {
        try
        {
            if (input == null)
            {
                throw new McsException(McsError.IllegalInputParam, "getAllContentInfosBySuffixInput is null", 0);
            }
            return input.pack();
        }
        catch (Throwable t)
        {
            // Rethrows whatever was caught without wrapping it, including the McsException above
            // and any exception from pack().
            throw sneakyThrow(t);
        }
    }

    /**
     * 不声明地抛出受检异常
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Because T becomes RuntimeException at the call site and the cast is erased, the compiler
        // accepts throwing a checked exception here.
        throw (T) thrown;
    }

}
