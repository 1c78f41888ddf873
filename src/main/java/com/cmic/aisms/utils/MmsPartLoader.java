/*
 * Reads a multimedia message from Android's MMS content provider. loadMessageItem queries the
 * message's address rows and then its part rows, records each part's id, type and name, and fills
 * the returned item with the plain text and a decoded image. The image comes from loadPartBitmap
 * reading the part's binary stream. Failures are logged or printed and never thrown, so callers
 * always get an item but may find fields left null.
 */
package com.cmic.aisms.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.cmic.aisms.data.ASMessageItem;
import com.cmic.aisms.data.ASMessagePartBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MmsPartLoader {
    private static final String TAG =MmsPartLoader.class.getSimpleName();
    public static String serviceNumber = "106581391";
    public static String serviceNumberAlt = "1065813919";
    private static String serviceNumberLong = "10658139101";

    public static Bitmap loadPartBitmap(Context context, String _id) {
        Bitmap bitmap = null;
        InputStream input = null;
        Uri uri = Uri.parse("content://mms/part/" + _id);
        try {
            input = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            Log.v(TAG, "读取图片异常" + e.getMessage());

        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.v(TAG, "读取图片异常" + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    public static ASMessageItem loadMessageItem(Context context, String mmsId) {

        Uri uri = Uri.parse("content://mms/part");
        ASMessageItem item = new ASMessageItem();
        // Both cursors are closed in finally, whether or not a query or a read throws.
        Cursor mmsIdCursor = null;
        Cursor mmsPartCursor = null;
        try {
            Uri mmsIdUri = Uri.parse("content://mms/" + mmsId + "/addr");
            mmsIdCursor = context.getContentResolver().query(
                    mmsIdUri, null,"msg_id="+mmsId,null,null);

            // Parts belong to the message whose id equals the mid column.
            String selection = "mid=" + mmsId;
            String[] projection = new String[]{"_id", "mid", "ct", "name",
                    "cid","text"};
            if (mmsIdCursor!=null && mmsIdCursor.moveToFirst()) {//判断游标是否为空
                mmsIdCursor.getString(mmsIdCursor.getColumnIndex("address"));
            }


            mmsPartCursor = context.getContentResolver().query(uri, projection, selection, null, null);
            ArrayList<ASMessagePartBean> messagePartBeans = new ArrayList<>();
            if (mmsPartCursor != null) {//判断游标是否为空
                while (mmsPartCursor.moveToNext()) {//遍历游标
                    String partType = mmsPartCursor.getString(//获取mms内容的类型
                            mmsPartCursor.getColumnIndex("ct")
                    );
                    String partId = mmsPartCursor.getString(//获取mms内容的_id
                            mmsPartCursor.getColumnIndex("_id")
                    );
                    String partName = mmsPartCursor.getString(//获取mms内容的name
                            mmsPartCursor.getColumnIndex("name")
                    );

                    ASMessagePartBean messagePartBean = new ASMessagePartBean();
                    messagePartBean.partType =  partType;
                    messagePartBean.PartId =  partId;
                    messagePartBean.PartName =  partName;
                    // Only these five image types are decoded. If several image or text parts
                    // exist, the last one read overwrites item.imageBitmap or item.content.
                    if (partType.equals("image/jpeg") || partType.equals("image/bmp")
                            || partType.equals("image/gif") || partType.equals("image/jpg")
                            || partType.equals("image/png")) {//判断类型是否是图片
                        item.imageBitmap = loadPartBitmap(context, partId);
                    } else if (partType.equals("text/plain")){//判断类型是否是文本
                        item.content = mmsPartCursor.getString(
                                mmsPartCursor.getColumnIndex("text"));
                    }
                    messagePartBeans.add(messagePartBean);
                }
                // Set only after the loop finishes, so an exception while reading any part leaves
                // the list unset, and a null part cursor does too.
                item.messagePartBeanArrayList = messagePartBeans;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mmsIdCursor != null) {
                mmsIdCursor.close();
            }
            if (mmsPartCursor != null) {
                mmsPartCursor.close();
            }
        }
        return item;
    }
}
