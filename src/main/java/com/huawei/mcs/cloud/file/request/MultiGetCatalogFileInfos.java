/*
 * Fetches catalog and file information in one batch through the saes_nd.ICatalog path and maps the
 * reply into output with ObjectFactory. The caller sets input first; getRequestBody packs it, or
 * throws an undeclared McsException when it is null. A mapping failure is recorded in result as
 * IllegalOutputParam, with its own description instead of the generic parse message.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.BaseFileOperation2;
import com.huawei.mcs.cloud.file.data.multicatalog.MultiGetCatalogFileInfosInput;
import com.huawei.mcs.cloud.file.data.multicatalog.MultiGetCatalogFileInfosOutput;
import com.huawei.mcs.util.ObjectFactory;
import com.huawei.tep.utils.Logger;

/**
 * 批量查询目录与文件信息
 */
public class MultiGetCatalogFileInfos extends BaseFileOperation2 
{
    /**
     * input
     */
    public MultiGetCatalogFileInfosInput input;
    
    /**
     * output
     */
    public MultiGetCatalogFileInfosOutput output;
    
    /**
     * 构造函数
     * @param caller
     * @param callback
     */
    public MultiGetCatalogFileInfos(Object caller, McsCallback callback)
    {
        super(caller, callback);
    }

    /**
     * 解析回包xml
     */
    @Override
    protected int onSuccess()
    {
        try
        {
            // ObjectFactory is given the target class and the raw response text. If it fails,
            // output keeps its previous value.
            output = new ObjectFactory().create(MultiGetCatalogFileInfosOutput.class, mcsResponse);
            Logger.d("MultiGetCatalogFileInfos", "MultiGetCatalogFileInfos parse() output " + output);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to MultiGetCatalogInfosRes failed";
            Logger.e("MultiGetCatalogFileInfos", "parse(), exception = " + e);
        }
        // Returns 0 in both branches, so callers tell success from failure by result.mcsError.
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
        return "/richlifeApp/devapp/saes_nd.ICatalog";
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
                throw new McsException(McsError.IllegalInputParam, "multiGetCatalogInfosReq is null", 0);
            }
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
        // T is inferred as RuntimeException where this is called, so the checked McsException is
        // thrown unchanged without being declared.
        throw (T) thrown;
    }
}
