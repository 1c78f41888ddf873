/*
 * Plain holder for a ticket's id, session value and expiry text.
 */
package com.huawei.mcs.custom.ticket.data;

public class TicketData {
    public String id;
    public String st; //会话
    public String expires;
}
