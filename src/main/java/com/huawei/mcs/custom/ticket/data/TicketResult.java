/*
 * Plain holder for a ticket reply: error code, message and ticket data.
 */
package com.huawei.mcs.custom.ticket.data;

public class TicketResult {
    public String errorCode;
    public String msg;
    public TicketData data;
}
