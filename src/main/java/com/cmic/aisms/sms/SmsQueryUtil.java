/*
 * Helpers over the Android SMS and MMS content providers. They provide the provider URIs and a
 * conversation column list, an unread-count query, subject and text decoding, address checks, and
 * selection strings for filtered queries. Every method is static, and the only state they share is
 * the lazily cached list of empty-subject strings.
 */
package com.cmic.aisms.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.cmic.aisms.R;
import com.cmic.aisms.common.AddressRules;
import com.cmic.aisms.common.EncodedStringValue;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class SmsQueryUtil {
	
	
	public static final Uri SMS_URI = Uri.parse("content://sms/");
	public static final Uri MMS_URI = Uri.parse("content://mms/");
    public static final Uri MMS_CONVERSATIONS_URI = Uri.parse("content://mms-sms/conversations/");
    
    public static final Uri SMS_SENT_URI = Uri.parse("content://sms/sent");
    public static final Uri SMS_DRAFT_URI = Uri.parse("content://sms/draft");
    public static final Uri SMS_OUTBOX_URI = Uri.parse("content://sms/outbox");
    public static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
    
    public static final Uri MMS_INBOX_URI = Uri.parse("content://mms/inbox");

    public static final Uri CONVERSATIONS_SIMPLE_URI = Uri.parse("content://mms-sms/conversations?simple=true");
    public static final Uri CANONICAL_ADDRESSES_URI = Uri.parse("content://mms-sms/canonical-addresses");

    public static final String[] CONVERSATION_PROJECTION = new String[] {
        "_id",
        "date",
        "message_count",
        "recipient_ids",
        "snippet",
        "snippet_cs",
        "read",
        "error",
        "has_attachment",
    };
    
    public static boolean isOutgoingType(int type) {
        return type == 5
                || type == 4
                || type == 2
                || type == 6;
    }
    
    public static int countUnreadByAddress(Context context, String address) {
    	int count = 0;
    	// The address is bound as a selection argument and must match exactly; the count is of
    	// unread inbox rows, and is 0 when the provider returns no cursor.
    	Cursor cursor = context.getContentResolver().query(SMS_INBOX_URI, 
    			null, 
    			"read = 0 and address = ?", 
    			
    			new String[]{
    				address
    			}, null);
    	if(cursor != null) {
    		count = cursor.getCount();
    		cursor.close();
    	}
    	return count;
    }

    public static String nullIfEmptySubject(Context context, String subject) {
        if (!TextUtils.isEmpty(subject)) {
            // Loaded from resources on first use and then kept for the life of the process; a null
            // or empty subject returns unchanged without loading it, and a case-insensitive match
            // returns null.
            if (EMPTY_SUBJECT_STRINGS == null) {
                EMPTY_SUBJECT_STRINGS = context.getResources().getStringArray(
                        R.array.as_empty_subject_strings);
            }
            final int length = EMPTY_SUBJECT_STRINGS.length;
            for (int i = 0; i < length; i++) {
                if (subject.equalsIgnoreCase(EMPTY_SUBJECT_STRINGS[i])) {
                    return null;
                }
            }
        }
        return subject;
    }
    
    private static String[] EMPTY_SUBJECT_STRINGS;
    
    public static String getDecodedText(Cursor c, int key, int charsetColumn) {
        String text = c.getString(key);
        int charset = c.getInt(charsetColumn);
        // Null or empty text becomes ""; charset 0 returns the stored string as is, and any other
        // charset rebuilds the raw bytes with toLatin1Bytes so that EncodedStringValue can decode
        // them with that charset.
        if (TextUtils.isEmpty(text)) {
            text = "";
        } else {
            if (charset == 0) {
                return text;
            }
            EncodedStringValue est = new EncodedStringValue(charset, toLatin1Bytes(text));
            text = est.decode();
        }
        return text;
    }
    
    private static final char[] PHONE_SEPARATORS = new char[]{'-', '.', ',', '(', ')', ' ', '/', '\\', '*', '#', '+'};
    
    public static byte[] toLatin1Bytes(String text) {
        byte[] bytes;
        try {
            // ISO-8859-1 maps each char from 0 to 255 to one byte of the same value, so text
            // stored byte-per-char comes back as the same bytes; other chars become '?'. Java
            // platforms must support this charset.
            bytes = text.getBytes("iso-8859-1");
        } catch (UnsupportedEncodingException e) {
            bytes = new byte[]{};
        }

        return bytes;
    }
    
    public static boolean isValidAccount(String address) { 
        // A disabled AddressRules rejects everything. Otherwise the length must be in range, the
        // first char a letter and the rest letters, digits or dots: "ab.1" passes if 4 is in
        // range, "1ab" fails. Null counts as length 0.
        if (!AddressRules.isEnabled()) {
            return false;
        }

        int len = address == null ? 0 : address.length();

        if (len < AddressRules.getMinLength()) {
            return false;
        }

        if (len > AddressRules.getMaxLength()) {
            return false;
        }

        if (!Character.isLetter(address.charAt(0))) {
            return false;
        }

        for (int i = 1; i < len; i++) {
            char c = address.charAt(i);

            if (!Character.isLetterOrDigit(c) && c != '.')
                return false;
        }

        return true;
    }
    
    public static boolean isEmailAddress(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // A display name followed by an address in angle brackets is cut down to the bracketed
        // part before the email pattern is applied.
        String s2 = extractAddress(s);
        return Patterns.EMAIL_ADDRESS.matcher(s2).matches();
    }

    /**
     * Group 1 is a quoted name or a run free of <, > and quotes, and group 2 is the text inside
     * the brackets; the whole string must fit, with leading and trailing spaces allowed.
     */
    public static final Pattern NAME_ADDRESS_PATTERN = 
    		Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");
    
    public static String extractAddress(String address) {
        java.util.regex.Matcher match = NAME_ADDRESS_PATTERN.matcher(address);

        if (match.matches()) {
            return match.group(2);
        }

        return address;
    }
    
    public static String buildSelection(int queryType) {
    	String selection = null;
    	StringBuffer sb = new StringBuffer();
    	switch(queryType) {
    		// In LIKE, '_' matches one character and '%' any run, so '1____' selects
    		// five-character addresses starting with 1 and the others select prefixes. The string
    		// closes a parenthesis it never opens and opens one for GROUP BY, so it forms valid
    		// SQL only when the provider wraps the selection in parentheses, which gives one row
    		// per address.
    		case 0:
    			sb.append("address").append(" like '1____' or ")
    			  .append("address").append(" like '106%' or ")
    			  .append("address").append(" like '12583%' or ")
    			  .append("address").append(" like '10086%' or ")
    			  .append("address").append(" like '95%')")
    			  .append(" group by (").append("address");
    			selection = sb.toString();
    			break;
    			
    		// Same as case 0 without the 12583 prefix, and the body must also start with 【 and
    		// contain 】 later.
    		case 1:
    			sb.append("address").append(" like '1____' or ")
    			  .append("address").append(" like '106%' or ")
    			  .append("address").append(" like '10086%' or ")
    			  .append("address").append(" like '95%') and (")
    			  .append("body").append(" like '【%】%')")
    			  .append(" group by (").append("address");
    			selection = sb.toString();
    			break;
    		case 2:
    			sb.append("body").append(" like '【%】%'");
    			selection = sb.toString();
    			break;
    	}
    	// Null for any queryType other than 0, 1 or 2, which leaves the query unfiltered.
    	return selection;
    }

}
