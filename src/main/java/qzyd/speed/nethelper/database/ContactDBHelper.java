/*
 * Reads phone contacts from the Android contacts provider and turns them into lists of name and
 * number pairs. Each number is normalized by stripping a leading "+86" or "+" and every non-digit,
 * keeping the stripped form when the digits alone do not look like a phone number. The pinyin
 * variants also fill full and initial spellings through dealContactPinyin and sort by the first
 * letter. readNameAndNumber filters inside the provider query with one selection per prefix entry
 * from DBFJMobileHelp. The boolean overload of readNameAndNumberNoPinyin reads all contacts and
 * filters them in memory against a prefix set. readContentResolver runs each query and passes the
 * cursor to readCursor or readCursorWithoutPinyin, and getContactNameByNum does one reverse lookup
 * per number.
 */
package qzyd.speed.nethelper.database;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.Patterns;

import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.nethelper.utils.HanyuToPinyin;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.Utils;

public class ContactDBHelper {
    /**
     * Readers depend on this order: cursor index 0 is the number and index 1 is the display name.
     */
    private final static String[] numberPrj = new String[]{
            Phone.NUMBER,
            Contacts.DISPLAY_NAME
    };

    /**
     * Adds the primary sort key as index 2 so that the query can be ordered by it; rows are still
     * read only from indices 0 and 1.
     */
    private final static String[] numberPrjSort = new String[]{
            Phone.NUMBER,
            Contacts.DISPLAY_NAME,
            Phone.SORT_KEY_PRIMARY
    };

    public static Uri mContact_uri = Phone.CONTENT_URI;
    public static String contact_pingying_sortOrder = Phone.SORT_KEY_PRIMARY + " asc";

    /**
     * 是否可依拼音排序
     */
    public static boolean isContactSupportPingyingSort() {
        // Pinyin ordering by the provider's sort key is used only from API level 9 (GINGERBREAD)
        // on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * 对号码进行处理，删除号码中的空格和所有开头的+86等
     */
    public static String getNumerToPhone(String number) {

        // Null input returns null. Example: " +86 138-0000-1111" trims to "+86 138-0000-1111",
        // loses "+86" to become " 138-0000-1111", and is reduced to "13800001111" by
        // deleteNotDigitChar. If the digit string fails isPhoneNumber, the stripped but
        // non-reduced saveNum is returned instead.
        String want = null;
        try {
            if (number != null) {
                String saveNum = number.trim();
                if (saveNum.startsWith("+86")) {
                    saveNum = saveNum.replaceFirst("\\+86", "");
                }
                if (saveNum.startsWith("+")) {
                    saveNum = saveNum.replaceFirst("\\+", "");
                }
                want = deleteNotDigitChar(saveNum);

                if (!isPhoneNumber(want)) {
                    want = saveNum;
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return want;
    }

    /**
     * 是否为手机号
     */
    public static boolean isPhoneNumber(String number) {
        boolean isMatch = false;
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // matches() requires the whole string to fit Patterns.PHONE, not just a part of it.
        Matcher match = Patterns.PHONE.matcher(number);
        isMatch = match.matches();

        return isMatch;
    }

    /**
     * 将字符串中所有非数字的字符去掉
     */
    public static String deleteNotDigitChar(String string) {
        // Null or blank input is returned unchanged rather than reduced.
        if (string == null || string.trim().equals("")) {
            return string;
        }
        char[] values = string.toCharArray();
        int length = values.length;
        char[] wantValut = new char[length];
        if (values != null && values.length > 0) {
            int index = length - 1;
            for (int i = length - 1; i >= 0; i--) {
                if (Character.isDigit(values[i])) {
                    wantValut[index] = values[i];
                    index--;
                }
                // index drops below 0 only when every character was a digit and the buffer is
                // full.
                if (index < 0) {
                    break;
                }
            }
            String result = new String(wantValut);
            return result.trim();
        }
        return null;
    }


    /**
     * 获取全部联系人信息,如果系统支持依拼音顺序
     */
    public static ArrayList<ContactNameAndNumber> getAllContactNumbers(Context context) {
        // Keeps only contacts whose normalized number passes both Utils.isChinaMobleNumber and
        // DBFJMobileHelp.isMobile. Results follow the sort-key order when it is supported. An
        // exception stops the loop and returns the rows gathered so far.
        Cursor cursor = null;
        String[] queryCloum;
        String sortOrder = null;
        if (isContactSupportPingyingSort()) {
            sortOrder = contact_pingying_sortOrder;
            queryCloum = numberPrjSort;
        } else {
            queryCloum = numberPrj;
        }
        ArrayList<ContactNameAndNumber> map = new ArrayList<ContactNameAndNumber>();
        try {
            cursor = context.getContentResolver().query(mContact_uri, queryCloum, null, null, sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String phone_no = getNumerToPhone(cursor.getString(0));
                        // 手机号码
                        if (Utils.isChinaMobleNumber(phone_no)) {
                            boolean isMobile = DBFJMobileHelp
                                    .getInstance().isMobile(
                                            phone_no);
                            if (isMobile) {
                                ContactNameAndNumber data = new ContactNameAndNumber();
                                data.setName(cursor.getString(1));
                                data.setNumber(phone_no);
                                dealContactPinyin(data);

                                map.add(data);
                            }
                        }

                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closed after the catch, so the cursor is released on failure too.
        if (cursor != null) {
            cursor.close();
        }
        return map;
    }

    /**
     * 查询系统联系人，返回值中的key是电话号码，value是姓名
     *
     * @param context 上下文
     */
    public static HashMap<String, String> readNameAndNumberNoPinyin(Context context) {

        // Keys are normalized numbers, so two contact rows with the same number leave only the
        // name of the later row.
        HashMap<String, String> map = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(mContact_uri, numberPrj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String key = getNumerToPhone(cursor.getString(0));
                        String value = cursor.getString(1);
                        map.put(key, value);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return map;
    }

    /**
     * 查询系统联系人，只保留号段匹配的手机号码（不含拼音）
     *
     * @param context 上下文
     */
    public static ArrayList<ContactNameAndNumber> readNameAndNumberNoPinyin(Context context, boolean isfj) {
        System.currentTimeMillis();
        ArrayList<ContactNameAndNumber> map = new ArrayList<ContactNameAndNumber>();
        // With a non-empty prefix set, a contact is kept only if its number is longer than 10
        // characters and its first 7 characters are in the set, e.g. "13800001111" is checked as
        // "1380000". With a null or empty set, it falls back to Utils.isChinaMobleNumber.
        HashSet<String> msisdnTemp = DBFJMobileHelp.getInstance().getAllMsisdn2Hash(context, isfj);
        ArrayList<ContactNameAndNumber> tempContact = readContentResolver(context, null, false);
        if (msisdnTemp != null && !msisdnTemp.isEmpty()) {
            for (ContactNameAndNumber contactNameAndNumber : tempContact) {
                String number = contactNameAndNumber.getNumber();
                if (number != null && number.length() > 10) {
                    if (msisdnTemp.contains(number.substring(0, 7))) {
                        map.add(contactNameAndNumber);
                    }
                }
            }
        } else {
            for (ContactNameAndNumber contactNameAndNumber : tempContact) {
                String number = contactNameAndNumber.getNumber();
                if (number != null && number.length() > 10) {
                    if (Utils.isChinaMobleNumber(number)) {
                        map.add(contactNameAndNumber);
                    }
                }
            }
        }

        return map;
    }

    /**
     * Fills spellings, sorts the given list in place by first letter and returns that same list.
     * Collections.sort is stable, so contacts with the same letter keep their input order. The
     * elapsed milliseconds are logged.
     */
    public static ArrayList<ContactNameAndNumber> addContactPinyinAndSort(ArrayList<ContactNameAndNumber> data) {
        long stattemp = System.currentTimeMillis();
        for (ContactNameAndNumber contactNameAndNumber : data) {
            dealContactPinyin(contactNameAndNumber);
        }
        Collections.sort(data, new Comparator<ContactNameAndNumber>() {
            @Override
            public int compare(ContactNameAndNumber lhs, ContactNameAndNumber rhs) {
                return lhs.getFristSpell().compareTo(rhs.getFristSpell());
            }
        });
        LogUtils.println("添加拼音=====================");
        LogUtils.println("添加拼音=" + (System.currentTimeMillis() - stattemp));
        LogUtils.println("添加拼音=====================" + data.size());
        return data;
    }

    /**
     * 返回系统联系人
     *
     * @param context 上下文
     */
    public static ArrayList<ContactNameAndNumber> readNameAndNumber(Context context) {
        long stattemp = System.currentTimeMillis();
        ArrayList<ContactNameAndNumber> map = new ArrayList<ContactNameAndNumber>();
        ArrayList<ContactNameAndNumber> temp;
        // Prefix filtering is tried only while external storage is mounted; otherwise every
        // contact is read.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try{
                List<String> msisdnTemp = DBFJMobileHelp.getInstance().getAllMsisdn();
                for (int i = 0; i < msisdnTemp.size(); i++) {
                    // Each entry is placed inside IN (...) exactly as written. data1 has its
                    // spaces and "+86" removed before its first 7 characters are compared, so "+86
                    // 1380000 1111" is compared as "1380000".
                    String selection = "substr(replace(replace(data1,' ',''),'+86',''),1,7) in (" + msisdnTemp.get(i) + ")";
                    temp = readContentResolver(context, selection, true);
                    if(temp!=null) {
                        map.addAll(temp);
                    }
                }
            }catch (Exception e){
                // On any failure all contacts are read unfiltered, in place of the rows already
                // added from earlier prefixes.
                map.clear();
                temp = readContentResolver(context, null, true);
                if(temp!=null) {
                    map.addAll(temp);
                }
            }

        } else {
            temp = readContentResolver(context, null, true);
            if(temp!=null) {
                map.addAll(temp);
            }
        }

        // Sorts by the first letter set in dealContactPinyin; when several prefix queries
        // contribute rows, equal letters keep the order in which the queries added them.
        Collections.sort(map, new Comparator<ContactNameAndNumber>() {
            @Override
            public int compare(ContactNameAndNumber lhs, ContactNameAndNumber rhs) {
                return lhs.getFristSpell().compareTo(rhs.getFristSpell());
            }
        });
        LogUtils.println("=====================");
        LogUtils.println("=" + (System.currentTimeMillis() - stattemp));

        LogUtils.println("=====================" + map.size());
        return map;
    }

    /**
     * ispinyin chooses whether spellings are filled; both readers close the cursor themselves, and
     * the close here repeats that.
     */
    private static ArrayList<ContactNameAndNumber> readContentResolver(Context context, String selection, boolean ispinyin) {
        Cursor cursor = context.getContentResolver().query(mContact_uri, numberPrj, selection, null, null);
        ArrayList<ContactNameAndNumber> temp;
        if (ispinyin) {
            temp = readCursor(cursor);
        } else {
            temp = readCursorWithoutPinyin(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return temp;
    }

    /**
     * Normalizes each number and fills spellings. An exception during iteration is printed, and
     * the rows read up to that point are returned.
     */
    private static ArrayList<ContactNameAndNumber> readCursor(Cursor cursor) {
        ArrayList<ContactNameAndNumber> map = new ArrayList<ContactNameAndNumber>();
        if (cursor != null) {
            try{
                if (cursor.moveToFirst()) {
                    do {
                        ContactNameAndNumber data = new ContactNameAndNumber();
                        data.setName(cursor.getString(1));
                        data.setNumber(getNumerToPhone(cursor.getString(0)));
                        dealContactPinyin(data);
                        map.add(data);
                    } while (cursor.moveToNext());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return map;
    }

    private static void dealContactPinyin(ContactNameAndNumber data) {
        Pattern p = Pattern.compile("[^\u4e00-\u9fa5a-zA-Z0-9]");
        String name_num = data.getName() == null ? "" : data.getName();
        Matcher m = p.matcher(name_num);
        name_num = m.replaceAll("");
        data.setAllSpell(HanyuToPinyin.converterToSpell(name_num).toUpperCase());
        String firstSpell = HanyuToPinyin.converterToFirstSpell(name_num);
        data.setFristAllSpell(firstSpell);
        if (TextUtils.isEmpty(firstSpell) || firstSpell.length() < 1) {
            data.setFristSpell("#");
        } else {
            data.setFristSpell(Utils.getAlpha(firstSpell.substring(0, 1)));
        }
    }

    /**
     * 根据号码找到联系人的姓名
     */
    public static ArrayList<AddressListPhoneNo> getContactNameByNum(Context context,
                                                                    List<String> numbers) {
        // Returns null, not an empty list, for a null or empty input or when READ_CONTACTS is not
        // granted.
        if (numbers == null || numbers.size() == 0) {
            return null;
        }

        if (!XXPermissions.isHasPermission(context, Manifest.permission.READ_CONTACTS)){
            return null;
        }

        Uri uri;
        String contactName;
        ArrayList<AddressListPhoneNo> map = new ArrayList<AddressListPhoneNo>();
        for (int i = 0; i < numbers.size(); i++) {
            // Uses the provider's phone filter path, with one query per number.
            uri = Uri.parse("content://com.android.contacts/data/phones/filter/"
                    + numbers.get(i));
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(uri, new String[]{Contacts.DISPLAY_NAME}, null,
                    null, null);
            // Added before the lookup with the number as its name, so a number with no matching
            // contact keeps the number as its name. The output has one entry per input, in input
            // order, and the first matching row's display name wins.
            AddressListPhoneNo data = new AddressListPhoneNo();
            data.setName(numbers.get(i));
            data.setPhone_no(numbers.get(i));
            map.add(data);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(0);
                    data.setName(contactName);
                }

            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return map;
    }

    /**
     * 从游标读取系统联系人（不含拼音）
     *
     * @param cursor 游标
     */
    private static ArrayList<ContactNameAndNumber> readCursorWithoutPinyin(Cursor cursor) {
        // Same as readCursor but without spellings, so these entries cannot be sorted by first
        // letter until addContactPinyinAndSort fills them.
        ArrayList<ContactNameAndNumber> map = new ArrayList<ContactNameAndNumber>();
        if (cursor != null) {
            try{
                if (cursor.moveToFirst()) {
                    do {
                        ContactNameAndNumber data = new ContactNameAndNumber();
                        data.setName(cursor.getString(1));
                        data.setNumber(getNumerToPhone(cursor.getString(0)));
                        map.add(data);
                    } while (cursor.moveToNext());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return map;
    }
}
