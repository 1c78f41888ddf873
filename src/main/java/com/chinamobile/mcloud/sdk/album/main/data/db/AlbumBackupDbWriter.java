/*
 * Writes a FileBase's backup fields into the local backup database of the phone number stored in
 * Preferences. updateBackupRecord picks the table from the file type, maps the FileBase to
 * ContentValues, and updates the rows whose content ID and digest both match.
 */
package com.chinamobile.mcloud.sdk.album.main.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.preference.Preferences;

public class AlbumBackupDbWriter {
    public static boolean updateBackupRecord(Context context, int fileType, FileBase fileBase) {
        // Because the number comes from Preferences, this call may replace the shared
        // AlbumBackupDbHelper if another number's database was open.
        String phoneNumber = Preferences.getInstance(context).getPhoneNumber();
        SQLiteDatabase db = AlbumBackupDbHelper.getInstance(context, phoneNumber).getWritableDatabase();

        String table = tableNameOf(fileType);

        ContentValues values = toContentValues(fileBase);
        String whereClause = AlbumBackupTable.AlbumBackupColumns.contentIdColumn + " =? and " + AlbumBackupTable.AlbumBackupColumns.digestColumn + " =?";
        String[] whereArgs = new String[]{
                fileBase.getContentID(), fileBase.getDigest()
        };
        // Only existing rows are updated; if no row matches the content ID and digest, nothing is
        // inserted and the method returns false. Every matching row receives the same values.
        int id = db.update(table, values, whereClause, whereArgs);

        values.clear();
        return id > 0;
    }

    /**
     * 备份图片、视频的记录
     */
    private static ContentValues toContentValues(FileBase fileBase) {
        // The localPath column is filled from getPath(). The path and uploadPath columns are not
        // written, so an update leaves their stored values.
        ContentValues values = new ContentValues();
        values.put(AlbumBackupTable.AlbumBackupColumns.bigThumbnailUrlColumn, fileBase.getBigThumbnailUrl());
        values.put(AlbumBackupTable.AlbumBackupColumns.contentIdColumn, fileBase.getContentID());
        values.put(AlbumBackupTable.AlbumBackupColumns.digestColumn, fileBase.getDigest());
        values.put(AlbumBackupTable.AlbumBackupColumns.localPathColumn, fileBase.getPath());
        values.put(AlbumBackupTable.AlbumBackupColumns.nameColumn, fileBase.getName());
        values.put(AlbumBackupTable.AlbumBackupColumns.parentCatalogIdColumn, fileBase.getParentCatalogID());
        values.put(AlbumBackupTable.AlbumBackupColumns.presentHurlColumn, fileBase.getPresentHURL());
        values.put(AlbumBackupTable.AlbumBackupColumns.presentLurlColumn, fileBase.getPresentLURL());
        values.put(AlbumBackupTable.AlbumBackupColumns.presentUrlColumn, fileBase.getPresentURL());
        values.put(AlbumBackupTable.AlbumBackupColumns.sizeColumn, fileBase.getSize());
        values.put(AlbumBackupTable.AlbumBackupColumns.thumbnailUrlColumn, fileBase.getThumbnailUrl());
        values.put(AlbumBackupTable.AlbumBackupColumns.updateTimeColumn, fileBase.getUpdateTime());
        values.put(AlbumBackupTable.AlbumBackupColumns.transferStateColumn, fileBase.getState());
        values.put(AlbumBackupTable.AlbumBackupColumns.fileTypeColumn, fileBase.getFileType());
        return values;
    }

    private static String tableNameOf(int fileType) {
        // Type 1 maps to the picture table and type 3 to the video table; any other type returns
        // null.
        String tableName = null;
        switch (fileType) {
            case 1:
                tableName = AlbumBackupTable.pictureTable;
                break;
            case 3:
                tableName = AlbumBackupTable.videoTable;
                break;

        }
        return tableName;
    }

}
