/*
 * Builds one display item from a message-list cursor row, handling SMS and MMS differently
 * according to messageKind. Column positions come from the supplied ColumnIndexMap, so the cursor
 * must contain every column that the chosen branch reads. SMS rows get a delivery status, box
 * type, raw address, sender name, body and a formatted date. MMS rows read the sender from the
 * message's addr table, decode the subject, convert the date to milliseconds and load body text
 * and image through MmsPartLoader. Any other kind throws ASMmsException without a declared throws
 * clause.
 */
package com.cmic.aisms.data;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Telephony.Mms;
import android.provider.Telephony.MmsSms;
import android.provider.Telephony.Sms;
import android.text.TextUtils;
import android.util.Log;

import com.cmic.aisms.R;
import com.cmic.aisms.common.ASMmsException;
import com.cmic.aisms.common.EncodedStringValue;
import com.cmic.aisms.common.SafeQueryHelper;
import com.cmic.aisms.common.UriListener;
import com.cmic.aisms.sms.SmsQueryUtil;
import com.cmic.aisms.ui.conversation.ConversationProjection;
import com.cmic.aisms.utils.ASDateTimeUtils;
import com.cmic.aisms.utils.MmsPartLoader;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

/**
 * 富媒体消息bean
 */
public class ASMessageItemNew {
  private static String TAG = "ASMessageItem";
  /**
   * Assigned to readStatus for MMS rows whose read column is 0; the field is static and writable,
   * so a change affects every item built afterwards.
   */
  public static int defaultReadStatus = -1;

  public long date;
  public final long messageId;
  public final int messageType;
  public final String messageKind;
  public boolean isSeen;
  /**
   * Set false for SMS and left at its default for MMS, so the constructor never makes it true.
   */
  public boolean isRead;
  public ConversationProjection.ColumnIndexMap columnIndexes;
  public Uri uri;
  public DeliveryStatus deliveryStatus;
  public String contactName;
  public String address;
  public String bodyText;
  public final int boxType;
  public String subject;
  public int mmsType;
  public int mmsVersion;
  public int mmsErrorType;

  public String dateText;
  public int status;
  public int attachmentCount;
  public String contentType;
  public String mediaFileName;

  public String contentLocation;
  public Bitmap imageBitmap;
  private UriListener resourceHandle;

  public static enum DeliveryStatus {
    NONE, INFO, FAILED, PENDING, RECEIVED
  }

  public Pattern addressPattern;
  public int priorityLevel;
  public int readStatus;


  @SuppressLint("NewApi")
  public ASMessageItemNew(Context context, String messageKind, Cursor cursor, ConversationProjection.ColumnIndexMap columnIndexesValue, Pattern addressPattern, boolean needLookupContact) {
    this.bodyText = "";
    this.context = context;
    // The id and type are read before the branch and are used by both kinds.
    messageId = cursor.getLong(columnIndexesValue.idColumn);
    this.messageType = cursor.getInt(columnIndexesValue.messageTypeColumn);

    this.addressPattern = addressPattern;
    this.messageKind = messageKind;
    this.columnIndexes = columnIndexesValue;

    PreferenceManager.getDefaultSharedPreferences(this.context);

    if ("sms".equals(messageKind)) {
      isRead = false;
      long smsStatus = cursor.getLong(columnIndexes.deliveryStatusColumn);
      // Checks go from the highest threshold down: -1 gives NONE, Sms.STATUS_FAILED (64) or more
      // gives FAILED, Sms.STATUS_PENDING (32) or more gives PENDING, and anything lower, such as
      // 0, gives RECEIVED.
      if (smsStatus == -1) {
        deliveryStatus = DeliveryStatus.NONE;
      }
      else if (smsStatus >= Sms.STATUS_FAILED) {
        deliveryStatus = DeliveryStatus.FAILED;
      }
      else if (smsStatus >= Sms.STATUS_PENDING) {
        deliveryStatus = DeliveryStatus.PENDING;
      }
      else {
        deliveryStatus = DeliveryStatus.RECEIVED;
      }

      uri = ContentUris.withAppendedId(Sms.CONTENT_URI, messageId);

      boxType = cursor.getInt(columnIndexes.smsBoxColumn);

      this.address = cursor.getString(columnIndexes.addressColumn);

      // Outgoing boxes show a fixed self label instead of looking up the address.
      if (SmsQueryUtil.isOutgoingType(boxType)) {
        this.contactName = context.getString(R.string.as_txt_messagelist_sender_self);
      }
      else {
        final Contact c = Contact.fromAddress(this.context, this.address, needLookupContact);
        this.contactName = c.getDisplayName();
      }

      this.bodyText = cursor.getString(columnIndexes.bodyColumn);

      if (!isOtherBox()) {
      }

      this.date = cursor.getLong(columnIndexes.dateColumn);
      // Only SMS items get dateText; the MMS branch sets it to an empty string.
      this.dateText =
              ASDateTimeUtils
                      .formatTimestamp(this.date, ASDateTimeUtils.FormatTimeType.MMddHHmm_zh);


      isSeen = cursor.getInt(columnIndexes.smsSeenColumn) == 0 ? false : true;
      status = cursor.getInt(columnIndexes.smsStatusColumn);
    }
    else if ("mms".equals(messageKind)) {

      uri = ContentUris.withAppendedId(Mms.CONTENT_URI, messageId);


      boxType = cursor.getInt(columnIndexes.mmsBoxColumn);

      this.address = getAddressFromUri(this.context, uri);

      mmsType = cursor.getInt(columnIndexes.mmsTypeColumn);
      mmsVersion = cursor.getInt(columnIndexes.mmsVersionColumn);
      mmsErrorType = cursor.getInt(columnIndexes.mmsErrorTypeColumn);
      subject = cursor.getString(columnIndexes.subjectColumn);
      int charset = cursor.getInt(columnIndexes.subjectCharsetColumn);

      if (!TextUtils.isEmpty(subject)) {
        try{
          // Latin-1 encoding turns each char back into one raw byte, which is then decoded as
          // UTF-8 when the charset is 106; for example "Ã©" becomes bytes C3 A9 and then "é".
          // Other charsets keep the subject as read.
          byte[] subBytes = getBytesIso(subject);
          // 106 is the UTF-8 charset id
          if (106 == charset) {
            subject = new String(subBytes, "UTF-8");
          }
        }catch (UnsupportedEncodingException e){
          e.printStackTrace();
        }
      }

      this.date = cursor.getLong(columnIndexes.dateColumn);
      // MMS dates are stored in seconds; convert to milliseconds
      if (this.date > 0 && this.date < Long.parseLong("9999999999")) {
        this.date *= 1000L;
      }
      isSeen = cursor.getInt(columnIndexes.mmsSeenColumn) == 0 ? false : true;

      contentLocation = cursor.getString(columnIndexes.contentLocationColumn);
      contentType = cursor.getString(columnIndexes.contentTypeColumn);
      attachmentCount = 0;
      mediaFileName = null;
      this.dateText = "";

      priorityLevel = cursor.getInt(columnIndexes.priorityColumn);
      // A read column of 0 maps to defaultReadStatus and any other value maps to 0.
      readStatus = cursor.getInt(columnIndexes.readStatusColumn) == 0 ? defaultReadStatus : 0;

      // Loads the MMS parts from the provider while the constructor runs; the body keeps its
      // initial empty string when the loaded content is empty.
      ASMessageItem mMessageItem = MmsPartLoader.loadMessageItem(context, messageId + "");
      if (!TextUtils.isEmpty(mMessageItem.content)) {

        bodyText = mMessageItem.content;
      }
      imageBitmap = mMessageItem.imageBitmap;

    }
    else {
      // sneakyThrow rethrows the exception unchanged, so it leaves the constructor even though
      // none is declared.
      throw sneakyThrow(new ASMmsException("Unknown type of the message: " + messageKind));
    }
  }

  /**
   * Returns an empty array instead of null if the charset is unsupported.
   */
  public static byte[] getBytesIso(String str) {
    byte[] temp = null;
    try {
      temp = str.getBytes("iso-8859-1");
    }
    catch (UnsupportedEncodingException e) {
      Log.e(TAG, "ISO_8859_1 must be supported!", e);
      return new byte[0];
    }
    return temp;
  }

  /**
   * Takes the message id from the last path segment and queries that message's addr table for the
   * type 137 row. The first row's address is converted back to raw bytes and decoded with its
   * stored charset; a null cursor, no row or a blank address gives the hidden-sender string.
   */
  public static String getAddressFromUri(Context context, Uri uri) {
    String id = uri.getLastPathSegment();

    Uri.Builder builder = SmsQueryUtil.MMS_URI.buildUpon();


    builder.appendPath(id).appendPath("addr");

    // type 137 is the "from" address
    Cursor cursor =
        SafeQueryHelper.safeQuery(context, context.getContentResolver(), builder.build(),
            new String[] {
                "address",
                "charset"
            }, "type=137", null, null);
    if (cursor != null) {
      try {
        if (cursor.moveToFirst()) {
          String from = cursor.getString(0);
          if (!TextUtils.isEmpty(from)) {
            byte[] bytes = getBytesIso(from);
            int charset = cursor.getInt(1);
            return new EncodedStringValue(charset, bytes).decode();
          }
        }
      }
      finally {
        cursor.close();
      }
    }

    final String unknownHiddenSender = context.getString(R.string.as_hidden_sender_address);
    return unknownHiddenSender;
  }

  public boolean isMms() {
    return messageKind.equals("mms");
  }

  public boolean isSms() {
    return messageKind.equals("sms");
  }

  /**
   * True unless the box is inbox or "all" for the item's kind; an SMS in the sent box, for
   * example, returns true.
   */
  public boolean isOtherBox() {
    boolean isMms = isMms() && ((boxType == Mms.MESSAGE_BOX_ALL) || (boxType == Mms.MESSAGE_BOX_INBOX));
    boolean isSms = isSms() && ((boxType == Sms.MESSAGE_TYPE_ALL) || (boxType == Sms.MESSAGE_TYPE_INBOX));
    return !(isMms || isSms);
  }

  public boolean needsRetry() {
    // True for MMS whose error type is at or above MmsSms.ERR_TYPE_GENERIC_PERMANENT, or for SMS
    // stored in the failed box.
    boolean ret = (isMms() && mmsErrorType >= MmsSms.ERR_TYPE_GENERIC_PERMANENT) || (isSms() && boxType == Sms.MESSAGE_TYPE_FAILED);
    return ret;
  }

  public int getBoxType() {
    return boxType;
  }

  public long getMessageId() {
    return messageId;
  }


  @Override
  public String toString() {
    return "type: " + messageKind + "mSubject:" + subject + " box: " + boxType + " uri: " + uri +
        " address: " +
        address + " contact: " + contactName + " read: " + isRead +
        " delivery status: " + deliveryStatus;
  }

  /**
   * Releases the pending resource handle.
   */
  public void releaseResource() {
    // Acts only when a handle exists and is not yet ready: it passes the message URI to the handle
    // and then drops the reference.
    if (resourceHandle != null) {
      if (!resourceHandle.isReady()) {
        resourceHandle.handleUri(uri);
        resourceHandle = null;
      }
    }
  }

  /**
   * Throws a checked exception without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Assigned at the start of the constructor, before the contact lookup and the provider queries
   * use it.
   */
  final Context context;
}
