/*
 * Uploads user operation logs. getRequestBody packs the RecordOprLogReq in input, and
 * getRequestUrl returns the log service path. The success and error hooks do nothing and return 0,
 * so the reply is not read.
 */
package com.huawei.mcs.cloud.devapp.operation;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.devapp.data.oprlog.RecordOprLogReq;
import com.huawei.mcs.cloud.msg.MsgRequest;

public class RecordOprLogEx extends MsgRequest
{
    public RecordOprLogReq input;

    public RecordOprLogEx(Object reqInput, McsCallback callback)
    {
        super(reqInput, callback);
    }

    @Override
    protected int onSuccess()
    {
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
        return "/richlifeApp/devapp/" + "ILog";
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        // A null input fails here. A present input with an empty logs array fails inside pack.
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam, "RecordOprLogEx pack() input is null.", 0);
        }
        return input.pack();
    }

}
