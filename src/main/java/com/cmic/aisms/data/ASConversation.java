/*
 * Builds an in-memory model of SMS inbox conversations, one object per thread id, held in a
 * process-wide ConversationCache. init starts a low-priority thread that scans the inbox newest
 * first, creating or refreshing a cached conversation per thread and then dropping cached threads
 * that no longer appear. from serves callers that hold a cursor row, reusing the cached object for
 * a positive thread id. bindCursor copies one row's thread id, body, date, read flag and address
 * into a conversation and adds a Contact per comma-separated address. The cache instance's lock
 * guards the syncing flag as well as the set.
 */
package com.cmic.aisms.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.cmic.aisms.sms.SmsQueryUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ASConversation implements Serializable{

    public static final Uri MMS_SMS_CONTENT_PROVIDER = Uri.parse("content://mms-sms/conversations");
    public static final Uri CONVERSATIONS_CONTENT_URI = Uri.parse("content://mms-sms/conversations?simple=true");
    public static final Uri MMS_SMS_ADDRESS_URI = Uri.parse("content://mms-sms/canonical-addresses");
    public static final Uri MMS_CONTENT_URI = Uri.parse("content://mms/inbox");
    public static final Uri SMS_CONTENT_URI = Uri.parse("content://sms/inbox");
    public final static String CONTENT_TYPE_MMS = "application/vnd.wap.multipart.related";
    public static final int ID = 0;

    public static final int DATE = 1;
    public static final int MESSAGE_COUNT = 2;
    public static final int RECIPIENT_IDS = 3;
    public static final int SNIPPET = 4;
    public static final int SNIPPET_CS = 5;
    public static final int READ = 6;
    public static final int ERROR = 7;
    public static final int HAS_ATTACHMENT = 8;
    /**
     * True while a loadConversations scan runs; it is read and written under the cache instance
     * lock so an overlapping scan returns early.
     */
    private static boolean syncing = false;
    private long mThreadId;
    private String mName;
    private boolean mHasCheckDatabase;
    private boolean mHasUnreadMessage;
    /**
     * The raw address column value, which may be a comma-separated list that getContacts splits on
     * commas.
     */
    private String mPort;
    private List<Contact> mContacts = new ArrayList<Contact>();
    private List<String> mLogos = new ArrayList<String>();
    private String mSnippet;
    private long mDate;
    private int mMessageCount;
    private boolean mHasAttachment;
    private int mType;
    /**
     * Static, and overwritten by every constructor call, so it holds the context of the most
     * recently built conversation.
     */
    private static Context mContext;
    private int unReadCount;


    /**
     * The cursor must sit on a row with thread_id, body, date, read and address columns, because
     * bindCursor reads all of them.
     */
    public ASConversation(Context context,Cursor cursor){
        mContext = context;
        bindCursor(context,this,cursor);
    }

    public long getThreadId() {
        return mThreadId;
    }

    public void setThreadId(long id) {
        this.mThreadId = id;
    }

    public void setPort(String port){this.mPort=port;}
    public String getPort(){return this.mPort;}
    public void addContact(Contact contact) {
        synchronized (this) {
            // Skips a contact whose address is already present; the size check only short-circuits
            // the scan when the list is empty.
            if (mContacts.size() == 0 || !hasContact(contact.getAddress())) {
                mContacts.add(contact);
            }
        }
    }

    /**
     * With more than one contact, keeps only those whose address equals a comma-separated part of
     * mPort: port "a,b" with contacts a, b and c leaves a and b. Passing the contacts through a
     * HashSet loses their original order. The live internal list is returned.
     */
    public synchronized List<Contact> getContacts(){
        if(mContacts.size()>1){
            HashSet<Contact> tmp = new HashSet<>();
            String[] addr =  mPort.split(",");
            if(addr.length>0){
                for(Contact ct: mContacts){
                    for(String t: addr){
                        if(ct.getAddress().equals(t)){
                            tmp.add(ct);
                        }
                    }
                }
            }
            mContacts.clear();
            mContacts.addAll(tmp);
        }
        return mContacts;
    }

    /**
     * Linear scan that compares addresses exactly with equals.
     */
    private boolean hasContact(String address){
        boolean hasContact = false;
        for(Contact contact:mContacts){
            if(contact.getAddress().equals(address)){
                hasContact=true;
                break;
            }
        }
        return hasContact;
    }

    public String getSnippet(){
        return mSnippet;
    }

    public void setSnippet(String snippet){
        this.mSnippet = snippet;
    }

    public void setDate(long rDate){
        this.mDate=rDate;
    }

    public long getDate(){
        return this.mDate;
    }
    public int getUnReadCount(){
        return this.unReadCount;
    }

    public void setUnReadCount(int unReadCount){
        this.unReadCount=unReadCount;
    }
    public int getMessageCount(){
        return this.mMessageCount;
    }
    public void setMessageCount(int messageCount){
        this.mMessageCount=messageCount;
    }
    public boolean isHasAttachment(){return this.mHasAttachment;}
    public void setHasAttachment(boolean mHasAttachment) {
        this.mHasAttachment = mHasAttachment;
    }
    public List<String> getLogos(){
        return this.mLogos;
    }
    public void clearLogo(){this.mLogos.clear();}
    public void addLogo(String logoString){
        // A logo string that is already in the list is ignored.
        if(!this.mLogos.contains(logoString)){this.mLogos.add(logoString);}
    }

    public String getName(){
        return mName;
    }

    public void setName(String mName){
        this.mName =mName;
    }

    public boolean isHasCheckDatabase() {
        return mHasCheckDatabase;
    }

    public void setHasCheckDatabase(boolean hasCheckDatabase) {
        this.mHasCheckDatabase = hasCheckDatabase;
    }

    public boolean hasUnreadMessage() {
        synchronized (this) {
            return mHasUnreadMessage;
        }
    }

    public void setHasUnreadMessage(boolean hasUnreadMessage) {
        synchronized (this) {
            mHasUnreadMessage = hasUnreadMessage;
        }
    }

    /**
     * Returns at once; the scan runs on a minimum-priority thread named ASConversation.init.
     */
    public static void init(final Context context){
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                loadConversations(context);
            }
        }, "ASConversation.init");
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    public static ASConversation from(Context context, Cursor cursor) {
        ASConversation conv;
        // The thread id is read from the thread_id column. Only positive ids are looked up in
        // the cache.
        final long id = cursor.getLong(cursor.getColumnIndex("thread_id"));
        if (id > 0) {
            // A cached conversation is refreshed in place from this row and returned, so callers
            // share one object per thread.
            conv = ConversationCache.findByThreadId(id);
            if (conv != null) {
                bindCursor(context, conv, cursor);
                return conv;
            }
        }
        // Otherwise a new conversation is built and cached; if add throws, touch removes and
        // re-adds it when the set already holds it.
        conv = new ASConversation(context, cursor);
        try {
            ConversationCache.add(conv);
        } catch (Exception e) {
            ConversationCache.touch(conv);
            e.printStackTrace();
        }
        return conv;
    }

    private static void loadConversations(Context context){
        synchronized (ConversationCache.getInstance()) {
            // Checking and setting syncing under the cache lock lets one scan run at a time; a
            // second caller returns without waiting.
            if (syncing) {
                return;
            }
            syncing = true;
        }
        // Collects each thread id seen in this scan, and later decides which cached conversations
        // survive.
        HashSet<Long> threadSet = new HashSet<Long>();
        Cursor cursor = context.getContentResolver().query(SmsQueryUtil.SMS_INBOX_URI, null, SmsQueryUtil.buildSelection(0), null, "date desc");
        try{
            if(cursor!=null){
                while (cursor.moveToNext()){
                    long threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                    // Because rows come newest first, firstRow is true only for the newest row of
                    // each thread in this scan.
                    boolean firstRow = threadSet.add(threadId);
                    ASConversation conv;
                    synchronized (ConversationCache.getInstance()){
                        conv = ConversationCache.findByThreadId(threadId);
                    }
                    // An uncached thread is built from this row; a cached one is rebound only from
                    // its newest row, so older rows never overwrite the latest snippet and date.
                    if(conv==null){
                        conv = new ASConversation(context,cursor);
                        try{
                            synchronized (ConversationCache.getInstance()){
                                ConversationCache.add(conv);
                            }
                        }catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }else if(firstRow){
                        bindCursor(context, conv, cursor);
                    }
                }
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            // Clearing syncing in finally means a scan that throws does not block later scans.
            synchronized (ConversationCache.getInstance()) {
                syncing = false;
            }
        }
        // Drops cached threads that had no inbox row in this scan; if the query returned a null
        // cursor, threadSet is empty and the whole cache is cleared.
        ConversationCache.removeMissing(threadSet);
    }
    private static void bindCursor(Context context, ASConversation conv, Cursor cursor) {
        // Locking the conversation keeps concurrent binds to the same object from interleaving
        // their field writes.
        synchronized (conv) {
            String body = cursor.getString(cursor.getColumnIndex("body")) ;
            // A non-empty body has all its newlines and spaces stripped before it becomes the
            // snippet, so "Hi there\nBye" becomes "HithereBye".
            if(!TextUtils.isEmpty(body)){
                body=body.replace("\n","");
                body=body.replace(" ","");
            }
            conv.setThreadId(cursor.getLong(cursor.getColumnIndex("thread_id")));
            conv.setSnippet(body);
            conv.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            // A read value of 0 marks the conversation as unread.
            conv.setHasUnreadMessage(cursor.getInt(cursor.getColumnIndex("read")) == 0);
            String address = cursor.getString(cursor.getColumnIndex("address"));
            if(!TextUtils.isEmpty(address)){
                // For an address such as "a,,b", the whole string becomes the port and one contact
                // is added for each non-empty part, here a and b; contacts only accumulate across
                // binds.
                if(address.contains(",")){
                    conv.setPort(address);
                    for(String s:address.split(",")){
                        if(!TextUtils.isEmpty(s)){
                            conv.addContact(Contact.fromAddress(context, s, false));
                        }
                    }
                }else{
                    conv.setPort(address);
                    conv.addContact(Contact.fromAddress(context,address,false));
                }
            }

        }
    }

    /**
     * Static facade over one private HashSet, where each operation synchronizes on the singleton.
     * ASConversation does not override equals or hashCode, so membership is by object identity.
     */
    public static class ConversationCache {
        private static final ConversationCache instance = new ConversationCache();

        static ConversationCache getInstance() {
            return instance;
        }

        private final HashSet<ASConversation> conversations;

        private ConversationCache() {
            conversations = new HashSet<ASConversation>(30);
        }

        /**
         * Linear search that returns the first conversation with a matching thread id, or null.
         */
        static ASConversation findByThreadId(long threadId){
            synchronized (instance){
                for(final ASConversation conv : instance.conversations){
                    if(conv.mThreadId == threadId){
                        return conv;
                    }
                }
            }
            return null;
        }
        static void add(ASConversation conv) {
            synchronized (instance) {
                if (!instance.conversations.contains(conv)) {
                    instance.conversations.add(conv);
                }
            }
        }
        /**
         * Returns false when the conversation is absent; otherwise it removes and re-adds it and
         * returns true.
         */
        static boolean touch(final ASConversation conv) {
            synchronized (instance) {
                if (!instance.conversations.contains(conv)) {
                    return false;
                }
                instance.conversations.remove(conv);
                instance.conversations.add(conv);
            }
            return true;
        }

        static void removeMissing(Set<Long> threadSet) {
            // Purge unused Conversations
            synchronized (instance) {
                // Removes through the iterator, so entries can be dropped while the set is being
                // traversed.
                final Iterator<ASConversation> i = instance.conversations.iterator();
                while (i.hasNext()) {
                    final ASConversation conv = i.next();
                    if (!threadSet.contains(conv.mThreadId)) {
                        i.remove();
                    }
                }
            }
        }
    }
}
