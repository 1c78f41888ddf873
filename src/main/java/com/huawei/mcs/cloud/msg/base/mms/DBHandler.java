package com.huawei.mcs.cloud.msg.base.mms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.msg.base.mms.pdu.GenericPdu;
import com.huawei.mcs.cloud.msg.base.mms.pdu.PduDataExtractor;
import com.huawei.mcs.cloud.msg.base.mms.pdu.PduParser;
import com.huawei.mcs.cloud.msg.base.mms.pdu.PduPersister;
import com.huawei.mcs.cloud.msg.data.MsgAttachment;
import com.huawei.mcs.cloud.msg.data.MsgContent;
import com.huawei.mcs.cloud.msg.data.UnifiedMsg;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.SmsDefaultResetHelper;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DBHandler
{
    /**
     * Created lazily by getInstance; the constructor is public too, so other instances with their
     * own context and formatter can also exist.
     */
    private static DBHandler dbHandler;
    
    /**
     * Canonical address table, queried by getAddress to turn recipient ids into address strings.
     */
    private static final Uri URI_CANONICAL_ADDRESSES = Uri.parse("content://mms-sms/canonical-addresses");
    
    /**
     * Conversation list, queried by getRecipientId for the space-separated recipient_ids of one
     * thread.
     */
    private static final Uri URI_THREAD = Uri.parse("content://mms-sms/conversations?simple=true");
    
    private static final String TAG = "DBHandler";
    
    /**
     * Address and subject text is turned back into raw bytes with this charset and then decoded as
     * UTF-8 when the isUTF8/isUTF81 checks call for it.
     */
    private static final String MIMENAME_ISO_8859_1 = "iso8859-1";
    
    /**
     * Stored as sender or receiver when no address can be resolved for a message.
     */
    private static final String MSG_CONTACT_UNKNOWN = "unknown";
    
    /**
     * Selectors for getTotalCount and getLimitMsg. Only getTotalCount handles MSG_ALL; getLimitMsg
     * returns an empty array for it.
     */
    public static final int MSG_ALL = 0;
    
    public static final int MSG_SMS = 1;
    
    public static final int MSG_MMS = 2;
    
    /**
     * Byte cap on a plain-text title in addUniMsgTTL; longer text is cut with substring.
     */
    public static final int MAX_TTL_LENGTH = 4000;
    
    /**
     * Byte cap applied before Base64 encoding. Base64 turns every 3 bytes into 4 characters, so
     * 3000 bytes encode to 4000 characters, the same as the plain cap.
     */
    public static final int MAX_TTL_LENGTH_BASE64 = 3000;
    
    /**
     * Catalog ids written to UnifiedMsg.catalog by getUniMsgType and read back by getMMSType:
     * send, inbox and draft.
     */
    public static final String MSG_CATALOGID_SEND = "1";
    
    public static final String MSG_CATALOGID_INBOX = "2";
    
    public static final String MSG_CATALOGID_DRAFT = "3";
    
    private Context context;
    
    /**
     * Shared by every method that reads or writes time strings, so all of them use the same
     * pattern and zone.
     */
    private SimpleDateFormat format;
    
    public DBHandler(Context cxt)
    {
        context = cxt;
        format = new SimpleDateFormat(CommonUtil.TIMESTAMP_FORMAT);
        // With the zone fixed, a given time string parses to the same epoch value on any device,
        // and formatting a provider date gives the same string everywhere.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }
    
    /**
     * Synchronized so concurrent first calls create only one instance, built on the context held
     * by McsContext.
     */
    public static synchronized DBHandler getInstance()
    {
        if (dbHandler == null)
        {
            dbHandler = new DBHandler(McsContext.getContext());
        }
        return dbHandler;
    }
    
    /**
     * Converts each SMS node into a provider row and inserts them all. Returns how many rows the
     * provider reports as inserted, which can be less than the list size because non-SMS nodes are
     * skipped.
     */
    public int saveSms2DB(List<MsgNode> msgNodes)
    {
        int smsSize = 0;
        Logger.i(TAG, "RestoreMsg, DBHandler saveSms2DB start");
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        // Writing to the SMS provider is done while this app is the default SMS app.
        // restoreOriginalSmsApp is called on both branches below to hand the role back.
        SmsDefaultResetHelper smsHelper = new SmsDefaultResetHelper(context);
        if (smsHelper.isSupported())
        {
            smsHelper.resetDefaultSms(context.getApplicationContext().getPackageName());
        }
        Logger.i(TAG, "RestoreMsg, saveSms2DB convert MsgNode to ContentValues");
        for (MsgNode msgNode : msgNodes)
        {
            ContentValues cv = new ContentValues();
            // Only SMS nodes become rows. Any other type is logged and left out.
            if (msgNode.msgType == MsgNode.MsgType.sms)
            {
                try
                {
                    // For a sent message the row's address is the other party, the receiver; for a
                    // received one it is the sender. The thread id is resolved from the same
                    // address, so the row joins that conversation.
                    if (msgNode.isSend)
                    {
                        cv.put("address", msgNode.receiver);
                        cv.put("thread_id",
                                MmsProviderContract.ThreadIdResolver.getOrCreateThreadId(context, msgNode.receiver));
                    }
                    else
                    {
                        cv.put("address", msgNode.sender);
                        cv.put("thread_id",
                                MmsProviderContract.ThreadIdResolver.getOrCreateThreadId(context, msgNode.sender));
                        
                    }
                }
                catch (Exception e)
                {
                    Logger.e(TAG, "DBHandler " + "saveSms2DB set THREAD_ID error! " + e.toString());
                }
                
                // inbox, outbox and draft map to provider types 1, 2 and 3; any other box gives 0.
                cv.put("type", getMsgDBType(msgNode.boxType));
                cv.put("body", msgNode.content);
                cv.put("read", getMsgDBRead(msgNode.isRead));
                cv.put("locked", msgNode.locked);
                try
                {
                    // The time string is parsed in GMT+8 to epoch milliseconds, the unit of the
                    // SMS date column. If parsing fails, the row is inserted without a date.
                    cv.put("date", format.parse(msgNode.time).getTime());
                }
                catch (ParseException e)
                {
                    Logger.e(TAG, "DBHandler " + "saveSms2DB date parse failed!");
                }
                values.add(cv);
            }
            else
            {
                Logger.e(TAG, "DBHandler saveSms2DB MsgType is not MsgType.sms.");
            }
        }
        Logger.i(TAG, "RestoreMsg, saveSms2DB convert MsgNode to ContentValues end");
        // The provider is only touched when at least one row was built. The default-SMS role is
        // restored either way.
        if (values.size() > 0)
        {
            Uri uri = Uri.parse("content://sms/");
            boolean targetDevice = false;
            try
            {
                String model = Build.MODEL.toLowerCase(Locale.US);
                String tableStr = "".toLowerCase(Locale.US);
                String[] tableStrs = tableStr.split("\\|");
                targetDevice = Arrays.asList(tableStrs).contains(model);
            }
            catch (Exception e)
            {
                Logger.e(TAG, "saveSms2DB judge target device exception:", e);
            }
            // On Android M and later, for models in the model list, rows are inserted one at a
            // time. Otherwise a single bulkInsert is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetDevice)
            {
                Logger.i(TAG, "saveSms2DB doesn't use bulkInsert");
                smsSize = 0;
                for (ContentValues contentValues : values)
                {
                    Uri insertUri = context.getContentResolver().insert(uri, contentValues);
                    if (insertUri != null)
                    {
                        // In the one-by-one path, only inserts that return a row Uri are counted.
                        smsSize++;
                    }
                }
            }
            else
            {
                // bulkInsert returns the provider's own count of inserted rows, which becomes the
                // result.
                smsSize = context.getContentResolver().bulkInsert(uri, values.toArray(new ContentValues[values.size()]));
            }
            Logger.d(TAG, "" + values.size() + " , success: " + smsSize);
            if (null != smsHelper)
            {
                smsHelper.restoreOriginalSmsApp();
            }
        }
        else
        {
            if (null != smsHelper)
            {
                smsHelper.restoreOriginalSmsApp();
            }
            Logger.i(TAG, "RestoreMsg, DBHandler saveSms2DB end");
        }
        return smsSize;
    }
    
    /**
     * save mms to db
     * 
     * @return the number of insert mms success.
     */
    public int saveMms2DB(UnifiedMsg unimsg, byte[] mmsData)
    {
        int saveCount = 0;
        // msgType 2 is the MMS value of the cloud model; msgNode2UniMsg sets the same value for
        // MMS nodes. Any other type returns 0 without touching the provider.
        if (unimsg.msgType == 2)
        {
            // With null contents nothing is parsed or persisted, the default-SMS role is not
            // switched, and the result stays 0.
            if (unimsg.contents == null)
            {
                Logger.e(TAG, "");
            }
            else
            {
                // The default-SMS role is taken before persisting and handed back on both the
                // success and the MmsException path.
                SmsDefaultResetHelper mmsHelper = new SmsDefaultResetHelper(context);
                if (mmsHelper.isSupported())
                {
                    mmsHelper.resetDefaultSms(context.getApplicationContext().getPackageName());
                }
                // The raw PDU bytes from the cloud are parsed here, and the target box comes from
                // the catalog. For example, catalog "2" gives type 1 and the inbox Uri; an unknown
                // catalog gives type 4 and the outbox.
                PduParser parser = new PduParser(mmsData);
                GenericPdu pdu = parser.parse();
                Uri mBoxUri = getMessageUri(getMMSType(unimsg.catalog));
                
                String mmsTitle = unimsg.title;
                // titleType 4 marks a Base64 title, as written by addUniMsgTTL, so it is decoded
                // before being stored as the subject.
                if (unimsg.titleType == 4)
                {
                    mmsTitle = decodeBase64(unimsg.title);
                }
                
                try
                {
                    // getMsgDBRead(int) counts only exactly 1 as read. The lock flag is passed
                    // through unchanged.
                    PduPersister.getInstance(context).persist(pdu, mBoxUri, mmsTitle, getMsgDBRead(unimsg.readFlag), unimsg.locked);
                    saveCount = 1;
                    Logger.d(TAG, "DBHandler " + "saveMms2DB insert mms to db success.");
                    if (mmsHelper != null)
                    {
                        mmsHelper.restoreOriginalSmsApp();
                    }
                }
                catch (MmsException e)
                {
                    saveCount = 0;
                    Logger.e(TAG, "DBHandler " + "saveMms2DB insert mms to db error. " + "uniMsg: " + unimsg.toString());
                    e.printStackTrace();
                    if (mmsHelper != null)
                    {
                        mmsHelper.restoreOriginalSmsApp();
                    }
                }
            }
        }
        else
        {
            Logger.e(TAG, "DBHandler saveMms2DB MsgType is not MsgType.mms.");
        }
        return saveCount;
    }
    
    /**
     * Counts rows with a count(*) projection, filtered by the same box filters used when reading.
     * MSG_ALL adds the SMS and MMS counts; an unknown type gives 0.
     */
    public int getTotalCount(int type)
    {
        int total = 0;
        switch (type)
        {
            case MSG_SMS:
                Cursor smsCursor =
                    context.getContentResolver().query(Uri.parse("content://sms/"), new String[] {"count(*) as count"},
                        getSMSQuery(), null,
                        null);
                if (smsCursor != null && smsCursor.moveToFirst())
                {
                    // The count(*) query returns a single row whose first column is the count.
                    total = smsCursor.getInt(0);
                    smsCursor.close();
                }
                break;
            case MSG_MMS:
                Cursor mmsCursor =
                    context.getContentResolver().query(Uri.parse("content://mms/"), new String[] {"count(*) as count"},
                        getMMSQuery(), null,
                        null);
                if (mmsCursor != null && mmsCursor.moveToFirst())
                {
                    total = mmsCursor.getInt(0);
                    mmsCursor.close();
                }
                break;
            case MSG_ALL:
                Cursor smsCursor2 =
                    context.getContentResolver().query(Uri.parse("content://sms/"), new String[] {"count(*) as count"},
                        getSMSQuery(), null,
                        null);
                if (smsCursor2 != null && smsCursor2.moveToFirst())
                {
                    total = smsCursor2.getInt(0);
                    smsCursor2.close();
                }
                Cursor mmsCursor2 =
                    context.getContentResolver().query(Uri.parse("content://mms/"), new String[] {"count(*) as count"},
                        getMMSQuery(), null,
                        null);
                if (mmsCursor2 != null && mmsCursor2.moveToFirst())
                {
                    total += mmsCursor2.getInt(0);
                    mmsCursor2.close();
                }
                break;
            default:
                break;
        }
        return total;
    }
    
    /**
     * Reads one page of rows. Rows that wrapSms or wrapMms rejects are left out, so the array can
     * be shorter than count. MSG_ALL and unknown types give an empty array.
     */
    public MsgNode[] getLimitMsg(int type, int startPos, int count)
    {
        MsgNode msgNode;
        ArrayList<MsgNode> msgNodes = new ArrayList<MsgNode>();
        
        switch (type)
        {
            case MSG_SMS:
                Cursor smsCursor =
                    context.getContentResolver().query(Uri.parse("content://sms/"), null,
                        getSMSQuery(), null, "thread_id ASC limit " + startPos + "," + count);
                if (smsCursor != null && smsCursor.moveToFirst())
                {
                    do
                    {
                        msgNode = new MsgNode();
                        if (wrapSms(msgNode, smsCursor) == 0)
                        {
                            msgNodes.add(msgNode);
                        }
                    } while (smsCursor.moveToNext());
                    smsCursor.close();
                }
                break;
            case MSG_MMS:
                Cursor mmsCursor =
                    context.getContentResolver().query(Uri.parse("content://mms/"), null,
                        getMMSQuery(), null, "thread_id ASC limit " + startPos + "," + count);
                if (mmsCursor != null && mmsCursor.moveToFirst())
                {
                    do
                    {
                        msgNode = new MsgNode();
                        if (wrapMms(msgNode, mmsCursor) == 0)
                        {
                            msgNodes.add(msgNode);
                        }
                    } while (mmsCursor.moveToNext());
                    mmsCursor.close();
                }
                break;
        }
        return msgNodes.toArray(new MsgNode[msgNodes.size()]);
    }
    
    /**
     * Same as getTotalCount(int), except that a non-empty islock adds "and locked=?" bound to its
     * value. For example, "1" counts only rows whose locked column equals 1; null or empty applies
     * no lock filter.
     */
    public int getTotalCount(int type, String islock)
    {
        int total = 0;
        Cursor smsCursor;
        switch (type)
        {
            case MSG_SMS:
                if (StringUtil.isNullOrEmpty(islock))
                {
                    smsCursor =
                        context.getContentResolver().query(Uri.parse("content://sms/"), new String[] {"count(*) as count"},
                            getSMSQuery(),
                            null, null);
                }
                else
                {
                    smsCursor =
                        context.getContentResolver().query(Uri.parse("content://sms/"),
                            new String[] {"count(*) as count"}, getSMSQuery() + " and locked=?",
                            new String[] {islock}, null);
                }
                if (smsCursor != null && smsCursor.moveToFirst())
                {
                    total = smsCursor.getInt(0);
                    smsCursor.close();
                }
                break;
            case MSG_MMS:
                Cursor mmsCursor;
                if (StringUtil.isNullOrEmpty(islock))
                {
                    mmsCursor =
                        context.getContentResolver().query(Uri.parse("content://mms/"), new String[] {"count(*) as count"},
                            getMMSQuery(),
                            null, null);
                }
                else
                {
                    mmsCursor =
                        context.getContentResolver().query(
                            Uri.parse("content://mms/"),
                            new String[] {"count(*) as count"},
                            getMMSQuery() + " and locked=?",
                            new String[] {islock}, null);
                }
                if (mmsCursor != null && mmsCursor.moveToFirst())
                {
                    total = mmsCursor.getInt(0);
                    mmsCursor.close();
                }
                break;
            case MSG_ALL:
                Cursor smsCursor2;
                if (StringUtil.isNullOrEmpty(islock))
                {
                    smsCursor2 =
                        context.getContentResolver().query(Uri.parse("content://sms/"),
                            new String[] {"count(*) as count"}, getSMSQuery(),
                            null, null);
                }
                else
                {
                    smsCursor2 =
                        context.getContentResolver().query(Uri.parse("content://sms/"),
                            new String[] {"count(*) as count"}, getSMSQuery() + " and locked=?",
                            new String[] {islock}, null);
                }
                if (smsCursor2 != null && smsCursor2.moveToFirst())
                {
                    total = smsCursor2.getInt(0);
                    smsCursor2.close();
                }
                Cursor mmsCursor2;
                if (StringUtil.isNullOrEmpty(islock))
                {
                    mmsCursor2 =
                        context.getContentResolver().query(Uri.parse("content://mms/"), new String[] {"count(*) as count"},
                            getMMSQuery(),
                            null, null);
                }
                else
                {
                    mmsCursor2 =
                        context.getContentResolver().query(
                            Uri.parse("content://mms/"),
                            new String[] {"count(*) as count"},
                            getMMSQuery() + " and locked=?",
                            new String[] {islock}, null);
                }
                if (mmsCursor2 != null && mmsCursor2.moveToFirst())
                {
                    total += mmsCursor2.getInt(0);
                    mmsCursor2.close();
                }
                break;
            default:
                break;
        }
        return total;
    }
    
    /**
     * Paged read with the optional lock filter of getTotalCount(int, String). getMsgMD5 pairs the
     * two with null to page through every message.
     */
    public MsgNode[] getLimitMsg(int type, int startPos, int count, String islock)
    {
        MsgNode msgNode;
        ArrayList<MsgNode> msgNodes = new ArrayList<MsgNode>();
        
        switch (type)
        {
            case MSG_SMS:
                Cursor smsCursor;
                if (StringUtil.isNullOrEmpty(islock))
                {
                    smsCursor =
                        context.getContentResolver().query(Uri.parse("content://sms/"), null,
                            getSMSQuery(), null, "thread_id ASC limit " + startPos + "," + count);
                }
                else
                {
                    smsCursor =
                        context.getContentResolver().query(Uri.parse("content://sms/"), null,
                            getSMSQuery() + " and locked=?",
                            new String[] {islock}, "thread_id ASC limit " + startPos + "," + count);
                }
                if (smsCursor != null && smsCursor.moveToFirst())
                {
                    do
                    {
                        msgNode = new MsgNode();
                        if (wrapSms(msgNode, smsCursor) == 0)
                        {
                            msgNodes.add(msgNode);
                        }
                    } while (smsCursor.moveToNext());
                    smsCursor.close();
                }
                break;
            case MSG_MMS:
                Cursor mmsCursor;
                if (StringUtil.isNullOrEmpty(islock))
                {
                    mmsCursor =
                        context.getContentResolver().query(Uri.parse("content://mms/"), null,
                            getMMSQuery(), null, "thread_id ASC limit " + startPos + "," + count);
                }
                else
                {
                    mmsCursor =
                        context.getContentResolver().query(Uri.parse("content://mms/"), null,
                            getMMSQuery() + " and locked=?",
                            new String[] {islock}, "thread_id ASC limit " + startPos + "," + count);
                }
                if (mmsCursor != null && mmsCursor.moveToFirst())
                {
                    do
                    {
                        msgNode = new MsgNode();
                        if (wrapMms(msgNode, mmsCursor) == 0)
                        {
                            msgNodes.add(msgNode);
                        }
                    } while (mmsCursor.moveToNext());
                    mmsCursor.close();
                }
                break;
        }
        return msgNodes.toArray(new MsgNode[msgNodes.size()]);
    }
    
    /**
     * For each thread id, adds that thread's SMS rows and then, if needMms is set, its MMS rows,
     * so the result is grouped by thread in input order. A null array gives an empty result.
     */
    public MsgNode[] getMsgBySession(String[] threadids, boolean needMms, String islock)
    {
        List<MsgNode> msgNodes = new ArrayList<MsgNode>();
        
        if (threadids == null)
        {
            return new MsgNode[0];
        }
        else
        {
            for (String threadid : threadids)
            {
                getMsgBySessionSms(msgNodes, threadid, islock);
                if (needMms)
                {
                    getMsgBySessionMms(msgNodes, threadid, islock);
                }
            }
        }
        
        return msgNodes.toArray(new MsgNode[msgNodes.size()]);
    }
    
    /**
     * Appends one thread's SMS rows, optionally filtered by lock, to msgNodes. The finally block
     * closes the cursor even if wrapping a row throws.
     */
    private void getMsgBySessionSms(List<MsgNode> msgNodes, String threadid, String islock)
    {
        MsgNode msgNode;
        
        Cursor smsCursor = null;
        try
        {
            if (StringUtil.isNullOrEmpty(islock))
            {
                smsCursor = context.getContentResolver().query(Uri.parse("content://sms/"), null, getSMSQuery() + " and thread_id=?", new String[] {threadid},
                    null);
            }
            else
            {
                smsCursor =
                    context.getContentResolver().query(Uri.parse("content://sms/"), null,
                        getSMSQuery() + " and thread_id=? and locked=?",
                        new String[] {threadid, islock}, null);
            }
            if (smsCursor != null && smsCursor.moveToFirst())
            {
                do
                {
                    msgNode = new MsgNode();
                    if (wrapSms(msgNode, smsCursor) == 0)
                    {
                        msgNodes.add(msgNode);
                    }
                } while (smsCursor.moveToNext());
            }
        }
        finally
        {
            if (smsCursor != null)
            {
                smsCursor.close();
            }
        }
    }
    
    /**
     * MMS counterpart of getMsgBySessionSms, with the same thread and lock filters and the same
     * cursor closing in finally.
     */
    private void getMsgBySessionMms(List<MsgNode> msgNodes, String threadid, String islock)
    {
        MsgNode msgNode;
        
        Cursor mmsCursor = null;
        try
        {
            if (StringUtil.isNullOrEmpty(islock))
            {
                mmsCursor =
                    context.getContentResolver().query(Uri.parse("content://mms/"), null,
                        getMMSQuery() + " and thread_id=?",
                        new String[] {threadid}, null);
            }
            else
            {
                mmsCursor =
                    context.getContentResolver().query(Uri.parse("content://mms/"), null,
                        getMMSQuery() + " and thread_id=? and locked=?",
                        new String[] {threadid, islock}, null);
            }
            if (mmsCursor != null && mmsCursor.moveToFirst())
            {
                do
                {
                    msgNode = new MsgNode();
                    if (wrapMms(msgNode, mmsCursor) == 0)
                    {
                        msgNodes.add(msgNode);
                    }
                } while (mmsCursor.moveToNext());
            }
        }
        finally
        {
            if (mmsCursor != null)
            {
                mmsCursor.close();
            }
        }
    }
    
    /**
     * Resets every field of unimsg to a default first, so a reused object keeps nothing from an
     * earlier message, and then copies the node's data over. The body becomes the title through
     * addUniMsgTTL. For MMS with needAttachInfo, the whole stored message is loaded as one
     * attachment.
     */
    public void msgNode2UniMsg(MsgNode msg, UnifiedMsg unimsg, boolean needAttachInfo)
    {
        unimsg.extInfo = "";
        unimsg.extData = "";
        unimsg.extAttr = "";
        unimsg.extParam = "";
        unimsg.state = 1;
        unimsg.direction = 1;
        unimsg.extFlag = 0;
        unimsg.appType = 0;
        unimsg.locked = 0;
        unimsg.encoding = 20;
        unimsg.flags = "11111";
        unimsg.originalId = "";
        unimsg.size = 0;
        unimsg.extCount = 0;
        unimsg.extValue = "";
        unimsg.extState = 0;
        unimsg.extText = "";
        unimsg.contents = new MsgContent[] {};
        unimsg.text = "";
        
        // The user's own account comes from configuration on each call.
        unimsg.user = McsConfig.get("user_account");
        
        // Only space characters are removed, so "12 34" becomes "1234". Null stays null.
        unimsg.sender = replaceSpace(msg.sender);
        unimsg.receiver = replaceSpace(msg.receiver);
        unimsg.time = msg.time;
        // Keeps the local provider row id so the cloud record can be traced back to it.
        unimsg.originalId = msg.id;
        // The catalog comes from the box: inbox "2", outbox "1", draft "3".
        unimsg.readFlag = getMsgUniMsgRead(msg.isRead);
        unimsg.catalog = getUniMsgType(msg.boxType);
        addUniMsgTTL(unimsg, msg.content);
        // Only inbox messages are marked direction 2 (received). Outbox and draft are direction 1.
        if (msg.boxType == MsgNode.BoxType.inbox)
        {
            unimsg.direction = 2;
        }
        else
        {
            unimsg.direction = 1;
        }
        
        if (msg.msgType == MsgNode.MsgType.sms)
        {
            unimsg.msgType = 0;
        }
        else
        {
            unimsg.attachFlag = 1;
            unimsg.msgType = 2;
            // The attachment is loaded only on request. getMsgMD5 passes false so it does not read
            // every MMS body just to fingerprint it.
            if (needAttachInfo)
            {
                Logger.d(TAG,
                    "DBHandler " + "msgNode2UniMsg load mms attahc begin ,if success, will show length. _id:" + msg.id);
                MsgAttachment a[] = new MsgAttachment[1];
                a[0] = new MsgAttachment();
                a[0].type = 4;
                // The name is made unique with the current time in milliseconds.
                a[0].name = "mms_" + System.currentTimeMillis();
                // msg.id must be numeric. wrapMms always sets it from the row's long _id.
                a[0].data = getAttachment(Long.parseLong(msg.id));
                MsgContent msgcontent[] = new MsgContent[a.length];
                // The loop runs once because exactly one attachment is built. Its size stays 0
                // when loading returned null.
                for (int i = 0; i < msgcontent.length; i++)
                {
                    msgcontent[i] = new MsgContent();
                    msgcontent[i].name = a[i].name;
                    msgcontent[i].type = a[i].type;
                    if (a[i].data != null)
                    {
                        msgcontent[i].size = a[i].data.length;
                    }
                    // The loaded bytes are also kept on the node, so callers holding the MsgNode
                    // can use them.
                    msg.attachment = a[0].data;
                    unimsg.size = msgcontent[i].size;
                    Logger.d(TAG, "DBHandler " + "msgNode2UniMsg load mms attahc success! length = " + unimsg.size);
                }
                unimsg.contents = msgcontent;
            }
        }
        // Set last so the node's lock state replaces the default 0 set above.
        unimsg.locked = msg.locked;
    }
    
    /**
     * Loads the stored MMS with this id as a PDU and extracts its bytes. The extracted data is
     * treated as Base64 and decoded before return. Returns null when loading fails or extraction
     * gives nothing.
     */
    public byte[] getAttachment(Long id)
    {
        byte[] pPdus = null;
        GenericPdu pdu = null;
        
        try
        {
            Uri uri = Uri.parse("content://mms/" + id);
            pdu = PduPersister.getInstance(context).load(uri);
        }
        catch (MmsException e)
        {
            pdu = null;
            Logger.e(TAG, "DBHandler " + "getAttachment load attach failed, id = " + id, e);
        }
        
        if (pdu == null)
        {
            Logger.w(TAG, "DBHandler " + "getAttachment pdu is null, id = " + id);
        }
        else
        {
            PduDataExtractor converter = new PduDataExtractor(context, pdu);
            pPdus = converter.extract();
            if (pPdus != null)
            {
                pPdus = Base64Util.decode(pPdus, 2);
            }
        }
        
        return pPdus;
    }
    
    public void uniMsg2MsgNode(UnifiedMsg unimsg, MsgNode msg)
    {
        // msgType 0 means SMS; any other value is taken as MMS.
        msg.msgType = (unimsg.msgType == 0) ? MsgNode.MsgType.sms : MsgNode.MsgType.mms;
        msg.content = getContentByUniMsg(unimsg);
        msg.id = unimsg.msgId;
        // Any non-zero read flag counts as read, and only direction 1 counts as sent.
        msg.isRead = (unimsg.readFlag != 0);
        msg.isSend = (unimsg.direction == 1);
        
        // getMMSType turns the catalog into 1, 2, 3 or 4, and setMsgNodeType maps those to inbox,
        // outbox and draft. The 4 returned for an unknown catalog falls to draft.
        setMsgNodeType(msg, getMMSType(unimsg.catalog));
        msg.receiver = unimsg.receiver;
        msg.sender = unimsg.sender;
        msg.time = unimsg.time;
        msg.locked = unimsg.locked;
    }
    
    /**
     * Pages through all local SMS, and MMS if needMms is set, 500 at a time, and records each
     * message's fingerprint as a map key. Every value is 0, so the map works as a set. Messages
     * that share a fingerprint collapse into one key.
     */
    public HashMap<String, Integer> getMsgMD5(boolean needMms)
    {
        MsgNode msgs[];
        int pageStart = 0;
        int pageCount = 500;
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        int total = getTotalCount(MSG_SMS, null);
        // The loop count is the page count rounded up. For example, 1201 messages give 3 pages, at
        // offsets 0, 500 and 1000.
        int loopNum = getLoopNum(total, pageCount);
        for (int i = 0; i < loopNum; i++)
        {
            pageStart = pageCount * i;
            msgs = getLimitMsg(MSG_SMS, pageStart, pageCount, null);
            for (MsgNode msg : msgs)
            {
                UnifiedMsg unimsg = new UnifiedMsg();
                // Attachments are not needed, because the fingerprint only uses time, content,
                // direction, type and, for SMS, the other party's address.
                msgNode2UniMsg(msg, unimsg, false);
                Logger.d(TAG, "DBHandler " + "getMsgMD5 local msg : " + msg.toString());
                String md5 = getUniMsgMD5(unimsg);
                if (md5 != null)
                {
                    map.put(md5, 0);
                }
            }
        }
        
        if (needMms)
        {
            int mmsTotal = getTotalCount(MSG_MMS, null);
            int mmsLoopNum = getLoopNum(mmsTotal, pageCount);
            for (int i = 0; i < mmsLoopNum; i++)
            {
                pageStart = pageCount * i;
                msgs = getLimitMsg(MSG_MMS, pageStart, pageCount, null);
                for (MsgNode msg : msgs)
                {
                    UnifiedMsg unimsg = new UnifiedMsg();
                    msgNode2UniMsg(msg, unimsg, false);
                    Logger.d(TAG, "DBHandler " + "getMsgMD5 local msg : " + msg.toString());
                    String md5 = getUniMsgMD5(unimsg);
                    if (md5 != null)
                    {
                        map.put(md5, 0);
                    }
                }
            }
        }
        
        return map;
    }
    
    /**
     * Builds the MD5 hex of time + trimmed content + direction + msgType and, for SMS only, the
     * other party's address. A sent SMS hashes time, body, "1", "0" and the receiver, so a local
     * and a cloud copy with the same fields give the same key.
     */
    public String getUniMsgMD5(UnifiedMsg unimsg)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(unimsg.time); // addtime
        // Uses the same content rule as uniMsg2MsgNode: text first, otherwise the title,
        // Base64-decoded when titleType is 4.
        String content = getContentByUniMsg(unimsg);
        if (content != null)
        {
            sb.append(content.trim()); // content
        }
        else
        {
            // Appending a null String adds the four characters "null", so a missing content still
            // gives a stable fingerprint.
            sb.append(content);
        }
        sb.append(unimsg.direction); // sendtype
        sb.append(unimsg.msgType); // tag
        // MMS fingerprints leave out addresses, and SMS with a direction other than 1 or 2 add
        // none.
        if (unimsg.msgType == 0)
        {
            if (1 == unimsg.direction)
            {
                sb.append(unimsg.receiver);
            }
            else if (2 == unimsg.direction)
            {
                sb.append(unimsg.sender);
            }
        }
        
        Logger.d(TAG, "DBHandler " + "getUniMsgMD5 string:" + sb.toString());
        
        return CommonUtil.md5Hex(sb.toString());
    }
    
    /**
     * Ceiling division: 1000 and 500 give 2, 1001 gives 3, and 0 gives 0. pageCount must be
     * non-zero or the modulo throws ArithmeticException.
     */
    public int getLoopNum(int total, int pageCount)
    {
        int loop;
        if (total % pageCount == 0)
        {
            loop = total / pageCount;
        }
        else
        {
            loop = total / pageCount + 1;
        }
        return loop;
    }
    
    public String decodeBase64(String base64String)
    {
        // Decodes with flag 2 and builds the String with the platform default charset.
        return new String(Base64Util.decode(base64String, 2));
    }
    
    /**
     * Issues a delete on conversation -1 of the SMS provider, then on MMS row -1. Only the MMS
     * delete is wrapped, so an exception from the first delete reaches the caller.
     */
    public void refreshThread()
    {
        Uri uri = Uri.parse("content://sms/conversations/-1");
        context.getContentResolver().delete(uri, null, null);
        
        try
        {
            Uri mmsUri = Uri.parse("content://mms/-1");
            context.getContentResolver().delete(mmsUri, null, null);
        }
        catch (Exception e)
        {
            Logger.d(TAG, "delete mms by mmsUri exception:", e);
        }
    }
    
    /**
     * Non-empty text wins. Otherwise the title is used, Base64-decoded when titleType is 4. The
     * result is null when text is empty and the title is null.
     */
    private String getContentByUniMsg(UnifiedMsg unimsg)
    {
        String content;
        if (unimsg.text != null && !unimsg.text.equals(""))
        {
            content = unimsg.text;
        }
        else if (unimsg.titleType == 4)
        {
            content = decodeBase64(unimsg.title);
        }
        else
        {
            content = unimsg.title;
        }
        return content;
    }
    
    /**
     * Stores the message body as the title. Text with a character outside the allowed ranges is
     * capped at 3000 bytes and Base64-encoded with titleType 4; other text is capped at 4000 bytes
     * with titleType 0. A null path leaves title and titleType unchanged.
     */
    private void addUniMsgTTL(UnifiedMsg unimsg, String path)
    {
        if (path != null)
        {
            // characters outside the valid XML character ranges force base64 encoding
            boolean isc = false;
            for (char c : path.toCharArray())
            {
                // Emoji are stored in Java as surrogate pairs, whose chars lie between 0xD800 and
                // 0xDFFF and match neither upper range. So any emoji, and any control character
                // other than tab, newline or carriage return, makes the title go through Base64.
                if (!(c >= 0x0020 && c <= 0xD7FF
                || c == 0x0009
                || c == 0x000A
                || c == 0x000D
                || c >= 0xE000 && c <= 0xFFFD))
                {
                    isc = true;
                    break;
                }
            }
            byte[] data = null;
            try
            {
                // The caps below are checked against the UTF-8 length, so 2000 three-byte
                // characters (6000 bytes) go over the 4000-byte plain cap and are cut.
                data = path.getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                Logger.d(TAG, "addUniMsgTTL ,get data UTF-8 error");
                data = path.getBytes();
            }
            if (isc)
            {
                if (null != data && data.length > MAX_TTL_LENGTH_BASE64)
                {
                    // Cut before encoding so the Base64 text stays near the 4000-character cap.
                    path = substring(path, MAX_TTL_LENGTH_BASE64);
                }
                unimsg.titleType = 4;
                try
                {
                    Logger.d(TAG, "addUniMsgTTL ,ttl has error char: " + path);
                    // Encoded with flag 2, the same flag decodeBase64 uses, so the round trip
                    // matches.
                    unimsg.title = Base64Util.encode(path.getBytes("UTF-8"), 2);
                }
                catch (UnsupportedEncodingException e)
                {
                    Logger.d(TAG, "addUniMsgTTL ,Base64.encodeToString use UTF-8 error, by default.");
                    unimsg.title = Base64Util.encode(path.getBytes(), 2);
                }
            }
            else
            {
                unimsg.titleType = 0;
                if (null != data && data.length > MAX_TTL_LENGTH)
                {
                    unimsg.title = substring(path, MAX_TTL_LENGTH);
                }
                else
                {
                    unimsg.title = path;
                }
            }
        }
        else
        {
            Logger.d(TAG, "addUniMsgTTL data is null");
        }
    }
    
    /**
     * Keeps whole chars while their total byte length in the default charset stays at or below
     * len. For example, with len 4 and UTF-8, "ab" plus a three-byte character adds up to 1, 2,
     * then 5, so "ab" is returned.
     */
    private String substring(String str, int len)
    {
        StringBuffer strBuff = new StringBuffer();
        int strBuffLen = 0;
        char s[] = str.toCharArray();
        for (int i = 0; i < s.length; i++)
        {
            strBuffLen += String.valueOf(s[i]).getBytes().length;
            if (len < strBuffLen)
            {
                return strBuff.toString();
            }
            strBuff.append(s[i]);
        }
        return strBuff.toString();
    }
    
    /**
     * Fills smsNode from the cursor's current row. Returns -1, which makes callers drop the row,
     * only when no address is found either in the row or through its thread. Otherwise returns 0.
     */
    private int wrapSms(MsgNode smsNode, Cursor cursor)
    {
        String address = cursor.getString(cursor.getColumnIndex("address"));
        if (TextUtils.isEmpty(address))
        {
            // Rows without an address fall back to the thread's recipients, joined with ";" by
            // getAddress.
            address = getAddress(cursor.getInt(cursor.getColumnIndex("thread_id")));
        }
        if (TextUtils.isEmpty(address))
        {
            Logger.e(TAG, "DBHandler " + "wrapSms error by address is null");
            return -1;
        }
        else
        {
            try
            {
                // Text that does not look like UTF-8, or starts with a UTF-8 byte-order mark, is
                // turned back into bytes as ISO-8859-1 and decoded as UTF-8. Pure ASCII, which
                // isUTF8 reports as false, comes through this round trip unchanged.
                if (!isUTF8(address.getBytes()) || isUTF81(address.getBytes()))
                {
                    address = new String(address.getBytes(MIMENAME_ISO_8859_1), "utf-8");
                }
            }
            catch (UnsupportedEncodingException e)
            {
                Logger.e(TAG, "DBHandler " + "wrapSms read sms address failed." + e);
            }
        }
        
        smsNode.id = Long.toString(cursor.getLong(cursor.getColumnIndex("_id")));
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("date")));
        // SMS dates are epoch milliseconds. They are formatted in GMT+8 to match what saveSms2DB
        // parses.
        smsNode.time = format.format(calendar.getTime());
        
        if (cursor.getInt(cursor.getColumnIndex("read")) == 1)
        {
            smsNode.isRead = true;
        }
        else
        {
            smsNode.isRead = false;
        }
        
        // The SMS type column 1, 2 or 3 gives inbox, outbox or draft; other values become draft.
        setMsgNodeType(smsNode, cursor.getInt(cursor.getColumnIndex("type")));
        
        setMsgNodeAddress(smsNode, address);
        
        smsNode.content = cursor.getString(cursor.getColumnIndex("body"));
        smsNode.msgType = MsgNode.MsgType.sms;
        smsNode.locked = cursor.getInt(cursor.getColumnIndex("locked"));
        return 0;
    }
    
    private int wrapMms(MsgNode mmsNode, Cursor cursor)
    {
        // Always returns 0, so every MMS row the query returns is kept.
        Long id = cursor.getLong(cursor.getColumnIndex("_id"));
        mmsNode.id = Long.toString(id);
        Long threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
        
        Calendar calendar = Calendar.getInstance();
        // MMS dates are in seconds, hence the multiplication by 1000 before formatting. updateMms
        // divides by 1000 when matching.
        calendar.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("date")) * 1000);
        mmsNode.time = format.format(calendar.getTime());
        
        // The box is read from msg_box before the address is resolved, because setMsgNodeAddress
        // uses it to decide which side is the local user.
        setMsgNodeType(mmsNode, cursor.getInt(cursor.getColumnIndex("msg_box")));
        
        mmsNode.msgType = MsgNode.MsgType.mms;
        
        setMsgNodeAddress(mmsNode, id, threadId);
        
        if (cursor.getInt(cursor.getColumnIndex("read")) == 1)
        {
            mmsNode.isRead = true;
        }
        else
        {
            mmsNode.isRead = false;
        }
        
        // The subject becomes the content. A null or empty subject leaves content unset. If
        // decoding fails, the raw subject is kept.
        String content = cursor.getString(cursor.getColumnIndex("sub"));
        try
        {
            if (!StringUtil.isNullOrEmpty(content))
            {
                boolean u1 = isUTF8(content.getBytes());
                boolean u2 = isUTF81(content.getBytes());
                if (!u1 || u2)
                {
                    content = new String(content.getBytes(MIMENAME_ISO_8859_1), "utf-8");
                }
                mmsNode.content = content;
            }
        }
        catch (UnsupportedEncodingException e)
        {
            mmsNode.content = content;
            Logger.e(TAG, "DBHandler " + "wrapMms read mms title failed.");
        }
        
        mmsNode.locked = cursor.getInt(cursor.getColumnIndex("locked"));
        return 0;
    }
    
    /**
     * Estimates whether bytes are UTF-8 by counting ASCII bytes and bytes covered by three-byte
     * sequences, where a lead byte is E0–EF (signed -32 to -17) and two continuation bytes are
     * 80–BF (signed -128 to -65). Two- and four-byte sequences are not counted, so they lower the
     * ratio.
     */
    private boolean isUTF8(byte[] data)
    {
        int len = data.length;
        
        int cnt1 = 0;
        int cnt2 = 0;
        
        for (int i = 0; i < len; i++)
        {
            if ((data[i] & 0x7f) == data[i])
            {
                cnt1++;
            }
            else if (-32 <= data[i] && data[i] <= -17)
            {
                if (i + 2 < len && -128 <= data[i + 1] && data[i + 1] <= -65 && -128 <= data[i + 2]
                    && data[i + 2] <= -65)
                {
                    cnt2 += 3;
                    i += 2;
                }
            }
        }
        
        // All-ASCII input, including an empty array where both counts are 0, returns false.
        if (cnt1 == len)
            return false;
        else
        {
            // The share of non-ASCII bytes that form three-byte sequences, as a percentage. For
            // example, 12 such bytes out of 12 give 100 and return true, and 31 of 32 give 96 and
            // also return true because more than 30 are covered.
            int ratio = cnt2 * 100 / (len - cnt1);
            if (ratio > 98)
                return true;
            else if (ratio > 95 && cnt2 > 30)
                return true;
        }
        return false;
    }
    
    /**
     * Reports a leading UTF-8 byte-order mark (EF BB BF). Arrays of three bytes or fewer return
     * false, even when they hold exactly the mark.
     */
    private boolean isUTF81(byte[] data)
    {
        if (data == null || data.length <= 3)
        {
            return false;
        }
        byte[] UTF8_HEAD = {-17, -69, -65};
        if (data[0] == UTF8_HEAD[0] && data[1] == UTF8_HEAD[1] && data[2] == UTF8_HEAD[2])
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Resolves a thread's recipients to their addresses joined with ";". For example,
     * recipient_ids "3 7" become the selection "_id in (3,7)" and produce "addrA;addrB". Returns
     * an empty string when the id list is empty or ends in "null".
     */
    private String getAddress(long threadId)
    {
        StringBuilder suf = new StringBuilder();
        String recipientId = getRecipientId(threadId);
        if (TextUtils.isEmpty(recipientId) || recipientId.endsWith("null"))
        {
            return suf.toString();
        }
        String[] recipientIds = recipientId.split(" ");
        StringBuilder sb = new StringBuilder();
        String selection = "_id in (";
        for (int i = 0; i < recipientIds.length; i++)
        {
            sb.append(i == 0 ? "" : ",").append(recipientIds[i]);
        }
        
        Cursor cursor =
            context.getContentResolver().query(URI_CANONICAL_ADDRESSES, null, selection + sb + ")", null, null);
        while (cursor.moveToNext())
        {
            int index = cursor.getColumnIndex("address");
            // A separator is added only once something has been appended, so there is no leading
            // ";".
            suf.append(suf.toString().equalsIgnoreCase("") ? "" : ";");
            suf.append(cursor.getString(index));
        }
        cursor.close();
        return suf.toString();
    }
    
    /**
     * Returns "0" when the thread has no row, which getAddress then queries as "_id in (0)".
     */
    private String getRecipientId(long threadId)
    {
        String recipientId = "0";
        Cursor cursor = context.getContentResolver().query(URI_THREAD, null, "_id=?", new String[] {String.valueOf(threadId)}, null);
        if (cursor.moveToFirst())
        {
            recipientId = cursor.getString(cursor.getColumnIndex("recipient_ids"));
        }
        cursor.close();
        return recipientId;
    }
    
    /**
     * Inverse of the type mapping in setMsgNodeType: inbox 1, outbox 2, draft 3. Any other box is
     * logged and gives 0.
     */
    private int getMsgDBType(MsgNode.BoxType boxType)
    {
        int type = 0;
        switch (boxType)
        {
            case inbox:
                type = 1;
                break;
            case outbox:
                type = 2;
                break;
            case draft:
                type = 3;
                break;
            default:
                Logger.e(TAG, "DBHandler getMsgDBType is error.");
        }
        return type;
    }
    
    private int getMsgDBRead(boolean isRead)
    {
        return isRead ? 1 : 0;
    }
    
    private int getMsgUniMsgRead(boolean isRead)
    {
        return isRead ? 1 : 0;
    }
    
    /**
     * Only exactly 1 means read, so 2 or -1 map to 0.
     */
    private int getMsgDBRead(int isRead)
    {
        return (isRead != 1) ? 0 : 1;
    }
    
    /**
     * Get the content:// style URI for this the type of box requested
     */
    private Uri getMessageUri(int type)
    {
        Uri uri = null;
        // 1 gives the inbox, 2 the sent folder, 3 drafts, and anything else, including
        // getMMSType's default 4, the outbox.
        switch (type)
        {
            case 1:
                uri = MmsProviderContract.MmsAddress.InboxFolder.inboxUri;
                break;
            case 2:
                uri = MmsProviderContract.MmsAddress.SentFolder.sentUri;
                break;
            case 3:
                uri = MmsProviderContract.MmsAddress.DraftsFolder.draftsUri;
                break;
            default:
                uri = MmsProviderContract.MmsAddress.OutboxFolder.outboxUri;
        }
        return uri;
    }
    
    /**
     * Suffix checks run in order send, inbox, draft, so "12" ends in "2" and gives 1 (inbox).
     * Null, empty or unmatched catalogs give 4.
     */
    private int getMMSType(String type)
    {
        int mmsType = 4;
        if (!TextUtils.isEmpty(type))
        {
            if (type.endsWith(MSG_CATALOGID_SEND) || "1".equals(type))
            {
                mmsType = 2;
            }
            else if (type.endsWith(MSG_CATALOGID_INBOX) || "2".equals(type))
            {
                mmsType = 1;
            }
            else if (type.endsWith(MSG_CATALOGID_DRAFT) || "3".equals(type))
            {
                mmsType = 3;
            }
            else
            {
                // default is outbox, do nothing
            }
        }
        return mmsType;
    }
    
    private void setMsgNodeType(MsgNode smsNode, int type)
    {
        // Preset to draft so values outside 1–3, such as the 4 from getMMSType, end up as draft.
        smsNode.boxType = MsgNode.BoxType.draft;
        
        switch (type)
        {
            case 1:
                smsNode.boxType = MsgNode.BoxType.inbox;
                break;
            case 2:
                smsNode.boxType = MsgNode.BoxType.outbox;
                break;
            case 3:
                smsNode.boxType = MsgNode.BoxType.draft;
                break;
        }
    }
    
    /**
     * Inbox messages take the address as sender and the user's own account as receiver. Every
     * other box is the reverse.
     */
    private void setMsgNodeAddress(MsgNode node, String recAddr)
    {
        if (node.boxType == MsgNode.BoxType.inbox)
        {
            node.sender = recAddr;
            node.receiver = McsConfig.get("user_account");
        }
        else
        {
            node.sender = McsConfig.get("user_account");
            node.receiver = recAddr;
        }
    }
    
    /**
     * Reads all address rows of one MMS, repairs their encoding the same way wrapSms does, and
     * picks sender and receiver. Any side still empty at the end is filled with the user's own
     * account or the unknown placeholder.
     */
    private void setMsgNodeAddress(MsgNode mmsNode, long mmsId, long threadId)
    {
        String mmsInsertAddress = null;
        
        ArrayList<MmsHeader> headers = new ArrayList<MmsHeader>();
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://mms/" + mmsId + "/addr"), null, null, null, null);
        if (cursor != null)
        {
            // The loop runs until isAfterLast, so a cursor with no rows adds no headers.
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                MmsHeader header = new MmsHeader();
                if (!cursor.isNull(cursor.getColumnIndex("address")))
                {
                    String address1 = cursor.getString(cursor.getColumnIndex("address")).trim();
                    header.value = address1;
                    try
                    {
                        if (!isUTF8(address1.getBytes()) || isUTF81(address1.getBytes()))
                        {
                            header.value = new String(address1.getBytes(MIMENAME_ISO_8859_1), "utf-8");
                        }
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        Logger.e(TAG, "DBHandler " + "wrapMms read sms address failed." + e);
                    }
                }
                if (!cursor.isNull(cursor.getColumnIndex("type")))
                {
                    header.typeId = cursor.getInt(cursor.getColumnIndex("type"));
                }
                if (!cursor.isNull(cursor.getColumnIndex("charset")))
                {
                    header.charsetId = cursor.getInt(cursor.getColumnIndex("charset"));
                }
                headers.add(header);
                cursor.moveToNext();
            }
            cursor.close();
        }
        
        // With more than two address rows, the receiver comes from the thread's canonical
        // addresses and the sender is always the user, whatever the box.
        if (headers.size() > 2)
        {
            String address = getAddress(threadId);
            if (StringUtil.isNullOrEmpty(address))
            {
                Logger.e(TAG, "DBHandler " + "setMsgNodeAddress error by receiver is null");
                address = MSG_CONTACT_UNKNOWN;
            }
            mmsNode.receiver = address;
            mmsNode.sender = McsConfig.get("user_account");
            return;
        }
        
        String address = "";
        
        MmsHeader[] mmsHeaders = headers.toArray(new MmsHeader[headers.size()]);
        for (int i = 0; i < mmsHeaders.length; i++)
        {
            // The placeholder token never goes into the accumulated address. The first header's
            // value starts the string and later values are appended, with newlines before the last
            // one.
            String getAddress = mmsHeaders[i].value;
            if ("insert-address-token".equals(getAddress))
            {
                getAddress = "";
            }
            if (i != 0)
            {
                if (i < (mmsHeaders.length - 1))
                {
                    address = address + getAddress + "\n";
                }
                else
                {
                    address = address + getAddress;
                }
            }
            else
            {
                address = getAddress;
            }
            
            // The first header of type 137 decides the direction and ends the loop. If its value
            // is the placeholder token, the next header's value is used instead, with spaces
            // removed.
            if (mmsHeaders[i].typeId == 137)
            {// type == 137
                if (i + 1 < mmsHeaders.length)
                {
                    String cachedMmsInsertAddress = mmsHeaders[i + 1].value;
                    mmsInsertAddress = strReplace(cachedMmsInsertAddress);
                }
                // For outbox and draft the resolved address is the receiver and the user is the
                // sender. For any other box the roles are swapped.
                if (mmsNode.boxType == MsgNode.BoxType.outbox || mmsNode.boxType == MsgNode.BoxType.draft)
                {
                    mmsNode.receiver =
                        mmsHeaders[i].value.equals("insert-address-token")
                            ? mmsInsertAddress
                            : strReplace(mmsHeaders[i].value);
                    mmsNode.sender = McsConfig.get("user_account");
                }
                else
                {
                    mmsNode.sender =
                        mmsHeaders[i].value.equals("insert-address-token")
                            ? mmsInsertAddress
                            : strReplace(mmsHeaders[i].value);
                    mmsNode.receiver = McsConfig.get("user_account");
                }
                break;
            }
            else if (mmsHeaders[i].typeId == 151 || mmsHeaders[i].typeId == 129 || mmsHeaders[i].typeId == 130)
            {// type == 151, 129 or 130
                if (address.startsWith("") || address.startsWith(""))
                {
                    mmsNode.sender = strReplace(address);
                    mmsNode.receiver = McsConfig.get("user_account");
                }
                else
                {
                    mmsNode.receiver = strReplace(address);
                    mmsNode.sender = McsConfig.get("user_account");
                }
            }
        }
        
        // Guarantees both fields are non-empty. An inbox message gets the user as receiver and
        // keeps any sender it found; other boxes get the user as sender and keep any receiver.
        if (StringUtil.isNullOrEmpty(mmsNode.receiver) || StringUtil.isNullOrEmpty(mmsNode.sender))
        {
            Logger.e(TAG, "DBHandler " + "setMsgNodeAddress error by receiver or sender is null");
            if (mmsNode.boxType == MsgNode.BoxType.inbox)
            {
                mmsNode.receiver = McsConfig.get("user_account");
                if (StringUtil.isNullOrEmpty(mmsNode.sender))
                {
                    mmsNode.sender = MSG_CONTACT_UNKNOWN;
                }
            }
            else
            {
                if (StringUtil.isNullOrEmpty(mmsNode.receiver))
                {
                    mmsNode.receiver = MSG_CONTACT_UNKNOWN;
                }
                mmsNode.sender = McsConfig.get("user_account");
            }
        }
        
    }
    
    private String getUniMsgType(MsgNode.BoxType type)
    {
        // Also the default, so a box not listed in the switch maps to the inbox catalog.
        String boxType = MSG_CATALOGID_INBOX;
        switch (type)
        {
            case inbox:
                boxType = MSG_CATALOGID_INBOX;
                break;
            case outbox:
                boxType = MSG_CATALOGID_SEND;
                break;
            case draft:
                boxType = MSG_CATALOGID_DRAFT;
                break;
        }
        return boxType;
    }
    
    private String strReplace(String str)
    {
        String temp = str;
        if (temp != null)
        {
            // Only the space character is removed; tabs and other whitespace stay. Null passes
            // through.
            temp = temp.replaceAll(" ", "");
        }
        return temp;
    }
    
    private String getSMSQuery()
    {
        // An unset value counts as "true". Boolean.valueOf is true only for "true" in any case, so
        // "TRUE" excludes drafts while "yes" or "1" includes them.
        String isIgnorDraft = McsConfig.get("HiCloud_Msg_IgnorDraft");
        if (isIgnorDraft == null)
        {
            isIgnorDraft = "true";
        }
        boolean isIgnore = Boolean.valueOf(isIgnorDraft).booleanValue();
        String sql;
        if (isIgnore)
        {
            // Provider type 1 is inbox, 2 sent and 3 draft, matching getMsgDBType.
            sql = "(type = 1 or type = 2)"; // no draft
        }
        else
        {
            sql = "(type = 1 or type = 2 or type = 3)"; // have draft
        }
        return sql;
    }
    
    private String getMMSQuery()
    {
        String isIgnorDraft = McsConfig.get("HiCloud_Msg_IgnorDraft");
        if (isIgnorDraft == null)
        {
            isIgnorDraft = "true";
        }
        boolean isIgnore = Boolean.valueOf(isIgnorDraft).booleanValue();
        String sql;
        if (isIgnore)
        {
            // Apart from the box filter, only rows whose m_type is 128, 129, 132, 137 or 138 are
            // counted or read.
            sql = "((msg_box = 1 or msg_box = 2) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138))"; // no draft
        }
        else
        {
            sql = "((msg_box = 1 or msg_box = 2 or msg_box = 3) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138))"; // have draft
        }
        return sql;
    }
    
    /**
     * Same transformation as strReplace; msgNode2UniMsg uses it on both addresses.
     */
    private String replaceSpace(String s)
    {
        String temp = s;
        if (null != temp)
        {
            temp = temp.replaceAll(" ", "");
        }
        return temp;
    }
    
    /**
     * Sets the lock flag on every MMS row whose date in seconds equals the parsed time divided by
     * 1000. This can match several rows or none. If the time cannot be parsed, only a log entry is
     * written.
     */
    public void updateMms(UnifiedMsg unimsg)
    {
        Logger.d(TAG, "updateMms");
        Uri mMessageUri = Uri.parse("content://mms/");
        try
        {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put("locked", unimsg.locked);
            
            // Dividing by 1000 turns the parsed milliseconds into the seconds stored by the MMS
            // provider. wrapMms does the reverse when reading.
            int updatedRows =
                context.getContentResolver().update(mMessageUri, contentValues, "date = ?",
                    new String[] {String.valueOf(format.parse(unimsg.time).getTime() / 1000L)});
            Logger.d(TAG, "updateMms END, " + "updatedRows=" + updatedRows);
            
        }
        catch (ParseException e)
        {
            Logger.e(TAG, "DBHandler " + "updateMms date parse failed!" + "e:" + e);
        }
        
    }
    
    public void updatesms(UnifiedMsg unimsg)
    {
        
        Uri mMessageUri = Uri.parse("content://sms/");
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("locked", unimsg.locked);
        try
        {
            // SMS dates are stored in milliseconds, so the seconds value followed by "%" matches
            // every stored millisecond value that starts with those digits. For example, "S%"
            // covers S000 through S999. The body must also equal the message content.
            int updatedRows =
                context.getContentResolver().update(mMessageUri, contentValues, "date like ? and body = ?",
                    new String[] {format.parse(unimsg.time).getTime() / 1000L + "%", getContentByUniMsg(unimsg)});
            Logger.d(TAG, "updateSms END, " + "updatedRows=" + updatedRows);
        }
        catch (ParseException e)
        {
            Logger.e(TAG, "DBHandler " + "updateSms date parse failed!");
        }
        
    }
    
    public static boolean isSpecialBrand()
    {
        // True when the upper-cased brand equals the name in the expression, or when the model
        // starts with the given prefix.
        boolean isSpecial =
            (Build.BRAND.toUpperCase() == "SAMSUNG") || ("SAMSUNG".equals(Build.BRAND.toUpperCase())
                || Build.MODEL.startsWith("SangXing"));
        return isSpecial;
    }
}
