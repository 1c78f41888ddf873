package com.cmic.aisms.ui.conversation;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.Telephony.Mms;
import android.provider.Telephony.MmsSms;
import android.provider.Telephony.Sms;

/**
 * Columns read from the messages of one conversation (SMS and MMS rows together, as the mms-sms
 * provider gives them), and their indexes in a cursor.
 */
public class ConversationProjection {

    public static final String[] CONVERSATION_PROJECTION = {
            MmsSms.TYPE_DISCRIMINATOR_COLUMN,
            BaseColumns._ID,
            Sms.THREAD_ID,
            Sms.ADDRESS,
            Sms.BODY,
            Sms.DATE,
            Sms.READ,
            Sms.TYPE,
            Sms.STATUS,
            Sms.SEEN,
            Mms.SUBJECT,
            Mms.SUBJECT_CHARSET,
            Mms.MESSAGE_TYPE,
            Mms.MESSAGE_BOX,
            Mms.DELIVERY_REPORT,
            Mms.READ_REPORT,
            Mms.MMS_VERSION,
            Mms.CONTENT_LOCATION,
            Mms.CONTENT_TYPE,
            Mms.PRIORITY,
            Mms.READ_STATUS,
            MmsSms.PendingMessages.ERROR_TYPE,
    };

    public static class ColumnIndexMap {
        public final int typeIndex;
        public final int idIndex;
        public final int idColumn;
        public final int messageTypeColumn;
        public final int addressColumn;
        public final int bodyColumn;
        public final int dateColumn;
        public final int readStatusColumn;
        public final int smsBoxColumn;
        public final int smsStatusColumn;
        public final int smsSeenColumn;
        public final int deliveryStatusColumn;
        public final int subjectColumn;
        public final int subjectCharsetColumn;
        public final int mmsTypeColumn;
        public final int mmsBoxColumn;
        public final int mmsVersionColumn;
        public final int mmsSeenColumn;
        public final int contentLocationColumn;
        public final int contentTypeColumn;
        public final int priorityColumn;
        public final int mmsErrorTypeColumn;

        public ColumnIndexMap(Cursor cursor) {
            typeIndex = index(cursor, MmsSms.TYPE_DISCRIMINATOR_COLUMN, 0);
            idIndex = index(cursor, BaseColumns._ID, 1);
            idColumn = idIndex;
            addressColumn = index(cursor, Sms.ADDRESS, 3);
            bodyColumn = index(cursor, Sms.BODY, 4);
            dateColumn = index(cursor, Sms.DATE, 5);
            smsBoxColumn = index(cursor, Sms.TYPE, 7);
            messageTypeColumn = smsBoxColumn;
            smsStatusColumn = index(cursor, Sms.STATUS, 8);
            deliveryStatusColumn = smsStatusColumn;
            smsSeenColumn = index(cursor, Sms.SEEN, 9);
            mmsSeenColumn = smsSeenColumn;
            subjectColumn = index(cursor, Mms.SUBJECT, 10);
            subjectCharsetColumn = index(cursor, Mms.SUBJECT_CHARSET, 11);
            mmsTypeColumn = index(cursor, Mms.MESSAGE_TYPE, 12);
            mmsBoxColumn = index(cursor, Mms.MESSAGE_BOX, 13);
            mmsVersionColumn = index(cursor, Mms.MMS_VERSION, 16);
            contentLocationColumn = index(cursor, Mms.CONTENT_LOCATION, 17);
            contentTypeColumn = index(cursor, Mms.CONTENT_TYPE, 18);
            priorityColumn = index(cursor, Mms.PRIORITY, 19);
            readStatusColumn = index(cursor, Mms.READ_STATUS, 20);
            mmsErrorTypeColumn = index(cursor, MmsSms.PendingMessages.ERROR_TYPE, 21);
        }

        private static int index(Cursor cursor, String column, int fallback) {
            int i = cursor == null ? -1 : cursor.getColumnIndex(column);
            return i >= 0 ? i : fallback;
        }
    }
}
