/*
 * Sends a virtual-directory management request to the ICatalog path and parses the reply into
 * output with a new MgtVirDirXmlParser. input must be assigned before getRequestBody runs; a null
 * input is thrown as an undeclared McsException. When parsing throws, the error is logged and
 * recorded as IllegalOutputParam in result, and onSuccess still returns 0.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.BaseFileOperation2;
import com.huawei.mcs.cloud.file.data.mgtvirdirinfo.MgtVirDirInput;
import com.huawei.mcs.cloud.file.data.mgtvirdirinfo.MgtVirDirOutput;
import com.huawei.mcs.cloud.parser.MgtVirDirXmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 虚拟目录信息请求
 */
public class MgtVirDirInfo extends BaseFileOperation2
{
    /**
     * TAG
     */
    private static final String TAG = "MgtVirDirInfo";

    /**
     * 虚拟目录信息input
     */
    public MgtVirDirInput input;

    /**
     * 虚拟目录信息output
     */
    public MgtVirDirOutput output;

    /**
     * 虚拟目录信息构造函数
     */
    public MgtVirDirInfo(Object caller, McsCallback callback)
    {
        super(caller, callback);
    }

    /**
     * 虚拟目录信息解析回包
     */
    @Override
    protected int onSuccess()
    {
        try
        {
            MgtVirDirXmlParser parser = new MgtVirDirXmlParser();
            // If this throws, output keeps its previous value, so result.mcsError is the reliable
            // failure signal.
            output = parser.parseMgtVirDir(mcsResponse);
            Logger.d(TAG, "parse(), mgtVirDirOutput = " + output);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }
        return 0;
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    /**
     * 虚拟目录信息获取请求url
     */
    @Override
    protected String getRequestUrl()
    {
        return "/richlifeApp/devapp/ICatalog";
    }

    /**
     * 虚拟目录信息获取具体请求内容
     */
    @Override
    protected String getRequestBody()
    {
        try
        {
            if (input == null)
            {
                throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() mgtVirDirInput is null.", 0);
            }
            // Exceptions from pack() pass through the same catch and are rethrown unchanged.
            return input.pack();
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
        // The unchecked cast to a type inferred as RuntimeException lets checked exceptions leave
        // getRequestBody without a throws clause.
        throw (T) thrown;
    }

}
