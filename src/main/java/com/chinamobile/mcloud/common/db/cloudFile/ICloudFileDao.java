/*
 * Declares the schema and access contract for a local SQLite cache of cloud-disk file and folder
 * entries. It holds the table name, the create-table SQL, column names and index statements, plus
 * integer codes for content type, share state and sort order that the query and update methods
 * take as arguments. Implementations save, update, delete and query rows by file id or by parent
 * catalog id. Two setter methods register observers that supply a document filter type string and
 * a sort order.
 */
package com.chinamobile.mcloud.common.db.cloudFile;

import android.provider.BaseColumns;

import com.chinamobile.mcloud.common.entity.CloudFileInfoModel;
import com.chinamobile.mcloud.common.entity.CloudFileTokenBean;

import java.util.List;

/**
 * 云盘文件表操作接口
 */
public interface ICloudFileDao{
    /**用于标示所有内容*/
    int CONTENT_TYPE_ALL = 0;
    /**用于标示图片*/
    int CONTENT_TYPE_IMAGE = 1;
    /**用于标示音乐*/
    int CONTENT_TYPE_MUSIC = 2;
    /**用于标示视频*/
    int CONTENT_TYPE_VIDEO = 3;
    /**用于标示其他*/
    int CONTENT_TYPE_OTHERS = 4;
    /**用于标示文档*/
    int CONTENT_TYPE_DOCUMENT = 5;
    /**用于标示安装包*/
    int CONTENT_TYPE_SOFTWARE = 12;
    /**
     * Type codes are not contiguous: 12 and 13 follow 5, and this combined image-and-video code is
     * separate from image 1 and video 3. A range check such as type <= 5 would therefore miss the
     * last two codes.
     */
    int CONTENT_TYPE_IMAGE_AND_VIDEO = 13;

    /**未分享*/
    int NO_SHARE = 0;
    /**链接分享*/
    int LINK_SHARE = 1;
    /**点对点分享*/
    int POINT_SHARE = 2;
    /**链接和点对点分享*/
    int LINK_AND_POINT_SHARE = 3;

    /**按时间从小到大排序*/
    int ORDER_BY_TIME = 0;
    /**按大小从小到大排序*/
    int ORDER_BY_SIZE = 1;
    /**按名字从小到大排序*/
    int ORDER_BY_NAME = 2;
    /**按时间从大到小排序*/
    int ORDER_BY_TIME_DESC = 10;
    /**按名字从大到小排序*/
    int ORDER_BY_NAME_DESC = 12;

    /**云盘文件表*/
    String TABLE_NAME = "cloudfileinfo";

    /**云盘文件表建表语句*/
    String CREATE_TABLE = "create table " + TABLE_NAME + "("
            + Column._ID + " INTEGER primary key autoincrement,"
            + Column.PARENT_CATALOG_ID + " text,"
            + Column.FILE_ID + " text,"
            + Column.NAME + " text,"
            + Column.UPDATE_TIME + " integer,"
            + Column.SIZE + " integer,"
            + Column.BIG_THUMBNAIL_URL + " text,"
            + Column.THUMBNAIL_URL + " text,"
            + Column.DIGEST + " text,"
            + Column.LOCAL_PATH + " text,"
            + Column.IS_FILE_FLAG + " text,"
            + Column.TOTAL_NUM + " integer,"
            + Column.FIXED_DIR + " integer,"
            + Column.ETAG + " integer,"
            + Column.ETAG_CHANGE_FLAG + " text,"
            + Column.ISSHARED + " text,"
            + Column.CONTENT_TYPE + " integer,"
            + Column.NAME_ORDER_KEY + " text,"
            + Column.SYNTOKEN + " integer,"
            + Column.SHARETYPE + " integer,"
            + Column.PRESENTHURL + " text,"
            + Column.PRESENTLURL + " text,"
            + Column.PRESENTURL + " text,"
            + Column.TRANSFERSTATE + " integer,"
            + Column.GETDISK_UPDATE_TIME + " integer,"
            + Column.SAFESTATE + " integer,"
            + Column.SNAPSHOTTOKEN + " integer,"
            + Column.GETDISK_NODES_COUNT + " integer default -1,"  //默认值为-1，这样可以区分和0是不一样的
            + Column.UPLOAD_TIME + " integer,"
            + Column.CREATE_TIME + " text"
            + ")";
    /**
     * Default projection for reading rows. It omits _ID, NAME_ORDER_KEY, SYNTOKEN and
     * SNAPSHOTTOKEN, even though the table has them. Its order also differs from CREATE_TABLE, so
     * cursors built from it should be read by column name, not by table position.
     */
    String[] ALL_COLUMNS = {
            Column.PARENT_CATALOG_ID,
            Column.FILE_ID,
            Column.NAME,
            Column.UPDATE_TIME,
            Column.SIZE,
            Column.BIG_THUMBNAIL_URL,
            Column.THUMBNAIL_URL,
            Column.DIGEST,
            Column.LOCAL_PATH,
            Column.IS_FILE_FLAG,
            Column.TOTAL_NUM,
            Column.ETAG,
            Column.ETAG_CHANGE_FLAG,
            Column.CONTENT_TYPE,
            Column.FIXED_DIR,
            Column.ISSHARED,
            Column.SHARETYPE,
            Column.PRESENTHURL,
            Column.PRESENTLURL,
            Column.PRESENTURL,
            Column.TRANSFERSTATE,
            Column.GETDISK_UPDATE_TIME,
            Column.GETDISK_NODES_COUNT,
            Column.SAFESTATE,
            Column.UPLOAD_TIME,
            Column.CREATE_TIME
    };
    /**
     * Two-column projection holding only the id and the file/folder flag. It suits reads that need
     * identity and kind but not the full row.
     */
    String[] FILE_COLUMNS = {Column.FILE_ID,Column.IS_FILE_FLAG};

    /**
     * The column is written as the literal "fileID" rather than Column.FILE_ID, so renaming that
     * column means editing this string too. Plain CREATE INDEX fails in SQLite if the index
     * already exists, so it must run once, after CREATE_TABLE.
     */
    String CREATE_FILE_INDEX = "CREATE INDEX idx_cloudfileinfo_fileid ON "+ TABLE_NAME +" (fileID)";
    /**
     * Indexes the parent column that per-folder listing and counting methods filter on. The same
     * run-once rule as the file index applies.
     */
    String CREATE_FOLDER_INDEX = "CREATE INDEX idx_cloudfileinfo_folderid ON "+ TABLE_NAME +" (parentCatalogID)";

    /**
     * Extends BaseColumns, which supplies _ID ("_id"); CREATE_TABLE uses it as the autoincrement
     * primary key.
     */
    interface Column extends BaseColumns {
        /**云盘文件列：父目录id*/
        String PARENT_CATALOG_ID = "parentCatalogID";
        /**云盘文件列：文件id*/
        String FILE_ID = "fileID";
        /**云盘文件列：文件名*/
        String NAME = "name";
        /**云盘文件列：文件更新时间*/
        String UPDATE_TIME = "updateTime";
        /**云盘文件列：大小*/
        String SIZE = "size";
        /**云盘文件列：大缩略图URL*/
        String BIG_THUMBNAIL_URL = "bigthumbnailURL";
        /**云盘文件列：缩略图URL*/
        String THUMBNAIL_URL = "thumbnailURL";
        /**云盘文件列：摘要*/
        String DIGEST = "digest";
        /**云盘文件列：本地路径*/
        String LOCAL_PATH = "localPath";
        /**云盘文件列：是否是文件*/
        String IS_FILE_FLAG = "isFileFlag";
        /**云盘文件列：总数量*/
        String TOTAL_NUM = "totalNum";
        /**云盘文件列：名字排序键*/
        String NAME_ORDER_KEY = "nameOrderKey";
        /**云盘文件列：同步token*/
        String SYNTOKEN = "syncToken";
        /**云盘文件列：安全状态*/
        String SAFESTATE = "safestate";
        /**云盘文件列：分享类型*/
        String SHARETYPE = "shareType";
        /**
         * All three of these columns are created as text and are included in ALL_COLUMNS.
         */
        String PRESENTHURL = "presentHURL";
        String PRESENTLURL = "presentLURL";
        String PRESENTURL = "presentURL";

        /**云盘文件列：是否固定目录*/
        String FIXED_DIR = "isfixeddir";
        /**云盘文件列：etag*/
        String ETAG = "etag";
        /**云盘文件列：etagchngflag*/
        String ETAG_CHANGE_FLAG = "etagchngflag";
        /**云盘文件列：内容类型*/
        String CONTENT_TYPE = "contenttype";
        /**云盘文件列：是否共享*/
        String ISSHARED = "isshared";
        /**下载文件传输中状态*/
        String TRANSFERSTATE = "transferstate";
        /**文件列表更新时间*/
        String GETDISK_UPDATE_TIME = "getDiskUpdateTime";
        /**文件列表包含文件个数*/
        String GETDISK_NODES_COUNT = "getDiskNodesCount";
        /**snapshotToken*/
        String SNAPSHOTTOKEN = "snapshotToken";
        /**上传到云盘日期*/
        String UPLOAD_TIME = "uploadTime";
        /**创建时间*/
        String CREATE_TIME = "createTime";
    }

    /**
     * Registers a callback whose filterType() supplies a string at the time the implementation
     * reads it, rather than a value fixed at registration.
     */
    public void setDocumentFilterTypeObserver(DocumentFilterTypeObserver observer);
    public interface DocumentFilterTypeObserver{
        String filterType();
    }

    /**
     * Registers a callback whose getOrder() returns an int sort code. The ORDER_BY_* constants
     * above are the codes this interface defines: ascending codes are 0–2, while descending time
     * is 10 and descending name is 12.
     */
    public void setFileManagerOrderObserver(FileManagerOrderObserver observer);
    public interface FileManagerOrderObserver{
        int getOrder();
    }

    /**停止数据保存*/
    public void stopSaveData();
    /**云盘文件信息保存*/
    public void saveCloudFileInfo(CloudFileInfoModel model);
    /**云盘文件信息批量保存*/
    public boolean saveCloudFileInfos(List<CloudFileInfoModel> list);
    /**根据指定文件id更新文件名*/
    public void updateName(String fileID,String name);

    /**
     * Moves a batch of entries under a new parent catalog. The boolean result reports whether the
     * batch update succeeded.
     */
    public boolean updateParentId(List<String> fileIDs, String newParentId);

    /**
     * shareType takes one of the share codes 0–3; LINK_AND_POINT_SHARE (3) marks both link and
     * point-to-point sharing.
     */
    public void updateShareType(String[] fileIDs,int shareType);

    /**
     * 更新所有表格的SysToken字段
     */
    void updateAllSyncToken(long syncToken);

    /**
     * Stores a catalog's token bean; getTokenByCatalogId reads it back for the same catalogId.
     */
    public void updateCatalogToken(final String catalogId, final CloudFileTokenBean filetokenBean);

    /**根据文件id或者文件夹id 删除*/
    public void deleteCloudFileInfo(String id,boolean isFolder);
    /**批量删除*/
    public boolean deleteCloudFileInfos(String[] fileIDs,String[] folderIDs);
    /**根据文件夹id获取分页列表*/
    List<CloudFileInfoModel> getCatalogList(String parentCatalogID, int orderCondition, int page, int pageSize);
    /**
     * Overload without paging arguments, taking only a catalog id and a sort code.
     */
    List<CloudFileInfoModel> getCatalogList(String catalogId, int orderBy);
    /**
     * The GETDISK_NODES_COUNT column defaults to -1, so -1 means no count has been recorded, while
     * 0 means a recorded empty folder.
     */
    int getGetDiskNodesCount(String catalogId);

    /**
     * Single entry point that records a catalog's node count, whether a row for that catalog
     * exists yet or not.
     */
    void insertOrUpdateGetDiskInfo(String catalogId, int nodesCount);

    /**
     * type is a CONTENT_TYPE_* code and orderCondition is an ORDER_BY_* code; page and pageSize
     * select one slice of the result.
     */
    List<CloudFileInfoModel> getCloudFileInfosByDir(String catalogId, int type, int orderCondition, int page, int pageSize);
    /**
     * beginTime is a long, matching the integer time columns in the table.
     */
    List<CloudFileInfoModel> getCloudFileInfosByDate(String catalogId, int type, int orderCondition, long beginTime, int page, int pageSize);
    public List<CloudFileInfoModel> getCloudFileInfos(String parentCatalogID, int type, int orderCondition, int page, int pageSize);
    List<CloudFileInfoModel> getCloudFileInfosByCatalogId(String catalogId);
    public CloudFileTokenBean getTokenByCatalogId(final String catalogId);
    /**
     * Looks up the entry for the parent of the given catalog.
     */
    public CloudFileInfoModel getParentCatalogInfo(String catalogId);
    /**
     * Returns the chain of parent entries above the given model.
     */
    public List<CloudFileInfoModel> getAllParentInfo(CloudFileInfoModel model);
    /**
     * 获取指定id的文件信息
     * @param fileId 文件id
     */
    public CloudFileInfoModel getCloudFileInfoById(String fileId);
    /**根据文件名获取云盘文件信息*/
    public List<CloudFileInfoModel> getCloudFileInfosByFileName(final String name);
    /**获取云盘文件个数*/
    public int getCloudFileCount(String parentCatalogID,int type);
    /**获取云盘文件夹个数*/
    public int getCloudFileCountByDir(String parentCatalogID,int type);
    /**根据父id获取里面的记录数*/
    public int getCountByCatalogId(String catalogId);
    /**根据文件id获取文件信息或文件夹信息*/
    public boolean isCloudFileInfoExite(String id);
    /**根据索引(index)获取文件信息*/
    CloudFileInfoModel getCloudFileByIndex(String parentCatalogID, int type,int orderCondition,int index);

    /**
     * type is a CONTENT_TYPE_* code, counted within one catalog.
     */
    int getFileCountByType(String catalogId, int type);

    int getCatalogCount(String catalogId);

    long getGetDiskTime(String catalogId);
}
