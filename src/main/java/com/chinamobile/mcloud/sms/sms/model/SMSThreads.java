/*
 * Plain data holder for one conversation thread in a selectable list: its identity and address,
 * counts, latest snippet, date, resolved contact name and messages. Every field is private and has
 * a getter and setter pair, except hasAttachment, which has only a setter. No method here checks
 * or derives any value, so each field holds whatever its caller last set.
 */
package com.chinamobile.mcloud.sms.sms.model;

import java.util.List;

/**
 * 联系人会话实体类        
 */
public class SMSThreads extends CheckModel{

    private int threadId;
    /**
     * Kept as one String; this class does not parse it.
     */
    private String recipientIds;
    private String address;
    private int messageCount;
    private String snippet;
    private int snippetCS;
    private int unReadCount;
    private int hasAttachment;
    private long date;
    private String personName;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * through getSmsList.
     */
    private List<SMSModel> smsList;
    /**
     * Separate from the inherited isChecked and from isSelectAll. Nothing in this class keeps the
     * three flags consistent, so code that changes the selection must set each flag it relies on.
     */
    private boolean isSelectHalf;
    private boolean isSelectAll;
    /**
     * Separate from messageCount; this class keeps no link between the two.
     */
    private int number;
    private int type;

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public String getRecipientIds() {
        return recipientIds;
    }

    public void setRecipientIds(String recipientIds) {
        this.recipientIds = recipientIds;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public int getSnippetCS() {
        return snippetCS;
    }

    public void setSnippetCS(int snippetCS) {
        this.snippetCS = snippetCS;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setHasAttachment(int hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public List<SMSModel> getSmsList() {
        return smsList;
    }

    public void setSmsList(List<SMSModel> smsList) {
        this.smsList = smsList;
    }

    public boolean isSelectHalf() {
        return isSelectHalf;
    }

    public void setSelectHalf(boolean selectHalf) {
        isSelectHalf = selectHalf;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
