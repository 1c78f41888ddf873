/*
 * Reads SMS and MMS data from the Android telephony content providers and turns it into SMSModel
 * messages, SMSThreads conversations and MsgNode upload records. Thread loaders pull thread rows,
 * count and date them from per-thread message lists cached in static fields, then resolve
 * recipient ids to addresses and contact names. Message queries read the sms table and the MMS pdu
 * table, convert MMS second dates to milliseconds and re-encode MMS text through fixEncoding.
 * Backup helpers key messages by SMSModel.toString() so device messages can be matched against
 * rows of a local upload table. The static caches persist until clearCaches resets them.
 */
package com.chinamobile.mcloud.sms.module.query;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Telephony;
import android.util.Log;

import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.sms.sms.model.SMSModel;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;
import com.chinamobile.mcloud.sms.utils.ContactUtils;
import com.chinamobile.mcloud.sms.utils.backup.DatabaseManager;
import com.chinamobile.mcloud.sms.utils.preference.SmsPreference;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stateless apart from the three public static caches, so calls from several threads share and may
 * overwrite the same maps.
 */
public final class SmsProviderHelper {
    /**
     * Private so the helper is used only through its static members.
     */
    private SmsProviderHelper() {

    }

    /**
     * Row id column read from thread cursors and used as the first projected column of SMS
     * queries.
     */
    public static final String ID_COLUMN = "_id";
    /**
     * Local table of already uploaded messages, read by getUploadedSmsByPhone through
     * DatabaseManager.
     */
    public static final String UPLOAD_TABLE_NAME = "db_sms_upload";
    public static final String UPLOAD_SMS_ID_COLUMN = "sms_id";
    /**
     * Column name of the upload table, used as it stands; it is a different name from
     * ADDRESS_COLUMN, which names the provider column.
     */
    public static final String UPLOAD_ADDRESS_COLUMN = "adress";

    public static final String UPLOAD_PERSON_COLUMN = "person";
    public static final String UPLOAD_BODY_COLUMN = "";
    public static final String UPLOAD_TYPE_COLUMN = "type";
    public static final String UPLOAD_PROTOCOL_COLUMN = "protocol";
    public static final String UPLOAD_THREAD_ID_COLUMN = "";

    public static final String UPLOAD_DATE_COLUMN = "date";
    /**
     * Upload table column holding the account phone number that getUploadedSmsByPhone filters on.
     */
    public static final String PHONE_COLUMN = "phone";

    private static final String THREAD_ID_COLUMN = "";
    private static final String PROTOCOL_COLUMN = "protocol";
    private static final String TYPE_COLUMN = "type";
    private static final String BODY_COLUMN = "body";
    private static final String ROW_ID_COLUMN = "_id";
    private static final String ADDRESS_COLUMN = "address";

    private static final String ROW_ID_ALT_COLUMN = "";
    private static final String SMS_DATE_COLUMN = "date";
    private static final String MMS_MESSAGE_ID_COLUMN = "mid";
    private static final String PART_TEXT_COLUMN = "text";
    private static final String READ_COLUMN = "read";
    private static final String LOCKED_COLUMN = "locked";
    private static final String SUBJECT_COLUMN = "sub";
    private static final String MSG_ID_COLUMN = "msg_id";
    private static final String MSG_BOX_COLUMN = "msg_box";
    private static final String INBOX_BOX = "1";
    private static final String SENT_BOX = "2";
    /**
     * Contact names keyed by address, filled by loadThreadsWithNames, loadThreadsWithNamesPaged or
     * the background thread of loadPersonNamesAsync, and read by threadFromEntry; null until one
     * of them runs and again after clearCaches.
     */
    public static Map<String, String> personNames = null;
    /**
     * Per-thread message lists from queryGroupedSms and queryGroupedMms, each list newest first;
     * the thread loaders fill both only while this field is null, so later provider changes stay
     * hidden until clearCaches.
     */
    public static Map<Integer, List<SMSModel>> smsByThread = null;
    public static Map<Integer, List<SMSModel>> mmsByThread = null;

    /**
     * Loads one page of threads that have messages, newest first, skipping the first skip threads;
     * the page size in the query is fixed at 20. Any failure is logged and the threads built so
     * far are returned.
     */
    public static List<SMSThreads> loadThreadsPage(Context context, boolean isMms, int skip, int take) {
        List<SMSThreads> newThreads = new ArrayList<SMSThreads>();
        Cursor cursor = null;

        try {
            // The plain sms URI is used unless isMms asks for the combined conversations URI.
            Uri uri = Uri.parse("content://sms");
            if (isMms) {
                uri = Uri.parse("content://mms-sms/conversations");
            }

            // The projection carries the rest of a SELECT statement; the provider puts it after
            // SELECT, and the trailing -- turns any clause the provider appends into a comment, so
            // the query reads the threads table directly with its own ordering and limit.
            cursor = context.getContentResolver()
                    .query(uri, new String[]{" * from threads where threads.message_count > 0 order by threads.date desc limit " + skip + ", 20--"},
                            null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    try {
                        do {
                            SMSThreads t = new SMSThreads();
                            int recptId = cursor.getInt(cursor.getColumnIndexOrThrow(ID_COLUMN));
                            int hasAtt = cursor.getInt(cursor
                                    .getColumnIndexOrThrow("has_attachment"));
                            t.setThreadId(recptId);
                            String snippet = cursor.getString(cursor
                                    .getColumnIndexOrThrow("snippet"));
                            t.setRecipientIds(cursor.getString(cursor
                                    .getColumnIndexOrThrow("recipient_ids")));

                            // Only snippets of threads flagged with an attachment go through
                            // fixEncoding; plain text snippets are kept as the provider returned
                            // them.
                            if (hasAtt == 1) {
                                snippet = fixEncoding(snippet);
                            }

                            t.setSnippet(snippet);

                            t.setDate(cursor.getLong(cursor.getColumnIndexOrThrow(SMS_DATE_COLUMN)));
                            int count = cursor.getInt(cursor.getColumnIndexOrThrow("message_count"));
                            t.setMessageCount(count);
                            t.setSnippetCS(cursor.getInt(cursor.getColumnIndexOrThrow("snippet_cs")));
                            t.setHasAttachment(hasAtt);

                            // The SQL already filters on message_count > 0, and this check repeats
                            // it on the value actually read.
                            if (count > 0) {
                                newThreads.add(t);
                            }

                        } while (cursor.moveToNext());
                    } catch (Exception e) {
                        // A failure on one row ends the loop, but threads already added stay in
                        // the result.
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return newThreads;
    }


    /**
     * Loads up to 20 threads dated at or before sinceTime (all threads when sinceTime is 0 or
     * less), skipping ids already in existing; when isMms is set, threads found only in the MMS
     * cache are appended after them. Counts, dates and snippets come from the cached message lists
     * rather than the thread row.
     */
    public static List<SMSThreads> loadThreadsSince(Context context, boolean isMms, long sinceTime, ArrayList<Integer> existing) {
        List<SMSThreads> newThreads = new ArrayList<SMSThreads>();

        Cursor cursor = null;

        try {
            Uri uri = Uri.parse("content://sms");

            // When neither brand check matches, the URI depends on isMms as in loadThreadsPage;
            // otherwise KitKat and later use the Telephony threads URI with simple=true, and older
            // releases fall back to the sms URI.
            if (!isTargetBrand() && !isQihooRom()) {
                if (isMms) {
                    uri = Uri.parse("content://mms-sms/conversations");
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uri = Telephony.Threads.CONTENT_URI.buildUpon()
                            .appendQueryParameter("simple", "true")
                            .build();
                } else {
                    uri = Uri.parse("content://sms");
                }
            }
            // Three query shapes: the first puts ORDER BY into the selection with -- cutting off
            // what follows, the second passes the order as sortOrder, and the last uses the raw
            // threads projection.
            if (SmsProviderHelper.isQihooRom()) {
                String selection = "message_count > ? order by threads.date desc --";
                String selectionArgs[] = new String[]{"0"};


                // The bound is inclusive, so a thread dated exactly sinceTime matches again; the
                // existing id list is what lets the loop skip threads the caller already holds.
                if (sinceTime > 0) {
                    selection = "message_count > ? and threads.date <= ? order by threads.date desc --";
                    selectionArgs = new String[]{"0", sinceTime + ""};
                }
                cursor = context.getContentResolver().query(uri, new String[]{"_id", "has_attachment", "snippet", "recipient_ids", "date",
                                "message_count", "snippet_cs"},
                        selection, selectionArgs, null);
            } else if (SmsProviderHelper.isTargetBrand()) {
                String selection = "message_count > ?";
                String selectionArgs[] = new String[]{"0"};
                if (sinceTime > 0) {
                    selection = "message_count > ? and date <= ?";
                    selectionArgs = new String[]{"0", sinceTime + ""};
                }
                cursor = context.getContentResolver().query(uri, new String[]{"_id", "has_attachment", "snippet", "recipient_ids", "date",
                                "message_count", "snippet_cs"},
                        selection, selectionArgs, "date desc --");
            } else {
                String str[] = new String[]{" * from threads where threads.message_count > 0 order by threads.date desc --"};
                if (sinceTime > 0) {
                    str = new String[]{" * from threads where threads.message_count > 0 and threads.date <= " + sinceTime + " order by threads.date desc --"};
                }

                cursor = context.getContentResolver().query(uri, str, null, null, null);
            }
            // Both caches are loaded together on first use and reused by every later call until
            // clearCaches.
            if (smsByThread == null) {
                smsByThread = queryGroupedSms(context);
                mmsByThread = queryGroupedMms(context);
            }
            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    try {
                        do {
                            SMSThreads t = new SMSThreads();
                            int recptId = cursor.getInt(cursor.getColumnIndexOrThrow(ID_COLUMN));
                            // continue inside do-while jumps to moveToNext, so skipped rows
                            // neither fill nor count toward the 20-thread cap.
                            if (newThreads != null && existing.contains(recptId)) {
                                continue;
                            }
                            t.setThreadId(recptId);
                            t.setRecipientIds(cursor.getString(cursor
                                    .getColumnIndexOrThrow("recipient_ids")));
                            // The message count is the size of the cached SMS list plus the cached
                            // MMS list, so a thread whose messages are all outside boxes 1 and 2
                            // gets 0 and is dropped below.
                            List<SMSModel> smsByTh = smsByThread.get(recptId);
                            List<SMSModel> mmsByTh = mmsByThread.get(recptId);
                            int cnt = 0;
                            if (smsByTh != null) {
                                cnt += smsByTh.size();
                            }
                            if (mmsByTh != null) {
                                cnt += mmsByTh.size();
                            }
                            SMSModel latestSms = null;
                            SMSModel latestMms = null;
                            if (smsByTh != null) {
                                // Index 0 is the newest message because both grouped queries sort
                                // by date descending, then _id descending.
                                latestSms = smsByTh.get(0);
                            }
                            if (mmsByTh != null) {
                                latestMms = mmsByTh.get(0);
                            }

                            // The newer of the two latest messages supplies date and snippet; on
                            // equal dates the SMS wins because the test is strict, e.g. SMS 5000
                            // and MMS 5000 keep the SMS body.
                            if (latestSms != null && latestMms != null) {
                                if (latestMms.getDate() > latestSms.getDate()) {
                                    t.setDate(latestMms.getDate());
                                    t.setSnippet(latestMms.getBody());
                                } else {
                                    t.setDate(latestSms.getDate());
                                    t.setSnippet(latestSms.getBody());
                                }
                            } else if (latestSms != null && latestMms == null) {
                                t.setDate(latestSms.getDate());
                                t.setSnippet(latestSms.getBody());
                            } else if (latestSms == null && latestMms != null) {
                                t.setDate(latestMms.getDate());
                                t.setSnippet(latestMms.getBody());
                            }
                            t.setMessageCount(cnt);
                            t.setSnippetCS(cursor.getInt(cursor.getColumnIndexOrThrow("snippet_cs")));
                            t.setHasAttachment(cursor.getInt(cursor.getColumnIndexOrThrow("has_attachment")));
                            // Every thread records the total row count of the cursor, not its own
                            // message count.
                            t.setNumber(cursor.getCount());
                            if (cnt > 0) {
                                // The cap is checked before adding, so the loop stops once 20
                                // threads are held and later rows are never read.
                                if (20 <= newThreads.size()) {
                                    break;
                                }
                                newThreads.add(t);
                            }

                        } while (cursor.moveToNext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // Threads that appear in the MMS cache but not among the loaded ids are appended, so
            // the list can grow past 20.
            if (isMms && mmsByThread != null && mmsByThread.size() > 0) {
                if (newThreads != null) {
                    List<Integer> idList = new ArrayList<Integer>();
                    for (SMSThreads temp : newThreads) {
                        if (!idList.contains(temp.getThreadId())) {
                            idList.add(temp.getThreadId());
                        }
                    }
                    for (Map.Entry<Integer, List<SMSModel>> ms : mmsByThread.entrySet()) {
                        if (!idList.contains(ms.getKey())) {
                            SMSThreads temp = threadFromEntry(ms);
                            if (temp.getMessageCount() > 0) {
                                newThreads.add(temp);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("sqlError", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return newThreads;
    }

    /**
     * Loads the page of threads starting at offset skip (page size fixed at 20), fills counts and
     * snippets from the caches, optionally appends MMS-only threads, and sorts the whole result
     * newest first. Errors are logged and the partial list is returned.
     */
    public static List<SMSThreads> loadThreadsSorted(Context context, boolean isMms, int skip, int take) {
        List<SMSThreads> newThreads = new ArrayList<SMSThreads>();
        Cursor cursor = null;

        try {
            Uri uri = Uri.parse("content://sms");

            if (!isTargetBrand() && !isQihooRom()) {
                if (isMms) {
                    uri = Uri.parse("content://mms-sms/conversations");
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uri = Telephony.Threads.CONTENT_URI.buildUpon()
                            .appendQueryParameter("simple", "true")
                            .build();
                } else {
                    uri = Uri.parse("content://sms");
                }
            }
            // The first branch passes the offset and the size 20 as selection arguments bound into
            // LIMIT; the second builds ORDER BY and LIMIT into the sortOrder string; the last uses
            // the raw threads projection.
            if (SmsProviderHelper.isQihooRom()) {
                cursor = context.getContentResolver().query(uri, new String[]{"_id", "has_attachment", "snippet", "recipient_ids", "date",
                                "message_count", "snippet_cs"},
                        "message_count > ? order by threads.date desc limit ?, ? --", new String[]{"0", skip + "", "20"}, null);
            } else if (isTargetBrand()) {
                String selection = "date desc limit " + skip + ", 20--";
                cursor = context.getContentResolver().query(uri, new String[]{"_id", "has_attachment", "snippet", "recipient_ids", "date",
                                "message_count", "snippet_cs"},
                        "message_count > ?", new String[]{"0"}, selection);

            } else {
                String[] para = new String[]{" * from threads where threads.message_count > 0 order by threads.date desc limit " + skip + ", 20--"};
                cursor = context.getContentResolver().query(uri, para, null, null, null);
            }
            if (smsByThread == null) {
                smsByThread = queryGroupedSms(context);
                mmsByThread = queryGroupedMms(context);
            }
            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    try {
                        do {
                            SMSThreads t = new SMSThreads();
                            int recptId = cursor.getInt(cursor.getColumnIndexOrThrow(ID_COLUMN));
                            t.setThreadId(recptId);
                            t.setRecipientIds(cursor.getString(cursor
                                    .getColumnIndexOrThrow("recipient_ids")));
                            List<SMSModel> smsByTh = smsByThread.get(recptId);
                            List<SMSModel> mmsByTh = mmsByThread.get(recptId);
                            int cnt = 0;
                            if (smsByTh != null) {
                                cnt += smsByTh.size();
                            }
                            if (mmsByTh != null) {
                                cnt += mmsByTh.size();
                            }
                            SMSModel latestSms = null;
                            SMSModel latestMms = null;
                            if (smsByTh != null) {
                                latestSms = smsByTh.get(0);
                            }
                            if (mmsByTh != null) {
                                latestMms = mmsByTh.get(0);
                            }

                            if (latestSms != null && latestMms != null) {
                                if (latestMms.getDate() > latestSms.getDate()) {
                                    t.setDate(latestMms.getDate());
                                    t.setSnippet(latestMms.getBody());
                                } else {
                                    t.setDate(latestSms.getDate());
                                    t.setSnippet(latestSms.getBody());
                                }
                            } else if (latestSms != null && latestMms == null) {
                                t.setDate(latestSms.getDate());
                                t.setSnippet(latestSms.getBody());
                            } else if (latestSms == null && latestMms != null) {
                                t.setDate(latestMms.getDate());
                                t.setSnippet(latestMms.getBody());
                            }
                            t.setMessageCount(cnt);
                            t.setSnippetCS(cursor.getInt(cursor.getColumnIndexOrThrow("snippet_cs")));
                            t.setHasAttachment(cursor.getInt(cursor.getColumnIndexOrThrow("has_attachment")));
                            // As in loadThreadsSince, this stores the cursor row count on each
                            // thread.
                            t.setNumber(cursor.getCount());
                            if (cnt > 0) {
                                newThreads.add(t);
                            }

                        } while (cursor.moveToNext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // MMS-only threads are appended here on every page, not just the first, since the
            // check compares against ids of the current page only.
            if (isMms && mmsByThread != null && mmsByThread.size() > 0) {
                if (newThreads != null) {
                    List<Integer> idList = new ArrayList<Integer>();
                    for (SMSThreads temp : newThreads) {
                        if (!idList.contains(temp.getThreadId())) {
                            idList.add(temp.getThreadId());
                        }
                    }
                    for (Map.Entry<Integer, List<SMSModel>> ms : mmsByThread.entrySet()) {
                        if (!idList.contains(ms.getKey())) {
                            SMSThreads temp = threadFromEntry(ms);
                            if (temp.getMessageCount() > 0) {
                                newThreads.add(temp);
                            }
                        }
                    }
                }
            }


            // The sort runs after the MMS-only threads are added, so they are merged into date
            // order; Collections.sort is stable, so threads with equal dates keep their relative
            // order.
            Collections.sort(newThreads, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareThreads((SMSThreads) lhs, (SMSThreads) rhs);
                }

                // Returns -1 when o1 is newer, giving descending order, e.g. dates 5, 9, 7 sort to
                // 9, 7, 5; a null on either side compares as equal.
                public int compareThreads(SMSThreads o1, SMSThreads o2) {
                    int result = 0;
                    if (o1 == null || o2 == null) {
                        return result;
                    }
                    if (o1.getDate() > o2.getDate()) {
                        result = -1;
                    } else if (o1.getDate() == o2.getDate()) {

                    } else {
                        result = 1;
                    }
                    return result;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("sqlError", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return newThreads;
    }

    /**
     * Resetting all three caches makes the next thread load rebuild the message lists and the next
     * name lookup reload contacts.
     */
    public static void clearCaches() {
        personNames = null;
        smsByThread = null;
        mmsByThread = null;
    }

    /**
     * Builds a thread from one cached MMS group, using its first (newest) model for address,
     * snippet and date and the group size as message count. The person name is the cached contact
     * name for the address, or the address itself when no name is cached or the cache is null.
     */
    private static SMSThreads threadFromEntry(Map.Entry<Integer, List<SMSModel>> st) {
        SMSThreads thr = new SMSThreads();
        thr.setThreadId(st.getKey());
        thr.setAddress(st.getValue().get(0).getAddress());
        if (personNames != null && !StringUtils.isEmpty(thr.getAddress())) {
            thr.setPersonName(personNames.get(thr.getAddress())
                    == null ? thr.getAddress() : personNames.get(thr.getAddress()));
        } else if (!StringUtils.isEmpty(thr.getAddress())) {
            thr.setPersonName(thr.getAddress());
        }

        thr.setSnippet(st.getValue().get(0).getBody());
        thr.setDate(st.getValue().get(0).getDate());
        thr.setMessageCount(st.getValue().size());
        // Every thread made here is marked as having an attachment.
        thr.setHasAttachment(1);
        return thr;
    }


    /**
     * Returns the thread id of each MMS row whose msg_box is neither 1 nor 2; a thread appears
     * once per such message, so ids repeat.
     */
    public static List<Integer> queryMmsThreadIds(Context context) {
        Uri uri = Uri.parse("content://mms/");
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{" * "}, "(msg_box != 1 and msg_box != 2)", null, null);
        List<Integer> smsList = new ArrayList<Integer>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        int threadId = cursor.getInt(cursor.getColumnIndexOrThrow("thread_id"));
                        smsList.add(threadId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return smsList;
    }

    /**
     * Returns the thread id of each SMS row whose type is neither 1 nor 2, one entry per row, so
     * ids can repeat.
     */
    public static List<Integer> querySmsThreadIds(Context context) {
        Uri uri = Uri.parse("content://sms/");
        Cursor cursor = context
                .getContentResolver()
                .query(uri,
                        new String[]{ID_COLUMN, ADDRESS_COLUMN,
                                "person", "body", "type", "protocol", "thread_id", "date",
                                "locked"}, "type != 1 and type != 2", null,
                        null);
        List<Integer> smsList = new ArrayList<Integer>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        int threadId = cursor.getInt(cursor.getColumnIndexOrThrow("thread_id"));
                        smsList.add(threadId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return smsList;
    }


    /**
     * Returns one page of up to 20 messages, skipping the first skip, built from a union of SMS
     * rows (protocol 0) and MMS pdu rows (protocol 1), newest first, with only messages of type
     * below 4 kept.
     */
    public static List<SMSModel> loadSmsPage(Context context, int skip, int take) {
        Cursor cursor = null;
        // In the MMS half, date * 1000 turns seconds into milliseconds so both halves sort
        // together, e.g. 5 becomes 5000; UNION takes column names from the first select, so MMS
        // rows are read by position under the SMS names.
        String query = " * from (  select _id '_id', address 'address',  person 'person', body 'body', type 'type',    0 'protocol', thread_id 'thread_id',  date 'date', read 'read', locked 'locked' from sms where type = 1 or type = 2  union  select _id '_id', sub_cs 'sub_cs',    m_size 'm_size', sub 'body', msg_box 'type',  1 'protocol', thread_id 'thread_id',  date * 1000 'date', read 'read', locked 'locked'  from pdu where (msg_box =1 or msg_box =2) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138)  )  order by date desc limit " + skip + ", 20--";
        try {
            Uri uri = Uri.parse("content://sms");

            String[] para = new String[]{query};
            cursor = context.getContentResolver().query(uri, para, null, null, null);
        } catch (Exception e) {
            String query2 = " * from (  select _id '_id', address 'address',  person 'person', body 'body', type 'type',    0 'protocol', thread_id 'thread_id',  date 'date', read 'read', locked 'locked' from sms where type = 1 or type = 2  union  select _id '_id', sub_cs 'sub_cs',    m_size 'm_size', sub 'body', msg_box 'type',  1 'protocol', thread_id 'thread_id',  date * 1000 'date', read 'read', locked 'locked'  from pdu where (msg_box =1 or msg_box =2) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138)  )  order by date desc limit " + skip + ", 20--";
            Uri uri = Uri.parse("content://sms");

            String[] para = new String[]{query2};
            cursor = context.getContentResolver().query(uri, para, null, null, null);
            e.printStackTrace();
        }

        List<SMSModel> smsList = new ArrayList<SMSModel>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                SMSModel sms = new SMSModel();
                do {
                    // The protocol column set in the union decides which builder reads the row;
                    // modelFromCursor is given true so it reads type, body and the millisecond
                    // date instead of MMS columns.
                    int protocol = cursor.getInt(cursor.getColumnIndexOrThrow(PROTOCOL_COLUMN));
                    if (protocol == 0) {
                        sms = smsFromCursor(cursor);
                    } else if (protocol == 1) {
                        sms = modelFromCursor(context, cursor, true);

                    }
                    // When the row has no address, the thread's recipient addresses are looked up,
                    // joined with semicolons.
                    if (StringUtils.isEmpty(sms.getAddress())) {
                        sms.setAddress(getAddressesForThread(context, sms.getThreadId()));
                    }
                    if (sms.getType() < 4) {
                        smsList.add(sms);
                    }

                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return smsList;
    }

    /**
     * Returns every SMS of type 1 or 2, in provider order, filling an empty address from the
     * thread's recipients.
     */
    public static List<SMSModel> querySmsList(Context context) {
        Uri uri = Uri.parse("content://sms/");
        Cursor cursor = context
                .getContentResolver()
                .query(uri,
                        new String[]{ID_COLUMN, ADDRESS_COLUMN,
                                "person", "body", "type", "protocol", "thread_id", "date",
                                "read", "locked"}, "type = 1 or type = 2", null,
                        null);
        List<SMSModel> smsList = new ArrayList<SMSModel>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    SMSModel sms = smsFromCursor(cursor);
                    if (StringUtils.isEmpty(sms.getAddress())) {
                        sms.setAddress(getAddressesForThread(context, sms.getThreadId()));
                    }
                    if (sms.getType() < 4) {
                        smsList.add(sms);
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return smsList;
    }

    /**
     * Returns every SMS of type 1 or 2 keyed by SMSModel.toString(), so messages whose string
     * forms match collapse into one entry; addresses are normalised with stripCountryCode before
     * keying.
     */
    public static Map<String, SMSModel> querySmsMap(Context context) {
        Uri uri = Uri.parse("content://sms/");
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ID_COLUMN, ADDRESS_COLUMN, "person",
                        "body", "type", "protocol", "thread_id", "date", "read",
                        "locked"}, "type = 1 or type = 2", null, null);
        Map<String, SMSModel> smsList = new HashMap<String, SMSModel>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    SMSModel sms = smsFromCursor(cursor);
                    // Stripping happens before the model is keyed, so the key uses the shortened
                    // address; originaddress keeps the provider value set by smsFromCursor.
                    sms.setAddress(stripCountryCode(sms.getAddress()));
                    if (StringUtils.isEmpty(sms.getAddress())) {
                        // For an empty address both forms come from the thread lookup:
                        // originaddress unstripped, address stripped.
                        sms.setOriginaddress(getAddressesForThread(context, sms.getThreadId()));
                        sms.setAddress(stripCountryCode(getAddressesForThread(context, sms.getThreadId())));
                    }
                    // A message whose address is a single space is left out of the map.
                    if (sms.getType() < 4 && !" ".equals(sms.getAddress())) {
                        smsList.put(sms.toString(), sms);
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return smsList;
    }

    /**
     * Groups SMS of type 1 or 2 by thread id, each list newest first; only body, thread id and
     * date are filled on each model.
     */
    @SuppressLint("UseSparseArrays")
    public static Map<Integer, List<SMSModel>> queryGroupedSms(Context context) {
        Cursor smsCursor = null;

        Map<Integer, List<SMSModel>> groups = new HashMap<Integer, List<SMSModel>>();

        try {
            Uri smsUri = Uri.parse("content://sms/");
            smsCursor = context.getContentResolver().query(smsUri,
                    new String[]{BODY_COLUMN, "thread_id", SMS_DATE_COLUMN}, "type = 1 or type = 2  ",
                    null, " date desc, _id desc");

            if (smsCursor != null) {
                if (smsCursor.moveToFirst()) {
                    do {
                        SMSModel sms = new SMSModel();
                        sms.setBody(smsCursor
                                .getString(smsCursor.getColumnIndexOrThrow("body")));
                        sms.setThreadId(smsCursor.getInt(smsCursor
                                .getColumnIndexOrThrow("thread_id")));
                        sms.setDate(smsCursor.getLong(smsCursor.getColumnIndexOrThrow("date")));
                        List<SMSModel> group = groups.get(sms.getThreadId());
                        if (group == null) {
                            group = new ArrayList<SMSModel>();
                            groups.put(sms.getThreadId(), group);
                        }
                        group.add(sms);
                    } while (smsCursor.moveToNext());

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (smsCursor != null) {
                smsCursor.close();
            }
        }
        return groups;
    }

    /**
     * Groups MMS from boxes 1 and 2 with the listed m_type values by thread id, each list newest
     * first; each model carries only the date in milliseconds, thread id and the re-encoded
     * subject as body.
     */
    @SuppressLint("UseSparseArrays")
    public static Map<Integer, List<SMSModel>> queryGroupedMms(Context context) {
        Cursor mmsCursor = null;
        Map<Integer, List<SMSModel>> groups = new HashMap<Integer, List<SMSModel>>();
        try {
            Uri mmsUri = Uri.parse("content://mms/");
            mmsCursor = context
                    .getContentResolver()
                    .query(mmsUri,
                            new String[]{"date", "thread_id",
                                    "sub"},
                            "(msg_box =1 or msg_box =2) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138)  ",
                            null, " date desc, _id desc ");

            if (mmsCursor != null) {
                if (mmsCursor.moveToFirst()) {
                    do {
                        SMSModel sms = new SMSModel();
                        // pdu dates are seconds; multiplying by 1000 makes them comparable with
                        // SMS dates in the thread loaders, e.g. 5 becomes 5000.
                        sms.setDate(mmsCursor.getLong(mmsCursor
                                .getColumnIndexOrThrow(SMS_DATE_COLUMN)) * 1000L);
                        sms.setThreadId(mmsCursor.getInt(mmsCursor
                                .getColumnIndexOrThrow("thread_id")));
                        // An empty or null subject is stored as is; any other goes through
                        // fixEncoding.
                        String subj = mmsCursor.getString(mmsCursor.getColumnIndexOrThrow("sub"));
                        if (!StringUtils.isEmpty(subj)) {
                            subj = fixEncoding(subj);
                        }
                        sms.setBody(subj);

                        List<SMSModel> group = groups.get(sms.getThreadId());
                        if (group == null) {
                            group = new ArrayList<SMSModel>();
                            groups.put(sms.getThreadId(), group);
                        }
                        group.add(sms);
                    } while (mmsCursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (mmsCursor != null) {
                mmsCursor.close();
            }
        }

        return groups;
    }

    /**
     * Returns all MMS from boxes 1 and 2 with the listed m_type values as full models; each one
     * triggers address lookups through modelFromCursor.
     */
    public static List<SMSModel> queryMmsList(Context context) {
        Uri uri = Uri.parse("content://mms/");
        Cursor cursor = context.getContentResolver().query(uri, new String[]{" * "},
                "(msg_box =1 or msg_box =2) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138)",
                null, null);
        List<SMSModel> smsList = new ArrayList<SMSModel>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    SMSModel sms = modelFromCursor(context, cursor, false);
                    if (sms.getType() < 4) {
                        smsList.add(sms);
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return smsList;
    }

    /**
     * Same rows as queryMmsList, keyed by SMSModel.toString() for comparison with the upload
     * table.
     */
    public static Map<String, SMSModel> queryMmsMap(Context context) {
        Uri uri = Uri.parse("content://mms/");
        Cursor cursor = context.getContentResolver().query(uri, new String[]{" * "},
                "(msg_box =1 or msg_box =2) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138)",
                null, null);
        Map<String, SMSModel> smsList = new HashMap<String, SMSModel>();
        SMSModel sms = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    sms = modelFromCursor(context, cursor, false);
                    if (sms.getType() < 4) {
                        // The unstripped address is saved first so diffUnuploadedSms can restore
                        // it after matching on the stripped form.
                        sms.setOriginaddress(sms.getAddress());
                        sms.setAddress(stripCountryCode(sms.getAddress()));
                        smsList.put(sms.toString(), sms);
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return smsList;
    }

    /**
     * Returns the SMS with the given id if it is of type 1 or 2; otherwise returns a fresh,
     * unfilled SMSModel. With several matching rows the last one wins.
     */
    public static SMSModel findSmsById(Context context, String id) {
        Uri uri = Uri.parse("content://sms/");
        Cursor cursor = context.getContentResolver().query(uri, new String[]{" * "},
                "_id = '" + id + "' and (type = 1 or type = 2)", null, null);
        SMSModel sms = new SMSModel();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    sms = smsFromCursor(cursor);
                    if (StringUtils.isEmpty(sms.getAddress())) {
                        sms.setAddress(getAddressesForThread(context, sms.getThreadId()));
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return sms;
    }

    /**
     * Returns the MMS with the given id from boxes 1 and 2 with the listed m_type values, or a
     * fresh, unfilled SMSModel when none matches.
     */
    public static SMSModel findMmsById(Context context, String id) {
        Uri uri = Uri.parse("content://mms/");
        Cursor cursor = context
                .getContentResolver()
                .query(uri,
                        new String[]{" * "},
                        "_id = '"
                                + id
                                + "' and (msg_box =1 or msg_box =2) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138)",
                        null, null);
        SMSModel sms = new SMSModel();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    sms = modelFromCursor(context, cursor, false);

                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return sms;
    }


    /**
     * Returns the SMS of one thread, newest first, keeping only rows whose type is below 3.
     */
    public static List<SMSModel> querySmsByThread(Context context, String threadid) {
        Uri uri = Uri.parse("content://sms/");
        Cursor cursor = context.getContentResolver().query(uri, new String[]{" * "},
                "thread_id = '" + threadid + "' and (type = 1 or type = 2)", null, " date desc, _id desc");
        List<SMSModel> smsList = new ArrayList<SMSModel>();
        SMSModel sms;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    sms = smsFromCursor(cursor);
                    if (StringUtils.isEmpty(sms.getAddress())) {
                        sms.setAddress(getAddressesForThread(context, sms.getThreadId()));
                    }

                    if (sms.getType() < 3) {
                        smsList.add(sms);
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return smsList;
    }

    /**
     * Same filter and address filling as querySmsByThread but without ordering; the caller gets
     * the full list and can take its size.
     */
    public static List<SMSModel> querySmsCountByThread(Context context, String threadid) {
        Uri uri = Uri.parse("content://sms/");
        Cursor cursor = context.getContentResolver().query(uri, new String[]{" * "},
                "thread_id = '" + threadid + "' and (type = 1 or type = 2)", null, null);
        List<SMSModel> smsList = new ArrayList<SMSModel>();
        SMSModel sms;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    sms = smsFromCursor(cursor);
                    if (StringUtils.isEmpty(sms.getAddress())) {
                        sms.setAddress(getAddressesForThread(context, sms.getThreadId()));
                    }

                    if (sms.getType() < 3) {
                        smsList.add(sms);
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return smsList;
    }

    /**
     * Returns the MMS of one thread, newest first, built with modelFromCursor so each carries a
     * looked-up address and re-encoded subject.
     */
    public static List<SMSModel> queryMmsByThread(Context context, String threadid) {
        Uri uri = Uri.parse("content://mms/");
        Cursor cursor = context
                .getContentResolver()
                .query(uri,
                        new String[]{" * "},
                        "thread_id = '"
                                + threadid
                                + "' and (msg_box =1 or msg_box =2) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138)",
                        null, " date desc, _id desc");

        List<SMSModel> smsList = new ArrayList<SMSModel>();
        SMSModel sms;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    sms = modelFromCursor(context, cursor, false);
                    if (sms.getType() < 4) {
                        smsList.add(sms);
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return smsList;
    }

    /**
     * Resolves each id first as an SMS and then as an MMS, keeping input order; a null list yields
     * an empty result.
     */
    public static List<SMSModel> findSmsForIds(Context context, List<String> smsIds) {
        List<SMSModel> smsList = new ArrayList<SMSModel>();
        if (smsIds != null) {
            for (String id : smsIds) {
                SMSModel model = new SMSModel();
                model = findSmsById(context, id);
                // A null id on the SMS lookup result is taken to mean no SMS matched, so the MMS
                // lookup runs; its result is added whether or not it matched.
                if (model.getId() != null) {
                    smsList.add(model);
                } else {
                    model = findMmsById(context, id);
                    smsList.add(model);
                }
            }

        }
        return smsList;
    }

    /**
     * Returns the cached contact map when present, otherwise a freshly loaded one; the fresh map
     * is not stored in personNames.
     */
    public static Map<String, String> getPersonNames(Context context) {
        Map<String, String> tempMap = new HashMap<String, String>();
        if (personNames == null) {
            tempMap = ContactUtils.getContactMap(context);
        } else {
            tempMap = personNames;
        }
        return tempMap;
    }

    /**
     * Starts a background thread at background priority that loads the contact map into
     * personNames, and returns the current value of the field.
     */
    public static Map<String, String> loadPersonNamesAsync(final Context context) {
        Map<String, String> tempMap = null;
        if (personNames == null) {
            Thread th = new Thread() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    personNames = ContactUtils.getContactMap(context);

                    super.run();
                }
            };
            th.start();
            // The field is read right after start(), so on a first call the result may still be
            // null; callers see the names only through personNames once the thread has stored
            // them.
            tempMap = personNames;
        } else {
            tempMap = personNames;
        }

        return tempMap;
    }

    /**
     * Loads threads with loadThreadsSince and then fills each thread's address and person name
     * from its recipient ids, using one canonical address query for the whole batch and the cached
     * contact map.
     */
    public static List<SMSThreads> loadThreadsWithNames(Context context, long sinceTime, ArrayList<Integer> idList) {

        // The first attempt uses the non-MMS path; only an empty result leads to a second attempt
        // whose isMms flag is the isCoolpadDevice result.
        List<SMSThreads> newThreads = loadThreadsSince(context, false, sinceTime, idList);
        if (newThreads == null || newThreads.size() == 0) {
            newThreads = loadThreadsSince(context, isCoolpadDevice(), sinceTime, idList);
        }
        if (newThreads != null) {
            // All recipient ids of the batch are joined into one comma list so a single query maps
            // them to addresses.
            String ids = joinRecipientIds(newThreads);

            Map<String, String> addressMap = queryCanonicalAddresses(context, ids, isCoolpadDevice());

            // Contacts are loaded synchronously here when the cache is empty, and the result is
            // stored in personNames for later calls.
            if (personNames == null) {
                personNames = SmsProviderHelper.getPersonNames(context);
            }
            if (newThreads != null) {
                for (int i = 0; i < newThreads.size(); i++) {
                    String[] sns = null;
                    SMSThreads threads = newThreads.get(i);

                    if (!StringUtils.isEmpty(threads.getRecipientIds())) {
                        sns = threads.getRecipientIds().split(" ");
                        // A single recipient keeps its address as returned; names are looked up by
                        // that address, and the address itself is used when no name matches.
                        if (sns.length < 2 && sns[0] != null) {
                            String address = addressMap.get(sns[0]);
                            threads.setAddress(address);

                            address = personNames.get(address) == null ? address
                                    : personNames.get(address);
                            threads.setPersonName(address);
                        } else {
                            StringBuilder addressList = new StringBuilder();
                            StringBuilder personList = new StringBuilder();
                            // For several recipients, hyphens are removed from each address before
                            // the name lookup, and both lists are joined with semicolons, e.g. ids
                            // "3 7" give "addr3;addr7" and the matching names.
                            for (String id : sns) {
                                String address = addressMap.get(id).replaceAll("-", "");
                                String pname = personNames.get(address) == null ? address
                                        : personNames.get(address);
                                addressList.append(address).append(";");
                                personList.append(pname).append(";");
                            }
                            String temp = addressList.toString();
                            temp = temp.substring(0, temp.lastIndexOf(";"));
                            threads.setAddress(temp);
                            temp = personList.toString();
                            temp = temp.substring(0, temp.lastIndexOf(";"));
                            threads.setPersonName(temp);
                        }
                    }
                }
            }
        }

        return newThreads;
    }

    /**
     * Paged counterpart of loadThreadsWithNames: loads the page through loadThreadsSorted, retries
     * once with the isCoolpadDevice flag when empty, and fills addresses and names the same way.
     */
    public static List<SMSThreads> loadThreadsWithNamesPaged(Context context, int skip, int take) {

        List<SMSThreads> newThreads = loadThreadsSorted(context, false, skip, take);
        if (newThreads == null || newThreads.size() == 0) {
        	newThreads = loadThreadsSorted(context, isCoolpadDevice(), skip, take);
        }
        if (newThreads != null) {
            String ids = joinRecipientIds(newThreads);

            Map<String, String> addressMap = queryCanonicalAddresses(context, ids, isCoolpadDevice());

            if (personNames == null) {
                personNames = SmsProviderHelper.getPersonNames(context);
            }
            if (newThreads != null) {
                for (int i = 0; i < newThreads.size(); i++) {
                    String[] sns = null;
                    SMSThreads threads = newThreads.get(i);

                    if (!StringUtils.isEmpty(threads.getRecipientIds())) {
                        sns = threads.getRecipientIds().split(" ");
                        if (sns.length < 2 && sns[0] != null) {
                            String address = addressMap.get(sns[0]);
                            threads.setAddress(address);

                            address = personNames.get(address) == null ? address
                                    : personNames.get(address);
                            threads.setPersonName(address);
                        } else {
                            StringBuilder addressList = new StringBuilder();
                            StringBuilder personList = new StringBuilder();
                            for (String id : sns) {
                                String address = addressMap.get(id).replaceAll("-", "");
                                String pname = personNames.get(address) == null ? address
                                        : personNames.get(address);
                                addressList.append(address).append(";");
                                personList.append(pname).append(";");
                            }
                            String temp = addressList.toString();
                            temp = temp.substring(0, temp.lastIndexOf(";"));
                            threads.setAddress(temp);
                            temp = personList.toString();
                            temp = temp.substring(0, temp.lastIndexOf(";"));
                            threads.setPersonName(temp);
                        }
                    }
                }
            }
        }

        return newThreads;
    }


    /**
     * Collects the space-separated recipient ids of all threads into one comma-separated string,
     * e.g. threads with "3" and "5 8" give "3,5,8"; empty ids are skipped and duplicates are kept.
     */
    protected static String joinRecipientIds(List<SMSThreads> newThreads) {
        StringBuffer ids = new StringBuffer();
        if (newThreads != null) {
            for (int i = 0; i < newThreads.size(); i++) {
                String[] sns = null;
                SMSThreads threads = newThreads.get(i);

                if (!StringUtils.isEmpty(threads.getRecipientIds())) {
                    sns = threads.getRecipientIds().split(" ");
                    if (sns.length < 2) {
                        if (!StringUtils.isEmpty(sns[0])) {
                            // A comma goes in only when the buffer already holds something, so the
                            // string never starts with a comma.
                            ids.append(StringUtils.isEmpty(ids.toString()) ? ""
                                    : ",").append(sns[0]);
                        }
                    } else {
                        for (String id : sns) {
                            if (!StringUtils.isEmpty(id)) {
                                ids.append(StringUtils.isEmpty(ids.toString()) ? ""
                                        : ",").append(id);
                            }
                        }
                    }
                }
            }
        }
        return ids.toString();
    }

    /**
     * Fills address and person name of a thread that has none, resolving each recipient id with
     * its own query and looking names up through ContactUtils; any exception is logged and leaves
     * the thread partly filled.
     */
    protected static void fillThreadAddress(Context context, SMSThreads threads) {
        try {
            if (StringUtils.isEmpty(threads.getAddress())) {
                String[] recipientIds = null;
                String address = null;
                if (threads.getRecipientIds() != null) {
                    recipientIds = threads.getRecipientIds().split(" ");
                    if (recipientIds.length < 2 && recipientIds[0] != null) {
                        address = resolveCanonicalAddress(context, recipientIds[0], false);
                        // The second lookup runs only on a null result; resolveCanonicalAddress
                        // returns an empty string when no row matches, which does not trigger it.
                        if (address == null) {
                            address = resolveCanonicalAddress(context, recipientIds[0], isCoolpadDevice());
                        }
                        threads.setAddress(address);

                        // The name lookup result replaces the address as person name.
                        address = ContactUtils.getContactName(context, address);
                        threads.setPersonName(address);
                    } else {
                        StringBuilder addressList = new StringBuilder();
                        StringBuilder personList = new StringBuilder();
                        for (String id : recipientIds) {
                            String add = resolveCanonicalAddress(context, id, false);
                            if (add == null) {
                                add = resolveCanonicalAddress(context, id, isCoolpadDevice());
                            }
                            add = add.replaceAll("-", "");
                            String pname = ContactUtils.getContactName(context, add);
                            addressList.append(add).append(";");
                            personList.append(pname).append(";");
                        }
                        String temp = addressList.toString();
                        temp = temp.substring(0, temp.lastIndexOf(";"));
                        threads.setAddress(temp);
                        temp = personList.toString();
                        temp = temp.substring(0, temp.lastIndexOf(";"));
                        threads.setPersonName(temp);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns all SMS and MMS of a thread merged into one list, newest first.
     */
    public static List<SMSModel> loadMessagesForThread(Context context, int threadId) {
        List<SMSModel> noteFitems;

        List<SMSModel> smsFitems = SmsProviderHelper.querySmsByThread(
                context, String.valueOf(threadId));

        List<SMSModel> mmsFitems = SmsProviderHelper.queryMmsByThread(
                context, String.valueOf(threadId));
        List<SMSModel> list = new ArrayList<SMSModel>();
        list.addAll(smsFitems);
        list.addAll(mmsFitems);
        // Both lists hold dates from the same conversion in smsFromCursor and modelFromCursor,
        // with MMS seconds scaled to milliseconds first, so they sort together; equal dates keep
        // SMS before MMS because the sort is stable and SMS are added first.
        Collections.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareModels((SMSModel) lhs, (SMSModel) rhs);
            }

            public int compareModels(SMSModel o1, SMSModel o2) {
                int result = 0;
                if (o1 == null || o2 == null) {
                    return result;
                }
                if (o1.getDate() > o2.getDate()) {
                    result = -1;
                } else if (o1.getDate() == o2.getDate()) {

                } else {
                    result = 1;
                }
                return result;
            }
        });

        noteFitems = list;
        return noteFitems;
    }

    /**
     * With isMms set, returns every SMS followed by every MMS, unsorted; otherwise returns only
     * the first page of 20 from loadSmsPage, which already mixes both kinds by date.
     */
    public static List<SMSModel> loadAllMessages(Context context, boolean isMms) {
        List<SMSModel> allSms;
        List<SMSModel> allMsg;

        if (isMms) {
            allSms = SmsProviderHelper.querySmsList(context);
            allMsg = SmsProviderHelper.queryMmsList(context);
            allSms.addAll(allMsg);

        } else {
            allSms = SmsProviderHelper.loadSmsPage(context, 0, 20);

        }
        return allSms;
    }

    /**
     * Merges the SMS and MMS maps into one keyed by SMSModel.toString(); returns null when either
     * query throws.
     */
    public static Map<String, SMSModel> getAllMessageMap(Context context) {
        Map<String, SMSModel> smsMap = null;
        try {
            Map<String, SMSModel> allSms = SmsProviderHelper.querySmsMap(context);

            Map<String, SMSModel> allMsg = SmsProviderHelper.queryMmsMap(context);
            smsMap = new HashMap<String, SMSModel>();
            smsMap.putAll(allSms);
            // MMS entries are put last, so on a key clash the MMS model replaces the SMS one.
            smsMap.putAll(allMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return smsMap;
    }


    /**
     * Returns the addresses of a thread's recipients joined with semicolons and with hyphens
     * removed, e.g. two recipients give "a;b"; an empty string when the recipient ids cannot be
     * read.
     */
    public static String getAddressesForThread(Context context, int id) {
        StringBuilder builder = new StringBuilder();
        String address = "";
        String[] recipientIds = queryThreadRecipientIds(context, id, false);
        // queryThreadRecipientIds returns null only when the provider gives no cursor, so this
        // retry runs only then.
        if (recipientIds == null) {
            recipientIds = queryThreadRecipientIds(context, id, isCoolpadDevice());
        }
        if (recipientIds != null) {
            for (String recipientId : recipientIds) {
                String number = resolveCanonicalAddress(context, recipientId, false);
                if (number == null) {
                    number = resolveCanonicalAddress(context, recipientId, isCoolpadDevice());
                }

                if (number != null && number.contains("-")) {
                    number = number.replaceAll("-", "");
                }
                builder.append(number).append(";");
                // The trailing semicolon is cut each pass, so address always holds the list built
                // so far without it.
                address = builder.toString();
                address = address.substring(0, address.lastIndexOf(";"));
            }
        }
        return address;
    }

    /**
     * 根据address Id查询address
     *
     * @param context context
     * @param address address Id
     * @return String
     */
    public static String resolveCanonicalAddress(Context context, String address, boolean isconv) {
        // isconv switches the URI the canonical_addresses lookup is sent through; the raw
        // projection with -- reads that table directly.
        Uri uri = Uri.parse("content://sms");
        if (isconv) {
            uri = Uri.parse("content://mms");
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{
                "canonical_addresses.address from canonical_addresses where canonical_addresses._id ='" + address
                        + "' --"}, null, null, null);

        // Stays empty when no row matches; a null column value is returned as null.
        String address1 = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                address1 = cursor.getString(0);
            }
            cursor.close();
        }
        return address1;
    }

    /**
     * 根据address Id列表查询address和address Id
     *
     */
    public static Map<String, String> queryCanonicalAddresses(Context context, String addresses, boolean isconv) {
        // addresses is a comma-separated id list as built by joinRecipientIds; the result maps
        // each found id to its address, and ids with no row are absent.
        Cursor cursor = null;
        Map<String, String> list = new HashMap<String, String>();
        try {
            Uri uri = Uri.parse("content://sms");
            if (isconv) {

                uri = Uri.parse("content://mms-sms/conversations");
            }

            // The brand checks override the URI chosen from isconv.
            if (SmsProviderHelper.isTargetBrand() || SmsProviderHelper.isQihooRom()) {
                uri = Uri.parse("content://mms-sms/canonical-addresses");
            }

            cursor = context.getContentResolver().query(uri, new String[]{
                    "canonical_addresses._id,canonical_addresses.address from canonical_addresses where canonical_addresses._id in (" + addresses
                            + ") --"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Reads the first column of the matched threads row and splits it on spaces; a missing row
     * gives a one-element array holding an empty string, and null comes back only when there is no
     * cursor.
     */
    public static String[] queryThreadRecipientIds(Context context, int id, boolean isconv) {
        String[] recipientIds = null;
        Uri uri = Uri.parse("content://sms");
        if (isconv) {
            uri = Uri.parse("content://mms-sms/conversations");
        }

        Cursor cursor = context.getContentResolver().query(uri, new String[]{
                " * from threads where threads._id ='" + id + "' --"}, null, null,
                null);

        if (cursor != null) {
            String recipientIdString = "";
            if (cursor.moveToFirst()) {
                recipientIdString = cursor.getString(0);
            }
            recipientIds = recipientIdString.split(" ");
            cursor.close();
        }
        return recipientIds;
    }

    /**
     * Counts SMS rows of any type below 4.
     */
    public static int countAllSms(Context context) {
        int count = countMessagesByType(context, 1);

        return count;
    }

    /**
     * Inserts each message of sent before the first element of all that is older, so a list sorted
     * newest first stays sorted, e.g. all dated 9, 5, 2 with a message dated 6 becomes 9, 6, 5, 2.
     * A message not newer than every element's successor, i.e. not newer than any element, is not
     * inserted.
     */
    public static void insertSortedByDate(List<SMSModel> all, List<SMSModel> sent) {
        int totalSize = 0;
        if (sent == null) {
            return;
        }

        totalSize = sent.size();
        for (SMSModel s : sent) {
            // The size is read again for each message because the previous insert made the list
            // longer.
            totalSize = all.size();
            for (int i = 0; i < totalSize; i++) {
                SMSModel temp = all.get(i);
                if (s.getDate() > temp.getDate()) {
                    all.add(i, s);
                    break;
                }
            }
        }

    }

    /**
     * Checks for the UTF-8 byte order mark EF BB BF; the length must exceed 3, so an array holding
     * only those three bytes returns false.
     */
    public static boolean hasUtf8Bom(byte[] bytes) {
        if (bytes != null && bytes.length > 3) {
            byte[] bom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
            if (bytes[0] == bom[0] && bytes[1] == bom[1] && bytes[2] == bom[2]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the address of the first row in the message's addr table, or an empty string when
     * there is none.
     */
    public static String queryMmsAddress(Context context, String smsId) {
        Uri uri = Uri.parse("content://mms/" + smsId + "/addr");
        Cursor cursor = context.getContentResolver().query(uri,
                null, "msg_id=?", new String[]{smsId}, null);

        String body = "";
        if (cursor != null && cursor.moveToFirst()) {
            body = cursor.getString(cursor
                    .getColumnIndexOrThrow(ADDRESS_COLUMN));
        }
        if (cursor != null) {
            cursor.close();
        }
        return body;
    }

    /**
     * 获取消息数量
     *
     * @param context
     * @param box     0 短信和彩信总数、1 短信数、2 彩信数
     * @return
     */
    public static int countMessagesByType(Context context, int box) {
        // Each case returns from inside its own try, so an exception yields whatever count was
        // reached before it; a box value outside 0 to 2 returns 0.
        int count = 0;
        switch (box) {
            case 0:
                try {
                    Uri uri = Uri.parse("content://sms/");
                    Cursor cursor = context.getContentResolver().query(uri,
                            new String[]{"count(*) as count"}, "type = 1 or type = 2", null,
                            null);
                    if (cursor != null && cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    Uri uri2 = Uri.parse("content://mms/");
                    Cursor cursor2 = context
                            .getContentResolver()
                            .query(uri2,
                                    new String[]{"count(*) as count"},
                                    "(msg_box =1 or msg_box =2) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138)",
                                    null, null);
                    if (cursor2 != null && cursor2.moveToFirst()) {
                        count = count + cursor2.getInt(0);
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                    return count;
                } catch (Exception e) {
                    e.printStackTrace();
                    return count;
                }

            // This case counts SMS of every type below 4, a wider set than the type 1 or 2 filter
            // of case 0.
            case 1:
                try {
                    Uri uri = Uri.parse("content://sms/");
                    Cursor cursor = context.getContentResolver().query(uri,
                            new String[]{"count(*) as count"}, "type < 4", null,
                            null);
                    if (cursor != null && cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    return count;
                } catch (Exception e) {
                    e.printStackTrace();
                    return count;
                }

            case 2:
                try {
                    Uri uri2 = Uri.parse("content://mms/");
                    Cursor cursor2 = context
                            .getContentResolver()
                            .query(uri2,
                                    new String[]{"count(*) as count"},
                                    "(msg_box =1 or msg_box =2) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138)",
                                    null, null);
                    if (cursor2 != null && cursor2.moveToFirst()) {
                        count = cursor2.getInt(0);
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                    return count;
                } catch (Exception e) {
                    e.printStackTrace();
                    return count;
                }
        }
        return 0;
    }

    /**
     * Builds an SMS model from a row that has the sms columns; address and originaddress both take
     * the provider address, and protocol is 0.
     */
    private static SMSModel smsFromCursor(Cursor cursor) {
        SMSModel sms = new SMSModel();
        sms.setId(cursor.getInt(cursor.getColumnIndexOrThrow(ROW_ID_COLUMN)) + "");
        sms.setPerson(cursor.getInt(cursor.getColumnIndexOrThrow("person")));
        sms.setBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
        sms.setType(cursor.getInt(cursor.getColumnIndexOrThrow(TYPE_COLUMN)));
        sms.setOriginaddress(cursor.getString(cursor
                .getColumnIndexOrThrow(ADDRESS_COLUMN)));
        sms.setAddress(cursor.getString(cursor.getColumnIndexOrThrow(ADDRESS_COLUMN)));

        sms.setProtocol(0);
        sms.setThreadId(cursor.getInt(cursor.getColumnIndexOrThrow("thread_id")));
        // The date passes through Util.getDateToS and is parsed back into a long.
        sms.setDate(Long.valueOf(Util.getDateToS(cursor.getLong(cursor.getColumnIndexOrThrow(SMS_DATE_COLUMN)))));
        sms.setRead(cursor.getInt(cursor.getColumnIndexOrThrow(READ_COLUMN)));
        sms.setLocked(cursor.getInt(cursor.getColumnIndexOrThrow(LOCKED_COLUMN)));

        return sms;
    }

    /**
     * Builds an MMS model. isSms marks rows from the union in loadSmsPage, whose date is already
     * milliseconds and whose type and body columns exist; otherwise msg_box and sub are read and
     * the second date is scaled by 1000.
     */
    private static SMSModel modelFromCursor(Context context, Cursor cursor, boolean isSms) {
        SMSModel sms = new SMSModel();
        String id = cursor.getInt(cursor.getColumnIndexOrThrow(ROW_ID_COLUMN)) + "";
        sms.setId(id);
        if (isSms) {
            sms.setDate(Long.valueOf(Util.getDateToS(cursor.getLong(cursor.getColumnIndexOrThrow(SMS_DATE_COLUMN)))));
        } else {
            // MMS dates are stored in seconds
            sms.setDate(Long.valueOf(Util.getDateToS(cursor.getLong(cursor.getColumnIndexOrThrow(SMS_DATE_COLUMN)) * 1000L)));
        }

        sms.setThreadId(cursor.getInt(cursor.getColumnIndexOrThrow("thread_id")));
        if (isSms) {
            sms.setType(cursor.getInt(cursor.getColumnIndexOrThrow(TYPE_COLUMN)));
        } else {
            sms.setType(cursor.getInt(cursor.getColumnIndexOrThrow("msg_box")));
        }
        sms.setRead(cursor.getInt(cursor.getColumnIndexOrThrow(READ_COLUMN)));
        sms.setLocked(cursor.getInt(cursor.getColumnIndexOrThrow(LOCKED_COLUMN)));

        String body = "";
        if (isSms) {
            body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
        } else {
            body = cursor.getString(cursor.getColumnIndexOrThrow("sub"));
        }

        // The body or subject always goes through fixEncoding, and the address always comes from
        // the message's addr table.
        body = fixEncoding(body);
        sms.setAddress(queryMmsAddress(context, id));
        sms.setBody(body);
        sms.setProtocol(1);
        // An address that is empty or contains the text insert is replaced by the thread's
        // recipient addresses.
        if (StringUtils.isEmpty(sms.getAddress()) || sms.getAddress().indexOf("insert") != -1) {
            sms.setAddress(getAddressesForThread(context, sms.getThreadId()));
        }

        return sms;
    }


    /**
     * Returns the text column of the first part row of the message, or an empty string when it has
     * no parts.
     */
    public static String getMmsText(Context context, String id) {
        Uri partURI = Uri.parse("content://mms/" + id + "/part");
        Cursor cursor = context.getContentResolver().query(partURI, null,
                "mid=?", new String[]{id}, null);

        String body = "";
        if (cursor != null && cursor.moveToFirst()) {
            body = cursor.getString(cursor
                    .getColumnIndexOrThrow(PART_TEXT_COLUMN));
        }
        if (cursor != null) {
            cursor.close();
        }
        return body;
    }

    /**
     * Returns MMS from boxes 1 and 2 of any m_type, highest id first, keeping only those whose
     * resolved address is not empty.
     */
    public static List<SMSModel> queryMmsWithAddress(Context context) {
        Uri uri = Uri.parse("content://mms");
        Cursor cursor = context.getContentResolver().query(uri, null,
                "msg_box =? or msg_box =?", new String[]{"1", "2"}, "_id desc");
        List<SMSModel> smsList = new ArrayList<SMSModel>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    SMSModel mms = modelFromCursor(context, cursor, false);
                    if (!StringUtils.isEmpty(mms.getAddress())) {
                        smsList.add(mms);
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return smsList;
    }

    /**
     * Returns true when any key of allSMs is missing from uploadedSMs; an empty allSMs gives false
     * and an empty uploadedSMs with messages present gives true.
     */
    public static boolean hasUnuploadedSms(Context context,
                                           Map<String, SMSModel> allSMs, Map<String, SMSModel> uploadedSMs) {
        boolean hasDiffSMs = false;

        if (allSMs.isEmpty()) {
            Log.d("AutoBackup hasDiffSMS", "local have no sms");
            hasDiffSMs = false;

        } else {
            if (!allSMs.isEmpty() && uploadedSMs.isEmpty()) {
                hasDiffSMs = true;

            } else if (!allSMs.isEmpty() && !uploadedSMs.isEmpty()) {
                for (Map.Entry<String, SMSModel> entry : allSMs.entrySet()) {
                    if (!uploadedSMs.containsKey(entry.getKey())) {
                        hasDiffSMs = true;

                        break;
                    } else {
                        hasDiffSMs = false;
                    }
                }
            }
        }
        return hasDiffSMs;
    }

    /**
     * Shortens an address: when it contains a plus sign and is longer than 3 characters, the first
     * 3 characters are dropped; then, when it contains 12520 and is longer than 5, the first 5 are
     * dropped. e.g. "+001234" becomes "1234". null is returned unchanged.
     */
    public static String stripCountryCode(String address) {
        String result = address;
        if (result != null) {
            // The characters removed are the leading ones, whatever position the plus sign holds.
            if (result.indexOf("+") != -1) {
                if (result.length() > 3) {
                    result = result.substring(3);
                }
            }
            // This check runs on the already shortened value, so both cuts can apply to one
            // address.
            if (result.indexOf("12520") != -1) {
                if (result.length() > 5) {
                    result = result.substring(5);
                }
            }
        }
        return result;
    }

    /**
     * Expects a list whose first element holds SMS and second holds MMS, and returns their ids as
     * two lists in the same order; fewer than two elements give an empty result, and a null inner
     * list gives an empty id list.
     */
    public static List<List<String>> splitIdLists(List<List<SMSModel>> all) {
        List<List<String>> allIds = new ArrayList<List<String>>();
        if (all != null && all.size() >= 2) {
            List<SMSModel> smslist = all.get(0);
            List<SMSModel> mmslist = all.get(1);
            List<String> allsmsids = new ArrayList<String>(smslist == null ? 0 : smslist.size());
            for (int i = 0, len = smslist == null ? 0 : smslist.size(); i < len; i++) {
                allsmsids.add(smslist.get(i).getId());
            }

            List<String> allmmsids = new ArrayList<String>(mmslist == null ? 0 : mmslist.size());
            for (int i = 0, len = mmslist == null ? 0 : mmslist.size(); i < len; i++) {
                allmmsids.add(mmslist.get(i).getId());
            }

            allIds.add(allsmsids);
            allIds.add(allmmsids);
        }
        return allIds;
    }

    /**
     * Guesses whether bytes are UTF-8 by counting ASCII bytes and well-formed three-byte
     * sequences; empty or all-ASCII input gives false.
     */
    public static boolean looksLikeUtf8(byte[] input) {
        final int len = input.length;
        int asciiCount = 0;
        int utf8Bytes = 0;
        for (int i = 0; i < len; i++) {
            // True only for bytes 0 to 127, because a negative byte promoted to int never equals
            // its value masked with 0x7F.
            if ((input[i] & 0x7F) == input[i]) {
                asciiCount++;
            } else if ((byte) 0xE0 <= input[i] && input[i] <= (byte) 0xEF && i + 2 < len
                    && (byte) 0x80 <= input[i + 1] && input[i + 1] <= (byte) 0xBF
                    && (byte) 0x80 <= input[i + 2] && input[i + 2] <= (byte) 0xBF) {
                // three-byte UTF-8 sequence
                utf8Bytes += 3;
                i += 2;
            }
        }

        boolean retval;
        if (asciiCount == len) {
            // all ASCII, probably not UTF-8
            retval = false;
        } else {
            // The ratio is the share of non-ASCII bytes inside valid three-byte sequences: 6 of 9
            // gives 66 and false, 6 of 6 gives 100 and true, 33 of 34 gives 97 and is true since
            // more than 30 bytes matched.
            int ratio = utf8Bytes * 100 / (len - asciiCount);
            retval = ratio > 98 || (ratio > 95 && utf8Bytes > 30);
        }
        return retval;
    }

    /**
     * Re-decodes a string that looks like UTF-8 bytes read as single Latin-1 characters; empty or
     * null input and strings that already look like UTF-8 without a byte order mark are returned
     * unchanged.
     */
    public static String fixEncoding(String str) {
        try {
            if (!StringUtils.isEmpty(str)) {
                // getBytes() uses the platform default charset, UTF-8 on Android, so the test runs
                // on the string's UTF-8 form.
                boolean utf8 = looksLikeUtf8(str.getBytes());
                boolean utf8BOM = hasUtf8Bom(str.getBytes());
                if (!utf8 || utf8BOM) {
                    // Each character becomes one Latin-1 byte and the bytes are decoded as UTF-8,
                    // e.g. "Ã©" becomes "é"; ASCII text comes back unchanged.
                    str = new String(str.getBytes("iso8859-1"), "utf-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * True when the upper-cased brand matches or the model name starts with the given prefix; the
     * result also serves as the isMms or isconv flag for retry lookups across this helper.
     */
    public static boolean isCoolpadDevice() {
        if (Build.BRAND.toUpperCase() == "COOLPAD" || "COOLPAD".equals(Build.BRAND.toUpperCase()) || Build.MODEL.startsWith("Coolpad")) {
            return true;
        }
        return false;
    }

    /**
     * The thread loaders and queryCanonicalAddresses use this check to pick the Telephony threads
     * URI or the canonical-addresses URI and a column projection.
     */
    public static boolean isTargetBrand() {
        if (Build.BRAND.toUpperCase() == "" || "".equals(Build.BRAND.toUpperCase())
                || Build.MODEL.startsWith("")) {
            return true;
        }
        return false;
    }

    /**
     * Reads build.prop from the system root directory and tests the ro.product.brand and
     * ro.product.manufacturer properties; both must be present, and a read failure gives false.
     * Each call reads the file again.
     */
    private static Boolean isQihooRom() {
        Properties propertie = new Properties();
        File file = new File(Environment.getRootDirectory(), "build.prop");
        try {
            propertie.load(new FileInputStream(file));
            String brand = propertie.getProperty("ro.product.brand");
            String manuf = propertie.getProperty("ro.product.manufacturer");
            if (brand != null && manuf != null
                    && (brand.contains("360") || brand.contains(""))
                    && (manuf.contains("360") || manuf.contains("")))
                return true;
            else
                return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A SONY brand returns true at once; otherwise the SAMSUNG brand is tested together with model
     * names.
     */
    public static boolean isSonyOrSamsung() {
        if (Build.BRAND.toUpperCase() == "SONY" || "SONY".equals(Build.BRAND.toUpperCase())) {
            return true;
        }

        if(("SAMSUNG".equals(Build.BRAND.toUpperCase())
                        && ("".equals(Build.MODEL.toUpperCase()) ||
                        "".equals(Build.MODEL.toUpperCase()) ||
                        "".equals(Build.MODEL.toUpperCase())))) {
            return true;
        }
        return false;
    }

    /**
     * Converts models to upload nodes in list order; a null list returns null. isNew decides
     * whether sender and receiver are built from the message type and the account phone number or
     * taken from the stored addresses.
     */
    public static MsgNode[] toMsgNodes(Context context, List<SMSModel> msgs, boolean isNew) {
        MsgNode[] ayMsg = null;
        if (msgs != null) {
            ayMsg = new MsgNode[msgs.size()];
            for (int i = 0; i < msgs.size(); i++) {
                SMSModel model = msgs.get(i);
                MsgNode msg = new MsgNode();
                msg.content = model.getBody();
                msg.id = model.getId();
                // A read value of 0 means unread; any other value counts as read.
                if (model.getRead() == 0) {
                    msg.isRead = false;
                } else {
                    msg.isRead = true;
                }
                msg.locked = model.getLocked();

                if (model.getType() == 1) {
                    msg.boxType = MsgNode.BoxType.inbox;
                    msg.isSend = false;
                    // For inbox messages the receiver defaults to the account number, and for sent
                    // messages the sender does; types other than 1 and 2 get neither a box nor a
                    // default.
                    if (msg.receiver == null) {
                        msg.receiver = Preferences.getInstance(context)
                                .getPhoneNumber();
                    }
                } else if (model.getType() == 2) {
                    msg.boxType = MsgNode.BoxType.outbox;
                    msg.isSend = true;
                    if (msg.sender == null) {
                        msg.sender = Preferences.getInstance(context)
                                .getPhoneNumber();
                    }
                }
                if (model.getProtocol() == 0) {
                    msg.msgType = MsgNode.MsgType.sms;
                } else {
                    msg.msgType = MsgNode.MsgType.mms;
                }
                // For new messages, the message type decides which side gets the model address and
                // which gets the account number, replacing the defaults set above.
                if (isNew) {
                    msg.time = String.valueOf(model.getDate());
                    if (model.getType() == 1) {
                        msg.sender = model.getAddress();
                        msg.receiver = Preferences.getInstance(context).getPhoneNumber();
                    } else if (model.getType() == 2) {
                        msg.sender = Preferences.getInstance(context).getPhoneNumber();
                        msg.receiver = model.getAddress();
                    }
                } else {
                    // Otherwise both sides come from the stored address fields after fixEncoding,
                    // replacing the defaults set above.
                    msg.sender = SmsProviderHelper.fixEncoding(model.getAddress());
                    msg.receiver = SmsProviderHelper.fixEncoding(model.getReceidaddress());
                    msg.time = String.valueOf(model.getDate());
                }
                ayMsg[i] = msg;
            }
        }
        return ayMsg;
    }

    /**
     * Returns the messages of allSMs whose keys are absent from uploadedSMs; with an empty
     * uploadedSMs every value is returned without address changes.
     */
    public static List<SMSModel> diffUnuploadedSms(Context context,
                                                   Map<String, SMSModel> allSMs, Map<String, SMSModel> uploadedSMs) {
        List<SMSModel> diffSMs = new ArrayList<SMSModel>();
        if (allSMs.isEmpty()) {
            Logger.d("AutoBackup", "local have no sms");
        } else {
            Logger.d("AutoBackup", "local have sms:" + allSMs.size());
            if (!allSMs.isEmpty() && uploadedSMs.isEmpty()) {
                Logger.d("AutoBackup", " has uploaded is null ");
                diffSMs.addAll(allSMs.values());

            } else if (!allSMs.isEmpty() && !uploadedSMs.isEmpty()) {
                Logger.d("AutoBackup", "have uploaded sms num" + uploadedSMs.size());
                for (Map.Entry<String, SMSModel> entry : allSMs.entrySet()) {
                    if (!uploadedSMs.containsKey(entry.getKey())) {
                        SMSModel entryModel = entry.getValue();
                        // The model inside allSMs is changed in place: its stripped address is
                        // replaced by the original saved in originaddress.
                        entryModel.setAddress(entryModel.getOriginaddress());
                        diffSMs.add(entryModel);
                    }
                    // Auto backup is checked after every entry, so turning it off returns only
                    // what has been gathered so far, at most one entry more than was already
                    // checked.
                    if (!isAutoBackupEnabled(context)) {
                        return diffSMs;
                    }
                }
            }
        }
        return diffSMs;
    }

    /**
     * Reads the auto sync setting of the account whose number Preferences holds.
     */
    public static boolean isAutoBackupEnabled(Context context) {
        boolean autobackup = SmsPreference.getInstance(context).isAutoSyncEnabled(Preferences.getInstance(context).getPhoneNumber());
        return autobackup;

    }


    /**
     * Loads the upload table rows for one phone number into models keyed by SMSModel.toString(),
     * the same keying as querySmsMap and queryMmsMap, so the maps can be compared by key; a
     * failure is logged and yields the rows read so far.
     */
    public static Map<String, SMSModel> getUploadedSmsByPhone(Context context, String phone) {
        Map<String, SMSModel> uploadedSMs = new HashMap<String, SMSModel>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.query2(context, UPLOAD_TABLE_NAME, null,
                    PHONE_COLUMN + "=?", new String[]{phone}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SMSModel sms = new SMSModel();
                    sms.setId(cursor.getInt(cursor.getColumnIndex(UPLOAD_SMS_ID_COLUMN)) + "");
                    sms.setAddress(cursor.getString(cursor.getColumnIndex(UPLOAD_ADDRESS_COLUMN)));
                    // The body is read through BODY_COLUMN, the provider column name, rather than
                    // UPLOAD_BODY_COLUMN.
                    sms.setBody(cursor.getString(cursor.getColumnIndex(BODY_COLUMN)));
                    sms.setDate(cursor.getLong(cursor.getColumnIndex(UPLOAD_DATE_COLUMN)));
                    sms.setPerson(cursor.getInt(cursor.getColumnIndex(UPLOAD_PERSON_COLUMN)));
                    sms.setProtocol(cursor.getInt(cursor.getColumnIndex(UPLOAD_PROTOCOL_COLUMN)));
                    sms.setThreadId(cursor.getInt(cursor.getColumnIndex("thread_id")));
                    sms.setType(cursor.getInt(cursor.getColumnIndex(UPLOAD_TYPE_COLUMN)));

                    // Rows whose string forms match replace each other, so the map can hold fewer
                    // entries than the table.
                    uploadedSMs.put(sms.toString(), sms);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("autobackup-getUploadedSMSLists: " + e.getMessage());
        }
        return uploadedSMs;

    }

}
