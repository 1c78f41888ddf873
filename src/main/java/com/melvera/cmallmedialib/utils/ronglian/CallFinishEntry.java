package com.melvera.cmallmedialib.utils.ronglian;

/** How a call ended: the reason code of the last state (0 normal, 175408 agent busy, ...). */
public class CallFinishEntry {
    public int status;

    public CallFinishEntry(int status) {
        this.status = status;
    }
}
