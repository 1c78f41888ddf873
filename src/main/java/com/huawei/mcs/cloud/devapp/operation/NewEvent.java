/*
 * Sends a new-event notification. getRequestBody packs the NewEventReq in input, and getRequestUrl
 * supplies the timeline event path. onSuccess turns the response into an empty NewEventOutput
 * through ObjectFactory. A parse failure is recorded in result rather than thrown, and both hooks
 * return 0.
 */
package com.huawei.mcs.cloud.devapp.operation;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.devapp.data.newevent.NewEventOutput;
import com.huawei.mcs.cloud.devapp.data.newevent.NewEventReq;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.util.ObjectFactory;
import com.huawei.tep.utils.Logger;

/**
 * 
 * Description: 用户事件通知
 */

public class NewEvent extends MsgRequest
{
    public NewEventReq input;

    public NewEventOutput output;

    /**
     * input is not taken from reqInput here, so callers set the public field before the body is
     * requested.
     */
    public NewEvent(Object reqInput, McsCallback callback)
    {
        super(reqInput, callback);
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            ObjectFactory objectFactory = new ObjectFactory();
            // mcsResponse holds the reply text filled in by the base request.
            output = objectFactory.create(NewEventOutput.class, mcsResponse);

            Logger.i("NewEvent", "parse() success");
        }
        catch (Exception e)
        {
            // On failure the error code and description are stored in result, output stays as it
            // was, and 0 is still returned.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to NewEventOutput failed";
            Logger.e("NewEvent", "parse(), exception = " + e);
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
        return "/richlifeApp/devapp/" + "saes_timeline.IEvent";
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        // A missing input fails here. A present input can still fail inside pack when its account
        // is empty.
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam, "NewEvent pack() input is null.", 0);
        }
        return input.pack();
    }

}
