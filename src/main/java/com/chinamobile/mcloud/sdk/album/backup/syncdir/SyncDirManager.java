/*
 * Caches the sync directory rows of SyncDirTable in memory and answers lookups by catalog ID,
 * local path and catalog name. syncDirs stays null until reloadSyncDirs or loadSyncDirsIfNeeded
 * runs; until then, lookups return false, empty lists or a new SyncDirInfo. setSyncEnabled reloads
 * the cache itself, but insertSyncDirs and deleteSyncDir only write to the table, so callers must
 * reload afterwards. Two hard-coded catalog IDs are matched against image and video file types
 * respectively in getByLocalPath.
 */
package com.chinamobile.mcloud.sdk.album.backup.syncdir;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.base.api.patch.utils.FileUtil;
import com.chinamobile.mcloud.common.db.autosync.bean.SyncDirInfo;
import com.chinamobile.mcloud.common.db.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.SDCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步目录逻辑管理类
 */
public class SyncDirManager {
    private static final String TAG = SyncDirManager.class.getSimpleName();

    /**
     * 同步目录数据库数据，内存中维护一份，这个数据是缓存的，必须保持和数据库的数据同步
     */
    private List<SyncDirInfo> syncDirs;

    /**
     * Shared result list for getLocalPathsByCatalog; every call clears it, so a list returned
     * earlier changes under whoever still holds it.
     */
    private List<String> localPaths = new ArrayList<String>();
    
    /**
     * Shared result list for getSyncDirsByCatalog, with the same reuse as localPaths.
     */
    private List<SyncDirInfo> catalogDirs = new ArrayList<SyncDirInfo>();

    private SyncDirManager() {

    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        private static SyncDirManager INSTANCE = new SyncDirManager();
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static SyncDirManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 重新加载同步目录列表
     * <ul><b>该方法会重新从数据库中读取数据，高频率调用会影响性能</b></ul>
     *
     * @param context
     */
    public void reloadSyncDirs(Context context) {
        // Replaces the whole cache, which also discards any localSecondPath values that
        // getByLocalPath set on the old objects.
        syncDirs = SyncDirTable.getSyncDirList(context);
    }

    /**
     * 设置同步是否启用
     * <ul><b>这个方法会调整同步目录并同时设置状态</b></ul>
     *
     * @param context
     * @param enabled 是否需要启用同步
     */
    public void setSyncEnabled(Context context, boolean enabled) {
        //是否开启相册备份（图片目录与视频目录）
        SyncDirTable.updateSyncDir(context, "00019700101000000043", enabled);
        // Both album catalogs are always switched together with the same value.
        SyncDirTable.updateSyncDir(context, "00019700101000000044", enabled);
        if (enabled) {
            // 如果是启用，需要重新更新token，每次都要全量同步
            SyncDirTable.updateSyncDirToken(context, "00019700101000000043", 0);
            // Resetting the token to 0 is what makes the next sync a full one.
            SyncDirTable.updateSyncDirToken(context, "00019700101000000044", 0);
        }
        // Reloading keeps the cached isEnabled values equal to what was just written to the table.
        reloadSyncDirs(context);
    }


    /**
     * 存储同步目录
     *
     * @param context    上下文
     * @param itemList   同步目录列表
     * @param catalogID  同步目录的catalogID
     * @param syncToken  本次同步的token
     * @return 总条数
     */
    public long insertSyncDirs(Context context, List<FileBase> itemList,
                               String catalogID, long syncToken) {

        // Counts loop iterations, not rows confirmed inserted, so three items return 3 whatever
        // insertSyncDir did. Every row gets the same catalogID and syncToken and is marked
        // enabled.
        long totalConunt = 0;

        //逐一存入数据库
        for (int i = 0; i < itemList.size(); i++) {

            FileBase cinfo = itemList.get(i);
            SyncDirInfo syncDirInfo = new SyncDirInfo();
            syncDirInfo.setCatalogID(catalogID);
            syncDirInfo.setCatalogName(cinfo.getName());
            syncDirInfo.setEnabled(true);
            syncDirInfo.setLocalPath(cinfo.getPath());
            syncDirInfo.setSyncToken(syncToken);
            SyncDirTable.insertSyncDir(context, syncDirInfo);

            totalConunt ++;
        }

        return totalConunt;
    }
    
    
    /**
     * 删除同步目录
     *
     * @param context    上下文
     * @param catalogID  同步目录的catalogID
     * @return 总条数
     */
    public long deleteSyncDir(Context context, String catalogID) {

        // Passes on the table's return value; the cached syncDirs is not updated.
        return SyncDirTable.deleteSyncDir(context, catalogID);
    }

    /**
     * 按需加载同步目录列表
     * <ul><b>如果当前没有数据，才会从数据库中读取，如果已经存在，会使用内存数据</b></ul>
     *
     * @param context
     */
    public void loadSyncDirsIfNeeded(Context context) {
        // Only a null cache triggers a read, so an empty list loaded once is kept and never read
        // again.
        if (syncDirs == null) {
            syncDirs = SyncDirTable.getSyncDirList(context);
        }
    }

    /**
     * 获取同步目录列表
     *
     * @return
     */
    public List<SyncDirInfo> getSyncDirs() {
        // Returns the cached list itself, or null if it has not been loaded.
        return syncDirs;
    }

    /**
     * 返回是否至少有一个同步目录已启用
     *
     * @return
     */
    public boolean isAnyEnabled() {
        if (syncDirs != null) {
            for (SyncDirInfo item : syncDirs) {
                if (item.isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 通过CatalogID查找同步目录信息
     *
     * @param catalogID
     * @return SyncDirInfo. if null,返回一个对象
     */
    public SyncDirInfo getByCatalogId(String catalogID) {
        // Never returns null; an unknown ID or an unloaded cache yields a new SyncDirInfo. That is
        // why the null checks in isCatalogEnabled and getLocalPathByCatalogId never apply, and the
        // result comes from a fresh object's defaults.
        if (syncDirs != null) {
            SyncDirInfo item;
            for (int i = 0; i < syncDirs.size(); i++) {
                item = syncDirs.get(i);
                if (item.getCatalogID().equals(catalogID)) {
                    return item;
                }
            }
        }
        return new SyncDirInfo();
    }

    /**
     * 通过catalogId判断是否开启了同步
     *
     * @param catalogID
     * @return
     */
    public boolean isCatalogEnabled(String catalogID) {
        SyncDirInfo item = getByCatalogId(catalogID);
        return item == null ? false : item.isEnabled();
    }


    /**
     * 通过local path判断文件路径是否属于同步目录
     *
     * @param filePath 文件路径
     * @return
     */
    public boolean isPathEnabled(String filePath) {
        SyncDirInfo item = getByLocalPath(filePath);
        return item == null ? false : item.isEnabled();
    }

    /**
     * 通过文件在本地的绝对路径，查询所属的catalog和服务器路径
     *
     * @param localPath 文件的全路径
     * @return 同步目录信息。如果没找到，返回一个新建的对象
     */
    public SyncDirInfo getByLocalPath(String localPath) {
        // Rows are checked in list order and the first match wins. A file matches a row's local
        // path, or the SD card DCIM path, only if the row's catalog pairs with the file's type.
        // For example, with a row for /sdcard/DCIM under the image catalog,
        // /sdcard/DCIM/Camera/a.jpg matches, but /sdcard/DCIMX/a.jpg does not.
        if (syncDirs != null) {
            SyncDirInfo item;
            String itemPath;
            for (int i = 0; i < syncDirs.size(); i++) {
                item = syncDirs.get(i);


                itemPath = item.getLocalPath();
                // Appending "/" keeps sibling directories with the same prefix out of the match. A
                // null localPath throws NullPointerException here.
                if ((localPath.equals(itemPath) || localPath.startsWith(itemPath + "/"))) {
                    //把规则把图片和视频分开判断
                    if ((item.getCatalogID().equals("00019700101000000043") && FileUtil.isImageType(localPath)) || (item.getCatalogID().equals("00019700101000000044") && FileUtil.isVideoType(localPath))) {
                        return item;
                    }
                }
                //判断得到的文件在DCIM外的情况，如其他盘
                String SDPath = SDCardUtils.getSdcardforStore();
                if (SDPath != null) {
                    item.setlocalSecondPath(SDPath + File.separator + "DCIM");
                    String itemSecondPath = item.getlocalSecondPath();
                    //判断文件是否属于 DCIM
                    if ((localPath.equals(itemSecondPath) || localPath.startsWith(itemSecondPath + "/"))) {
                        //判断文件是否属于图库和视频
                        if ((item.getCatalogID().equals("00019700101000000043") && FileUtil.isImageType(localPath)) || (item.getCatalogID().equals("00019700101000000044") && FileUtil.isVideoType(localPath))) {
                            return item;
                        }
                    }
                }
            }
        }
        return new SyncDirInfo();
    }

    /**
     * 通过catalog ID获取本地的同步目录
     *
     * @param catalogID
     * @return
     */
    public String getLocalPathByCatalogId(String catalogID) {
        SyncDirInfo item = getByCatalogId(catalogID);
        return item == null ? null : item.getLocalPath();
    }
    
    /**
     * 通过路径获取catalogID
     *
     * @param Path
     * @return
     */
    public String getCatalogIdByPath(String Path) {
        SyncDirInfo item = getByLocalPath(Path);
        // Because getByLocalPath never returns null, an unmatched path gives the catalog ID of a
        // fresh SyncDirInfo, not "".
        return item == null ? "" : item.getCatalogID();
    }
    
    /**
     * 通过catalog ID获取本地的同步目录
     *
     * @param catalogID
     * @return
     */
    public List<String> getLocalPathsByCatalog(String catalogID) {
        localPaths.clear();
        if (syncDirs != null && syncDirs.size() > 0) {
            SyncDirInfo item = null;
            for (int i = 0; i < syncDirs.size(); i++) {
                item = syncDirs.get(i);
                // Null rows and rows with an empty ID are skipped here, whereas
                // getSyncDirsByCatalog calls getCatalogID().equals directly.
                if (item != null && !TextUtils.isEmpty(item.getCatalogID())
                        && item.getCatalogID().equals(catalogID)) {
                	localPaths.add(item.getLocalPath());
                }
            }
        }
        return localPaths;
    }
    
    /**
     * 通过catalog ID获取同步目录对象
     *
     * @param catalogID
     * @return
     */
    public List<SyncDirInfo> getSyncDirsByCatalog(String catalogID) {
        catalogDirs.clear();
        if (syncDirs == null || syncDirs.size() == 0) {
            return catalogDirs;
        }
        for (SyncDirInfo syncDirInfo : syncDirs) {
            if (syncDirInfo.getCatalogID().equals(catalogID)) {
                catalogDirs.add(syncDirInfo);
            }
        }
        return catalogDirs;
    }
    
    /**
     * 通过CatalogId和CatalogName查找同步目录信息
     *
     * @param catalogID
     * @param catalogName
     * @return 找到的同步目录信息，没找到时返回一个新建的对象
     */
    public SyncDirInfo getByCatalogAndName(String catalogID, String catalogName) {
    	SyncDirInfo item = new SyncDirInfo();
        if (syncDirs != null) {
            for (int i = 0; i < syncDirs.size(); i++) {
                SyncDirInfo dir = syncDirs.get(i);
                // Both the ID and the name must match exactly and case-sensitively.
                if (dir.getCatalogID().equals(catalogID) &&
                		dir.getCatalogName().equals(catalogName)) {
                    return dir;
                }
            }
        }
        return item;
    }
    
}
