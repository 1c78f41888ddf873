/*
 * Sends a catalog-creation request to the ICatalog path and maps the reply into output. The caller
 * must set input before the body is built. getRequestBody packs input, or throws an undeclared
 * McsException when input is null. onSuccess converts mcsResponse with ObjectFactory; if that
 * fails, it records IllegalOutputParam in result instead of throwing.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.BaseFileOperation2;
import com.huawei.mcs.cloud.file.data.creatcatalog.CreatCatalogInput;
import com.huawei.mcs.cloud.file.data.creatcatalog.CreatCatalogOutput;
import com.huawei.mcs.util.ObjectFactory;
import com.huawei.tep.utils.Logger;

/**
 * 创建目录
 */
public class CreatCatalog extends BaseFileOperation2
{
    /**
     * TAG
     */
    private static final String TAG = "CopyContentCatalog";
    
    public int resultCode; 
    
    /**
     * input
     */
    public CreatCatalogInput input;
    
    /**
     * output
     */
    public CreatCatalogOutput output;
    
    /**
     * 创建目录构造函数
     */
    public CreatCatalog(Object caller, McsCallback callback)
    {
        super(caller, callback);
    }

    /**
     * 创建目录解析回包xml
     */
    @Override
    protected int onSuccess()
    {
        try
        {
            output = new ObjectFactory().create(CreatCatalogOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), creatCatalogOutput = " + output);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e("test", "parse(), exception = " + e);
        }
        // Returns 0 whether parsing worked or not. On failure output keeps its old value, so
        // callers should check result.mcsError.
        return 0;
    }

    @Override
    protected int onError()
    {
        return 0;
    }
    
    /**
     * 创建目录获取请求url
     */
    @Override
    protected String getRequestUrl()
    {
        return "/richlifeApp/devapp/ICatalog";
    }
    
    /**
     * 创建目录获取具体请求内容
     */
    @Override
    protected String getRequestBody()
    {
        try
        {
            if (input == null)
            {
                throw new McsException(McsError.IllegalInputParam, "creatCatalogInput is null", 0);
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
        // T is inferred as RuntimeException at the call site and the cast is unchecked, so the
        // checked McsException escapes as it is. The return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }
    
}
