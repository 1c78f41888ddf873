/*
 * A plain holder of message fields with a getter and setter for each. toString renders only the
 * four fields its doc names, so the other fields do not appear in it. The id is kept as a String
 * even when set from an int.
 */
package com.chinamobile.mcloud.sms.sms.model;

/**
 * One short or multimedia message as read from the phone's provider or from the cloud: protocol
 * 0 = SMS, 1 = MMS; type 1 = received, 2 = sent (provider box types).
 */
public class SMSModel {

    private String id;
    private int threadId;
    private String address;
    private String originaddress;
    private String receidaddress;
    private int person;
    private long date;
    private int protocol;
    private int read;
    private int type;
    private String body;
    private int locked;
    private String personName;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * The int overload stores the decimal text, so setId(42) and setId("42") leave the same id.
     */
    public void setId(int id) { this.id = String.valueOf(id); }
    public int getThreadId() { return threadId; }
    public void setThreadId(int threadId) { this.threadId = threadId; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getOriginaddress() { return originaddress; }
    public void setOriginaddress(String originaddress) { this.originaddress = originaddress; }
    public String getReceidaddress() { return receidaddress; }
    public void setReceidaddress(String receidaddress) { this.receidaddress = receidaddress; }
    public int getPerson() { return person; }
    public void setPerson(int person) { this.person = person; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public int getProtocol() { return protocol; }
    public void setProtocol(int protocol) { this.protocol = protocol; }
    public int getRead() { return read; }
    public void setRead(int read) { this.read = read; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public int getLocked() { return locked; }
    public void setLocked(int locked) { this.locked = locked; }
    public String getPersonName() { return personName; }
    public void setPersonName(String personName) { this.personName = personName; }

    /**
     * Address, date, type and body: the fields that make two stored messages the same message.
     */
    @Override
    public String toString() {
        // String concatenation writes a null address or body as "null". For example, address "a",
        // date 5, type 1 and body null give SMSModel{address=a, date=5, type=1, body=null}.
        return "SMSModel{address=" + address + ", date=" + date + ", type=" + type + ", body=" + body + "}";
    }
}
