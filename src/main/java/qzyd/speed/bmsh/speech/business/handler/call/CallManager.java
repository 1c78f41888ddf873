/*
 * Backs the voice phone commands. It builds a dialer intent, looks up a contact's number by exact
 * display name in the device contacts, and opens the messaging app with a prefilled text. None of
 * these places a call or sends a message itself; each hands the user a system screen.
 */
package qzyd.speed.bmsh.speech.business.handler.call;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

public class CallManager {

    protected final String TAG = "MSCV5_CallManager";

    private String AsrName;

    public String getAsrName() {
        return AsrName;
    }

    public void setAsrName(String asrName) {
        AsrName = asrName;
    }

    public final Intent getDialIntent(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // With an empty or null number the intent carries no data, so the dialer opens blank.
        if (!TextUtils.isEmpty(number))
            intent.setData(Uri.fromParts("tel", number, null));
        // FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public String queryNumber(Context mContext, String name) {

        String number = null;

        Log.d(TAG, "电话：" + name);
        if ("".equals(name) || name == null) {
            return number;
        } else {
            /* 遍历联系人数据库获得联系人电话号码 */
            Cursor cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            // Scans contacts in order and stops at the first one whose display name equals the
            // name exactly and that has at least one phone row. A matching contact with no phone
            // rows is skipped and the scan goes on; if no contact qualifies, the result stays
            // null.
            while (cursor.moveToNext()) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if ("".equals(contactName))
                    continue;
                else if (name.equals(contactName)) {
                    /* 根据ID，从另一个表中查询出电话号码 */
                    Cursor phone = mContext.getContentResolver()
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

                    if (phone.moveToNext()) {
                        // Only the contact's first phone row is used.
                        number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                        Log.d(TAG, "电话：" + number);
                        phone.close();
                        break;
                    }
                    phone.close();
                }
            }
            cursor.close();
        }
        return number;
    }

    /**
     * 发送短信息
     */

    public void sendSMS(Context context, String phoneNum, String smsBody) {
        Log.d(TAG, "sendSMS|phoneNum = " + phoneNum + "; smsBody = " + smsBody);
        // The smsto: URI plus the sms_body extra opens the messaging app with recipient and text
        // filled in; the user still sends it.
        Uri smsToUri = Uri.parse("smsto:" + phoneNum);

        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        context.startActivity(intent);
    }
}
