package com.huawei.mcs.base.constant;

/**
 * Extra values handed to a callback with an event, e.g. progress as {current, total} in paramLong.
 */
public class McsParam {
    public int[] paramInt;

    public long[] paramLong;

}
