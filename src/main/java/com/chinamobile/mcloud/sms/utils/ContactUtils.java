/*
 * Looks up contact data through the Android contacts provider: a photo bitmap for a phone number,
 * a display name for a number, and a bulk map from normalized numbers to names. Photo lookup takes
 * two steps: the phone filter URI maps the number to a contact id, then that id finds the photo
 * row's blob. Name lookup builds a SQL selection that compares stored numbers with dashes and
 * spaces removed. Each method opens its own cursor and closes it before returning.
 */
package com.chinamobile.mcloud.sms.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.Log;

import com.chinamobile.mcloud.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Contact utils
 * 
 */
public final class ContactUtils
{
    
    private ContactUtils(){
        
    }
    
    /**
     * Uses only the first photo row. Returns null when there is no row, the blob is null or empty,
     * or BitmapFactory cannot decode the bytes.
     */
    private static Bitmap loadContactPhoto(Context context, long contactId) {
        byte[] photoData = new byte[0];
        Uri uri = Uri.parse("content://com.android.contacts/data");
        String where = "contact_id = "
                + contactId + " AND mimetype ='vnd.android.cursor.item/photo'";
        Cursor cursor = context.getContentResolver().query(uri, null, where, null,
                null);
        if (cursor != null && cursor.moveToFirst()) {

            photoData = cursor.getBlob(cursor.getColumnIndex("data15"));
        }
        if (cursor != null) {
            cursor.close();
        }

        Bitmap photo = null;
        if (photoData != null && photoData.length != 0) {
            photo = BitmapFactory.decodeByteArray(photoData, 0,
                    photoData.length);
        }
        return photo;
    }

    public static Bitmap getPhotoByNumber(Context context, String phoneNumber){
        Bitmap bitmap = null;
        Cursor cursor = null;

        // Exceptions are printed and swallowed, so a failed query returns a null bitmap instead of
        // throwing.
        try{
            String uriString = "content://com.android.contacts/data/phones/filter/"+phoneNumber;
            Uri uri = Uri.parse(uriString);
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                // If several contacts share the number, only the contact in the first row is used.
                Long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
                if(contactId != null)
                    bitmap = ContactUtils.loadContactPhoto(context,contactId);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        return bitmap;
    }

    /**
     * 
     * 功能描述：根据电话查询联系人名，查不到时返回号码本身 <br>
     * 输入参数：@param context
     * 输入参数  @param number @return<br> 返回类型：String<br> 
     */
    public static String getContactName(Context context, String number) {
        String disName = number;

        Uri uri = CommonDataKinds.Phone.CONTENT_URI;
        String where = buildPhoneSelection(number);

        // An empty number gives no selection, so the number itself is returned without a query.
        if (StringUtils.isEmpty(where))
        {
            return number;
        }

        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(uri, null, where,
                    null, null);
            // The first matching row supplies the name; with no match the input number comes back
            // unchanged.
            if (cursor != null && cursor.moveToFirst()) {
                disName = cursor.getString(cursor
                        .getColumnIndexOrThrow(CommonDataKinds.Phone.DISPLAY_NAME));
            }
        }
        catch (Exception e)
        {
            Log.e("ContactUtils", "exception occurs", e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return disName;
    }

    public static Map<String, String> getContactMap(Context context){
        String[] projection = { CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.Phone.NUMBER };
        Map<String, String> map = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    null,
                    null,
                    null);

            //HashMap存放联系人信息 
            for (int row = 0; row < cursor.getCount(); row++) {
                cursor.moveToPosition(row);
                String name = (cursor.getString(cursor
                        .getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)));  //获取联系人姓名
                String number = (cursor.getString(cursor
                        .getColumnIndex(CommonDataKinds.Phone.NUMBER)));  //获取联系人号码
                if (number == null) {
                    continue;
                }
                // Normalization example: "+86 138-0013-8000" loses its dashes and spaces to become
                // "+8613800138000", and because it contains "+86" its first three characters are
                // dropped, giving "13800138000". A plain "8613800138000" has its leading "86"
                // removed in the next step instead.
                String noNumber = number.replaceAll("-", "");
                noNumber = noNumber.replaceAll(" ", "");
                if(noNumber != null){
                    if(noNumber.length() > 3 && noNumber.indexOf("+86") != -1){
                        noNumber = noNumber.substring(3);
                    }
                    if(noNumber.length() > 2 && noNumber.substring(0,2).equals("86")){
                        noNumber = noNumber.substring(2);
                    }
                }
                //添加进HashMap集合 
                if(!map.containsKey(noNumber)){
                    map.put(noNumber, name);
                    map.put("+86"+noNumber, name);
                    map.put("12520"+noNumber, name);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return map;
    }

    /**
     * 根据条件构造查询条件
     */
    private static String buildPhoneSelection(String number)
    {
        if (StringUtils.isEmpty(number))
        {
            return null;
        }

        number = number.replaceAll("-", "");
        number = number.replaceAll(" ", "");
        // 单引号转义，防止号码内容破坏SQL条件
        String escaped = number.replace("'", "''");
        StringBuilder builder = new StringBuilder();
        // Each clause strips dashes and spaces from data1 in SQL, so the formatting of stored
        // numbers does not block a match. For example, "138 0013 8000" matches a data1 of
        // "13800138000" or "+8613800138000".
        builder.append("replace(replace(data1, '-', ''), ' ', '')")
            .append("='")
            .append(escaped)
            .append("'")
            .append(" or ")
            .append("replace(replace(data1, '-', ''), ' ', '')")
            .append("='")
            .append("+86" + escaped)
            .append("'");
        // When the number contains a plus sign anywhere and is longer than three characters, a
        // third clause matches it without its first three characters. For example,
        // "+8613800138000" also matches "13800138000"; that shorter part is escaped on its own.
        if (number.indexOf('+') != -1 && number.length() > 3)
        {
            builder.append(" or ")
            .append("replace(replace(data1, '-', ''), ' ', '')")
            .append("='")
            .append(number.substring(3).replace("'", "''"))
            .append("'");
        }

        return builder.toString();
    }

}
