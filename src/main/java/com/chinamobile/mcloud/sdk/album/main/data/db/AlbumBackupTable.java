/*
 * Defines the names and CREATE statements of the two backup tables, one for pictures and one for
 * videos. AlbumBackupDbHelper runs the statements in onCreate, and AlbumBackupDbWriter updates the
 * tables. Both tables use the same column set from AlbumBackupColumns, so one ContentValues
 * mapping fits either.
 */
package com.chinamobile.mcloud.sdk.album.main.data.db;

import android.provider.BaseColumns;

public interface AlbumBackupTable {
    String pictureTable = "album_backup_picture_table";
    String videoTable = "album_backup_video_table";
    /**
     * Extends BaseColumns for the _id name, which both CREATE statements declare as an
     * autoincrement primary key.
     */
    interface AlbumBackupColumns extends BaseColumns {
        String contentIdColumn = "contentID";
        String nameColumn = "name";
        String pathColumn = "path";
        String updateTimeColumn = "updateTime";
        String parentCatalogIdColumn = "parentCatalogID";
        String sizeColumn = "size";
        String bigThumbnailUrlColumn = "bigThumbnailUrl";
        String thumbnailUrlColumn = "thumbnailURL";
        String digestColumn = "digest";
        String localPathColumn = "localPath";
        String presentHurlColumn = "presentHURL";
        String presentLurlColumn = "presentLURL";
        String presentUrlColumn = "presentURL";
        /**
         * The stored name is all lower case, unlike the constant's name; SQLite matches column
         * names without regard to case.
         */
        String transferStateColumn = "transferstate";
        String fileTypeColumn = "fileType";
        String uploadPathColumn = "uploadPath";
    }

    /**
     * updateTime and size are declared long, which SQLite gives NUMERIC affinity because the type
     * name contains no INT. fileType is declared text. No column is unique, so the same content ID
     * can appear in more than one row.
     */
    String createPictureTableSql = "create table "
            + pictureTable
            + "(_id INTEGER primary key autoincrement,"
            + AlbumBackupColumns.parentCatalogIdColumn + " text,"
            + AlbumBackupColumns.contentIdColumn + " text,"
            + AlbumBackupColumns.pathColumn + " text,"
            + AlbumBackupColumns.nameColumn + " text,"
            + AlbumBackupColumns.updateTimeColumn + " long,"
            + AlbumBackupColumns.sizeColumn + " long,"
            + AlbumBackupColumns.bigThumbnailUrlColumn + " text,"
            + AlbumBackupColumns.thumbnailUrlColumn + " text,"
            + AlbumBackupColumns.digestColumn + " text,"
            + AlbumBackupColumns.localPathColumn + " text,"
            + AlbumBackupColumns.presentHurlColumn + " text,"
            + AlbumBackupColumns.presentLurlColumn + " text,"
            + AlbumBackupColumns.presentUrlColumn + " text,"
            + AlbumBackupColumns.fileTypeColumn + " text,"
            + AlbumBackupColumns.uploadPathColumn + " text,"
            + AlbumBackupColumns.transferStateColumn + " integer)";
    /**
     * Same columns and types as the picture table, so a record written for one type fits the other
     * table's layout.
     */
    String createVideoTableSql = "create table "
            + videoTable
            + "(_id INTEGER primary key autoincrement,"
            + AlbumBackupColumns.parentCatalogIdColumn + " text,"
            + AlbumBackupColumns.contentIdColumn + " text,"
            + AlbumBackupColumns.pathColumn + " text,"
            + AlbumBackupColumns.nameColumn + " text,"
            + AlbumBackupColumns.updateTimeColumn + " long,"
            + AlbumBackupColumns.sizeColumn + " long,"
            + AlbumBackupColumns.bigThumbnailUrlColumn + " text,"
            + AlbumBackupColumns.thumbnailUrlColumn + " text,"
            + AlbumBackupColumns.digestColumn + " text,"
            + AlbumBackupColumns.localPathColumn + " text,"
            + AlbumBackupColumns.presentHurlColumn + " text,"
            + AlbumBackupColumns.presentLurlColumn + " text,"
            + AlbumBackupColumns.presentUrlColumn + " text,"
            + AlbumBackupColumns.fileTypeColumn + " text,"
            + AlbumBackupColumns.uploadPathColumn + " text,"
            + AlbumBackupColumns.transferStateColumn + " integer)";
}
