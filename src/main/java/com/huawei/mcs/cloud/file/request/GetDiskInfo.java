/*
 * Queries cloud disk space through the IUser path and parses the reply into output with
 * DiskInfoParser. requestDiskInfo also sends one self-contained query for a given user and
 * discards its outcome. The sub-channel value is stored statically and shared by every instance.
 * It is added as an x-subchannel header only by instances whose subChannelEnabled flag is set when
 * setRequestHead runs.
 */
package com.huawei.mcs.cloud.file.request;

import android.text.TextUtils;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.BaseFileOperation2;
import com.huawei.mcs.cloud.file.data.diskinfo.GetDiskInfoInput;
import com.huawei.mcs.cloud.file.data.diskinfo.GetDiskInfoOutput;
import com.huawei.mcs.cloud.parser.DiskInfoParser;
import com.huawei.tep.utils.Logger;

/**
 * 查询网盘空间
 */
public class GetDiskInfo extends BaseFileOperation2 {
    public GetDiskInfoInput input;

    public GetDiskInfoOutput output;

    public GetDiskInfo(Object caller, McsCallback callback) {
        super(caller, callback);
    }

    /**
     * Static, so one setSubChannel call affects all later requests. While it stays empty,
     * requestDiskInfo does nothing.
     */
    private static String subChannel = "";

    /**
     * Off by default, so ordinary instances send no sub-channel header.
     */
    private boolean subChannelEnabled = false;

    @Override
    protected int onSuccess() {
        try {
            DiskInfoParser diskInfoParser = new DiskInfoParser();
            output = diskInfoParser.parseDiskInfo(mcsResponse);
            Logger.d("GetDiskInfo", "parse(),  getDiskInfoOutput=" + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e("GetDiskInfo", "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected String getRequestUrl() {
        return "/richlifeApp/devapp/IUser";
    }

    @Override
    protected String getRequestBody() {
        try {
            if (input == null) {
                throw new McsException(McsError.IllegalInputParam, "GetDiskInfo pack() input is null.", 0);
            }
            return input.pack();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected void setRequestHead() {
        // The base headers are set first, and the sub-channel entry is then added to the same map.
        super.setRequestHead();

        if (subChannelEnabled) {
            mRequestHeadMap.put("x-subchannel", subChannel);
        }
    }

    public static void setSubChannel(String subChannel) {
        GetDiskInfo.subChannel = subChannel;
    }

    public void setSubChannelEnabled(boolean subChannelEnabled) {
        this.subChannelEnabled = subChannelEnabled;
    }

    /**
     * 带子渠道头发送一次网盘空间查询，结果被忽略
     */
    public static void requestDiskInfo(String txUsername) {

        if (TextUtils.isEmpty(txUsername) || TextUtils.isEmpty(subChannel)) {
            return;
        }

        try {
            // The caller is an empty string and the callback ignores every event, so nothing
            // observes the reply.
            GetDiskInfo request = new GetDiskInfo("", new McsCallback() {

                @Override
                public int mcsCallback(Object caller, McsRequest mcsRequest, McsEvent event, McsParam param) {
                    return 0;
                }

            });
            // Turns on the x-subchannel header for this one request; the static subChannel was
            // already checked above to be non-empty.
            request.setSubChannelEnabled(true);
            GetDiskInfoInput input = new GetDiskInfoInput();
            input.msisdn = txUsername;
            request.input = input;
            request.send();
        } catch (Throwable e) {
            // Any failure while building or sending is only printed, so requestDiskInfo never
            // throws to its caller.
            e.printStackTrace();
        }

    }

    /**
     * 不声明地抛出受检异常
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
