/*
 * Groups content-provider URIs and helpers for the device message stores. It holds summary, MMS
 * folder and combined MMS/SMS URIs as constants, a packer that folds a timestamp's local date and
 * zone offset into one int, and thread-ID lookup. getOrCreateThreadId relies on MmsAddress to cut
 * display-name email recipients down to the bare address before each is added as a query
 * parameter. It then reads the thread ID back through the context's ContentResolver. The nested
 * column interfaces only extend BaseColumns, so the holder classes inherit its column-name
 * constants.
 */
package com.huawei.mcs.cloud.msg.base.mms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.huawei.tep.utils.Logger;

import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MmsProviderContract
{
  public static final class MessageSummary
  {
    public static final Uri summaryUri = Uri.parse("content://message_summary");
    public static final Uri smsUri = Uri.parse("content://message_summary/sms");
    public static final Uri mmsUri = Uri.parse("content://message_summary/mms");
    public static final Uri simSmsUri = Uri.parse("content://message_summary/simsms");
    public static final Uri groupUri = Uri.parse("content://message_summary/group");

    /**
     * Packs the year into bits 15 and up, the 0-based month into bits 10-14, the day of month into
     * bits 5-9 and the raw zone offset in whole hours into bits 0-4, all read in the default time
     * zone. Month index 2, day 9 and offset +8 give year<<15 | 2048 | 288 | 8.
     */
    public static final int packTimestamp(long ts) {
      TimeZone tz = TimeZone.getDefault();
      // The raw offset leaves out daylight saving, and integer division drops part-hours, so +5:30
      // gives 5.
      int tmp = tz.getRawOffset() / 3600000;
      GregorianCalendar gc = new GregorianCalendar(tz);
      gc.setTimeInMillis(ts);
      // The & 0x1F keeps five bits, so a negative offset is stored in two's complement: -5 becomes
      // 27.
      return gc.get(1) << 15 | gc.get(2) << 10 | gc.get(5) << 5 | (tmp & 0x1F);
    }
  }

  public static final class ThreadIdResolver
    implements ThreadColumns
  {
    public static final Uri conversationsUri = Uri.withAppendedPath(MmsSmsContract.baseUri, "conversations");

    public static final Uri obsoleteUri = Uri.withAppendedPath(conversationsUri, "obsolete");

    private static final Uri threadIdUri = Uri.parse("content://mms-sms/threadID");
    private static final String[] idProjection = { "_id" };

    /**
     * Wraps the single recipient in a set and delegates to the set overload.
     */
    public static long getOrCreateThreadId(Context context, String recipient) {
      Set<String> recipients = new HashSet<>();

      recipients.add(recipient);
      return getOrCreateThreadId(context, recipients);
    }

    /**
     * Each recipient becomes a "recipient" query parameter on the threadID URI, and the first
     * column of the provider's first row is returned as the thread ID. The set removes duplicates,
     * and an empty set still sends the query with no recipients. A null cursor or an empty result
     * ends in IllegalArgumentException rather than a sentinel value, so callers must be ready for
     * it.
     */
    public static long getOrCreateThreadId(Context context, Set<String> recipients) {
      Uri.Builder uriBuilder = threadIdUri.buildUpon();

      for (String recipient : recipients) {
        // Only strings whose extracted part matches the email pattern are reduced; a non-email
        // "Name <value>" string is added as given.
        if (MmsProviderContract.MmsAddress.isEmailAddress(recipient)) {
          recipient = MmsProviderContract.MmsAddress.extractAddress(recipient);
        }

        uriBuilder.appendQueryParameter("recipient", recipient);
      }

      Uri uri = uriBuilder.build();
      Logger.v("Telephony", "getOrCreateThreadId uri: " + uri);
      Cursor cursor = context.getContentResolver().query(uri, idProjection, null, null, null);

      if (cursor != null) {
        try {
          if (cursor.moveToFirst()) {
            return cursor.getLong(0);
          }

          Logger.e("Telephony", "getOrCreateThreadId returned no rows!");
        }
        finally
        {
          // Closing in finally releases the cursor on both the return path and the no-rows path.
          cursor.close();
        }
      }

      Logger.e("Telephony", "getOrCreateThreadId failed with uri " + uri.toString());
      throw new IllegalArgumentException("Unable to find or allocate a thread ID.");
    }
  }

  public static final class MmsAddress
    implements MmsFolderColumns
  {
    public static final Uri mmsUri = Uri.parse("content://mms");
    public static final Uri reportRequestUri = Uri.withAppendedPath(mmsUri, "report-request");

    public static final Uri reportStatusUri = Uri.withAppendedPath(mmsUri, "report-status");

    /**
     * Group 2 captures the text inside the angle brackets after a quoted or unquoted display name,
     * so Name <value> yields value.
     */
    public static final Pattern addressPattern = Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");
    public static final Pattern emailPattern = Pattern.compile("\\s*\"([^\"]*)\"\\s*");

    /**
     * Returns the input unchanged when the whole string does not match addressPattern.
     */
    public static String extractAddress(String address) {
      Matcher match = addressPattern.matcher(address);

      return match.matches() ? match.group(2) : address;
    }

    public static boolean isEmailAddress(String address) {
      boolean result = false;

      // TextUtils.isEmpty is true for null as well as "", so both give false without reaching the
      // matcher.
      if (TextUtils.isEmpty(address)) {
        return result;
      }

      String s = extractAddress(address);
      result = MmsPatterns.EMAIL_ADDRESS.matcher(s).matches();

      return result;
    }

    public static final class OutboxFolder
      implements MmsFolderColumns
    {
      public static final Uri outboxUri = Uri.parse("content://mms/outbox");
    }

    public static final class DraftsFolder
      implements MmsFolderColumns
    {
      public static final Uri draftsUri = Uri.parse("content://mms/drafts");
    }

    public static final class SentFolder
      implements MmsFolderColumns
    {
      public static final Uri sentUri = Uri.parse("content://mms/sent");
    }

    public static final class InboxFolder
      implements MmsFolderColumns
    {
      public static final Uri inboxUri = Uri.parse("content://mms/inbox");
    }
  }

  public static final class MmsSmsContract
    implements BaseColumns
  {
    public static final Uri baseUri = Uri.parse("content://mms-sms/");

    public static final Uri conversationsUri = Uri.parse("content://mms-sms/conversations");

    public static final Uri messagesByPhoneUri = Uri.parse("content://mms-sms/messages/byphone");

    public static final Uri undeliveredUri = Uri.parse("content://mms-sms/undelivered");
    public static final Uri draftUri = Uri.parse("content://mms-sms/draft");
    public static final Uri lockedUri = Uri.parse("content://mms-sms/locked");
    public static final Uri searchUri = Uri.parse("content://mms-sms/search");
  }

  public static abstract interface ThreadColumns extends BaseColumns
  {
  }

  public static abstract interface MmsFolderColumns extends BaseColumns
  {
  }
}
