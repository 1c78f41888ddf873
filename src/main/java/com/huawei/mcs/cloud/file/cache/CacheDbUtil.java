/*
 * Translates between the local cache tables for catalogs (folders) and contents (files) and the
 * FileNode objects callers work with, and writes server catalog and content data back into those
 * tables. A remote path is resolved to a node by its shape: a leading slash means a full-path
 * lookup, a trailing slash means a catalog id (preset ids are first mapped to real ids, from
 * PresetCacheDb or by a blocking server request), and anything else is a content id. Listing reads
 * folder and file children of one catalog from the two tables and joins them into one page, with
 * the table order set by the sort order. The save methods derive each record's remote full path
 * from its cached parent and keep the old directory etag so nodes can report a needed refresh. All
 * database access goes through McsContext.getContext(), and the root catalog id is built from
 * config plus the static userRootId.
 */
package com.huawei.mcs.cloud.file.cache;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.file.cache2.PresetCacheDb;
import com.huawei.mcs.cloud.file.cache2.FolderCacheTableDb;
import com.huawei.mcs.cloud.file.cache2.FolderViewFileCacheTableDb;
import com.huawei.mcs.cloud.file.cache2.model.CatalogRecord;
import com.huawei.mcs.cloud.file.cache.db.model.ContentRecord;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.data.catalogs.CatalogArrayHolder;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.operation.FolderPresetSetter;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.ObjectFactory;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless apart from userRootId; every method is static and reads the Android context from
 * McsContext on each call.
 */
public class CacheDbUtil
{
	/**
	 * Suffix of the root catalog id (appended to the "user_nduid" config value) and base of the
	 * path used when getFileNodeByRemotePath gets an empty path; it keeps its initial value unless
	 * config supplies a non-empty id.
	 */
	private static String userRootId = "";
    /**
     * Runs once at class load, so a later change to the "hiCloud_userroot_id" config value is not
     * seen by this class.
     */
    static
    {
        // The local shadows the field, so the field is assigned only through the class name below.
        String userRootId = McsConfig.get("hiCloud_userroot_id");
        if (!StringUtil.isNullOrEmpty(userRootId))
        {
            CacheDbUtil.userRootId = userRootId;
        }
    }

    /**
     * Delegates with child set to true; results are identical to the two-argument form.
     */
    public static FileNode getFileNodeByRemotePath(String remotePath)
    {
        return getFileNodeByRemotePath(remotePath, true);
    }

    /**
     * Returns null when there is no context, when remotePath is null, when a preset id cannot be
     * mapped, or when a full-path lookup misses both tables. For the id forms it never returns
     * null on a cache miss: it builds a bare node holding only the id and the file/folder flag, so
     * callers can still address the item by id. Examples: "/Photos/" is a path lookup, "12345/"
     * looks up catalog "12345", "67890" looks up content "67890".
     */
    public static FileNode getFileNodeByRemotePath(String remotePath, boolean child)
    {
        Logger.d("CacheDbUtil", "getFileNodeByRemotePath,remotePath = " + remotePath);

        FileNode fileNode = null;

        if (McsContext.getContext() == null)
        {
            Logger.e("CacheDbUtil", "getFileNodeByRemotePath, context is null");
        }
        else if (remotePath == null)
        {
            Logger.e("CacheDbUtil", "getFileNodeByRemotePath, remotePath is null");
        }
        else
        {
            // An empty path stands for the root; it is rewritten with a trailing slash so it is
            // handled by the catalog-id branch rather than as a content id.
            if ("".equals(remotePath))
            {
                remotePath = CacheDbUtil.userRootId + "/";
            }
            // remotePath
            if (remotePath.startsWith("/"))
            {
                // First try the path as given, then without the leading slash, because
                // saveCatalogInfos stores the root path as "" and so children of the root get
                // paths like "Photos/" with no leading slash; "/Photos/" only matches through the
                // second lookup.
                fileNode = getFileNodeFromCache(remotePath);
                if (fileNode == null)
                {
                    fileNode = getFileNodeFromCache(remotePath.substring(1));
                }
            }
            // catalogid
            else if (!remotePath.startsWith("/") && remotePath.endsWith("/"))
            {
                // Drops the trailing slash, e.g. "12345/" becomes catalog id "12345".
                String catalogId = remotePath.substring(0, remotePath.length() - 1);
                // Only ids listed in the "hiCloud_Folder_Preset_ID" config value are treated as
                // preset ids needing translation; any other id is used directly as a catalog id.
                if (!TextUtils.isEmpty(McsConfig.get("hiCloud_Folder_Preset_ID"))
                        && FolderPresetSetter.containsId(McsConfig.get("hiCloud_Folder_Preset_ID"), catalogId))
                {
                    // queryCatalogIdByPresetId
                    String catalogIdByPresetId = PresetCacheDb.queryCatalogIdByPresetId(McsContext.getContext(),
                            catalogId);
                    Logger.d("CacheDbUtil", "queryCatalogIdByPresetId from db, catalogId = " + catalogIdByPresetId);
                    // A mapping cached earlier by fetchCatalogIdFromServer is found here, so the
                    // network request happens only the first time a preset id is resolved.
                    if (TextUtils.isEmpty(catalogIdByPresetId))
                    {
                        // Blocks the calling thread on an HTTP request; a null or empty answer
                        // ends the whole lookup with null instead of a placeholder node.
                        catalogId = fetchCatalogIdFromServer(catalogId);
                        Logger.d("CacheDbUtil", "getCatalogInfos from server, catalogId = " + catalogId);
                        if (TextUtils.isEmpty(catalogId))
                        {
                            return null;
                        }
                    }
                    else
                    {
                        catalogId = catalogIdByPresetId;
                    }
                }
                // From here catalogId is the real catalog id, whether it came straight from the
                // path or through the preset mapping.
                CatalogRecord folderCache = FolderCacheTableDb.queryByCatalogId(McsContext.getContext(), catalogId);
                if (folderCache == null)
                {
                    // Cache miss: the placeholder has only id and isFile set; name, path and the
                    // other fields stay at their FileNode defaults.
                    fileNode = new FileNode();
                    fileNode.id = catalogId;
                    fileNode.isFile = false;
                }
                else
                {
                    fileNode = catalogRecordToNode(folderCache);
                }
            }
            // contentid
            else
            {
                // The whole string is the content id here, since it has neither a leading nor a
                // trailing slash.
                ContentRecord folderView = FolderViewFileCacheTableDb.queryByContentId(McsContext.getContext(),
                        remotePath);
                if (folderView == null)
                {
                    // As with catalogs, a miss still yields a node carrying the id, marked as a
                    // file.
                    fileNode = new FileNode();
                    fileNode.id = remotePath;
                    fileNode.isFile = true;
                }
                else
                {
                    fileNode = contentRecordToNode(folderView);
                }
            }
        }

        return fileNode;
    }

    /**
     * Catalogs are searched before contents, so a path matching both tables yields the folder
     * node; null means neither table has a row with that full path.
     */
    private static FileNode getFileNodeFromCache(String remotePath)
    {
        FileNode fileNode = null;
        CatalogRecord folderCache = FolderCacheTableDb.queryByRemoteFullpath(McsContext.getContext(), remotePath);
        if (folderCache == null)
        {
            ContentRecord folderView = FolderViewFileCacheTableDb.queryByRemoteFullpath(McsContext.getContext(),
                    remotePath);
            if (folderView == null)
            {
                fileNode = null;
            }
            else
            {
                fileNode = contentRecordToNode(folderView);
            }
        }
        else
        {
            fileNode = catalogRecordToNode(folderCache);
        }
        return fileNode;
    }

    /**
     * Asks the server for the catalog behind a preset id with one synchronous XML POST, records
     * the preset-to-catalog mapping in PresetCacheDb and returns the first returned catalog's id.
     * Returns null when no user account is configured, on any response code other than 200, when
     * the response holds no catalogs, or when any exception is thrown, since exceptions are caught
     * and only printed.
     */
    private static String fetchCatalogIdFromServer(String catalogId)
    {
        Logger.d("CacheDbUtil", "synGetCatalogInfos");

        String resultCatalogId = null;
        // Without a configured account no request is made at all.
        String account = McsConfig.get("user_account");
        if (!TextUtils.isEmpty(account))
        {
            try
            {
                URL url = new URL(McsConfig.get("")
                        + "richlifeApp/devapp/saes_nd.ICatalog");
                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set here, in milliseconds; reading the response uses
                // the connection's default behaviour.
                httpConn.setConnectTimeout(10000);
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
                httpConn.setUseCaches(false);
                httpConn.setRequestMethod("POST");
                httpConn.addRequestProperty("Accept",
                        "text/html,application/xhtml+xml,application/xml;");
                httpConn.addRequestProperty("Accept-Charset", "UTF-8");
                httpConn.addRequestProperty("Connection", "keep-alive");

                httpConn.addRequestProperty("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));
                if (!StringUtil.isNullOrEmpty(McsConfig.get("AppChannel")))
                {
                    httpConn.addRequestProperty("", McsConfig.get("AppChannel"));
                }
                // The config value is cast to Boolean; with the given default of true the gzip
                // header is sent unless config says otherwise.
                if ((Boolean) McsConfig.getObjectConvert("Mcs_GZip_Response", true))
                {
                    httpConn.addRequestProperty("Accept-Encoding", "gzip,deflate");
                }
                httpConn.addRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                // The request is authorized with the configured key sent as the raw Authorization
                // header value.
                httpConn.addRequestProperty("Authorization",
                        McsConfig.get("user_author_key"));

                StringBuffer xml = new StringBuffer();
                xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                xml.append("<getCatalogInfos>");
                xml.append("<getCatalogInfosReq>");
                xml.append("").append(catalogId).append("");
                xml.append("<account>").append(account).append("</account>");
                xml.append(
                        "<pageToken><order>0</order><orderField>0</orderField><startRange>1</startRange><endRange>-1</endRange></pageToken>");
                xml.append("</getCatalogInfosReq>");
                xml.append("</getCatalogInfos>");

                // Encoded as UTF-8 to match the charset declared in the Content-Type header.
                byte[] postData = xml.toString().getBytes("UTF-8");

                OutputStream out = httpConn.getOutputStream();
                out.write(postData);
                out.flush();
                out.close();

                // getResponseCode waits for the server; any non-200 code skips parsing and leaves
                // the result null.
                int code = httpConn.getResponseCode();
                if (code == 200)
                {
                    InputStream is = httpConn.getInputStream();
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    // Copies the body 1024 bytes at a time until read returns -1 at end of stream,
                    // then decodes it as UTF-8.
                    for (int len = -1; (len = is.read(buffer)) != -1;)
                    {
                        bao.write(buffer, 0, len);
                    }
                    String xmlData = bao.toString("UTF-8");

                    bao.close();

                    // Builds a CatalogArrayHolder from the response text; any of its nested levels
                    // may be missing, hence the null checks that follow.
                    ObjectFactory factory = new ObjectFactory();
                    CatalogArrayHolder retParam = factory.create(CatalogArrayHolder.class,
                            xmlData);

                    if (retParam != null && retParam.array != null && retParam.array.catalogs != null
                            && retParam.array.catalogs.length > 0)
                    {
                        // Only the first catalog in the response is used; any further entries are
                        // ignored.
                        CatalogInfo catalogInfo = retParam.array.catalogs[0];
                        // Storing the mapping lets the next resolution of this preset id be
                        // answered by PresetCacheDb without a request.
                        PresetCacheDb.insertPreset(McsContext.getContext(), catalogInfo, catalogId);
                        resultCatalogId = catalogInfo.catalogID;
                    }
                }
            }
            catch (Exception e)
            {
                // The failure is only printed; resultCatalogId stays null and the caller treats
                // that as an unresolved preset.
                e.printStackTrace();
            }
        }
        return resultCatalogId;
    }

    /**
     * Returns the row id from FolderViewFileCacheTableDb.insert, or -1 when there is no context or
     * the record is null.
     */
    public static long insertContentRecord(ContentRecord fileNode)
    {
        long rowId = -1L;
        if (McsContext.getContext() == null)
        {
            Logger.e("CacheDbUtil", "getFileNodeByRemotePath, context is null");
        }
        else if (fileNode == null)
        {
            Logger.e("CacheDbUtil", "insertDbCache, fileNode is null");
        }
        else
        {
            rowId = FolderViewFileCacheTableDb.insert(McsContext.getContext(), fileNode);
        }
        return rowId;
    }

    /** The cached file or catalog with this id, or null when the cache holds neither. */
    public static FileNode getFileNodeById(String id)
    {
        if (McsContext.getContext() == null || id == null)
        {
            return null;
        }
        // The contents table is checked before the catalogs table, so an id present in both yields
        // a file node; a row whose own id is null counts as a miss.
        ContentRecord content = FolderViewFileCacheTableDb.queryByContentId(McsContext.getContext(), id);
        if (content != null && content.contentId != null)
        {
            return contentRecordToNode(content);
        }
        CatalogRecord catalog = FolderCacheTableDb.queryByCatalogId(McsContext.getContext(), id);
        if (catalog != null && catalog.catalogID != null)
        {
            return catalogRecordToNode(catalog);
        }
        return null;
    }

    /**
     * Builds a folder node from a cached catalog row; isFixed is true only for sysFlag 1.
     */
    private static FileNode catalogRecordToNode(CatalogRecord folderViewFolderCacheModel)
    {
        FileNode fileNodeD = new FileNode();
        fileNodeD.isFile = false;
        fileNodeD.isFixed = folderViewFolderCacheModel.sysFlag == 1;

        // isNeedUpdate compares the current etag with the one kept from the previous save.
        // Example: a stored etag of "5" and a new server etag of "6" saved through
        // saveCatalogInfos gives dirEtag "6" and dirEtagOld "5", so isNeedUpdate is true; on a
        // first save both hold the same value and it is false. When dirEtag is null the flag keeps
        // its FileNode default.
        if (folderViewFolderCacheModel.dirEtag != null)
        {
            fileNodeD.isNeedUpdate = !folderViewFolderCacheModel.dirEtag
                    .equals(folderViewFolderCacheModel.dirEtagOld);
        }
        // Converts the stored integer type through NodeConverter.
        fileNodeD.type = NodeConverter.intToType(folderViewFolderCacheModel.catalogType);
        fileNodeD.dirLevel = folderViewFolderCacheModel.catalogLevel;
        fileNodeD.name = folderViewFolderCacheModel.catalogName;
        fileNodeD.createTime = folderViewFolderCacheModel.createTime;
        fileNodeD.updateTime = folderViewFolderCacheModel.updateTime;
        fileNodeD.remotePath = folderViewFolderCacheModel.remoteFullpath;
        fileNodeD.id = folderViewFolderCacheModel.catalogID;
        fileNodeD.parentID = folderViewFolderCacheModel.parentCatalogID;
        return fileNodeD;
    }

    /**
     * Builds a file node from a cached content row; the upload time becomes the node's createTime.
     */
    private static FileNode contentRecordToNode(ContentRecord contentRecord)
    {
        FileNode fileNode = new FileNode();
        fileNode.isFile = true;
        fileNode.type = NodeConverter.intToType(contentRecord.contentType);
        fileNode.name = contentRecord.contentName;
        fileNode.createTime = contentRecord.uploadTime;
        fileNode.updateTime = contentRecord.updateTime;
        fileNode.size = contentRecord.contentSize;
        fileNode.digest = contentRecord.digest;
        fileNode.remotePath = contentRecord.remoteFullpath;
        fileNode.thumbnailURL = contentRecord.thumbnailUrl;
        // reserver1 holds the big thumbnail URL, as filled in by saveContentInfos and
        // saveContentInfoArray.
        fileNode.bigThumbURL = contentRecord.reserver1;
        // The version is stored as text; null becomes 0, and text that is not a number makes
        // Long.valueOf throw NumberFormatException.
        fileNode.version = (contentRecord.fileVersion == null) ? 0 : Long.valueOf(
                contentRecord.fileVersion).longValue();
        fileNode.id = contentRecord.contentId;
        fileNode.parentID = contentRecord.parentCatalogId;
        return fileNode;
    }

    /**
     * Returns an array of the same length as paths, resolved one by one with
     * getFileNodeByRemotePath, so entries can be null; a null paths array gives null.
     */
    public static FileNode[] getFileNodesByPaths(String[] paths)
    {
        FileNode[] fileNodes = null;
        if (paths == null)
        {
            Logger.e("CacheDbUtil", "getFileNodeListByPath, path is null");
        }
        else
        {
            fileNodes = new FileNode[paths.length];
            for (int i = 0; i < paths.length; i++)
            {
                fileNodes[i] = getFileNodeByRemotePath(paths[i]);
            }
        }
        return fileNodes;
    }

    /**
     * Lists the cached children of the catalog named by catalogPath (any form
     * getFileNodeByRemotePath accepts). Returns null when there is no context or the catalog is
     * not cached, otherwise an array that may be empty. endRange 0 means all children; otherwise
     * beginRange and endRange are a 1-based inclusive range over the combined list of both tables.
     */
    public static FileNode[] listFileNodes(String catalogPath, int beginRange, int endRange, FileNode.Order orderby)
    {
        // The integer decides which table comes first: 0 puts folders before files, any other
        // value files before folders; orderby itself is still passed to each query for sorting
        // within a table.
        int order = NodeConverter.orderToInt(orderby);
        FileNode[] fileNodes = null;
        if (McsContext.getContext() == null)
        {
            Logger.e("CacheDbUtil", "getFileNodeListByPath, context is null");
        }
        else
        {
            // Resolution may go through a preset id and so may make a blocking server request.
            CatalogRecord folderViewParentCache = findCatalogRecord(McsContext.getContext(), catalogPath);
            if (folderViewParentCache == null || folderViewParentCache.catalogID == null)
            {
                Logger.e("CacheDbUtil", "getFileNodeListByPath, no catalogPath, catalogPath = " + catalogPath);
            }
            else
            {

                // These empty lists are replaced by query results that may be null, which is why
                // each loop below checks for null.
                List<CatalogRecord> FolderChildren = new ArrayList<CatalogRecord>();
                List<ContentRecord> FolderViewChildren = new ArrayList<ContentRecord>();
                List<FileNode> nodeList = new ArrayList<FileNode>();
                if (endRange == 0)// endRange == 0: all children, no paging
                {
                    if (order == 0)
                    {
                        // Both tables are read in full and their results appended with folders
                        // first.
                        FolderChildren = FolderCacheTableDb.queryAllChildrenSorted(
                                McsContext.getContext(), folderViewParentCache.catalogID, orderby);
                        FolderViewChildren = FolderViewFileCacheTableDb.queryByParentId(
                                McsContext.getContext(), folderViewParentCache.catalogID, orderby);
                        if (FolderChildren != null)
                        {
                            for (CatalogRecord folderViewChild : FolderChildren)
                            {
                                nodeList.add(catalogRecordToNode(folderViewChild));
                            }
                        }
                        if (FolderViewChildren != null)
                        {
                            for (ContentRecord folderViewFile : FolderViewChildren)
                            {
                                nodeList.add(contentRecordToNode(folderViewFile));
                            }
                        }
                    }
                    else
                    {
                        // The same full read with files first.
                        FolderViewChildren = FolderViewFileCacheTableDb.queryByParentId(
                                McsContext.getContext(), folderViewParentCache.catalogID, orderby);
                        FolderChildren = FolderCacheTableDb.queryAllChildrenSorted(
                                McsContext.getContext(), folderViewParentCache.catalogID, orderby);
                        if (FolderViewChildren != null)
                        {
                            for (ContentRecord folderViewFile : FolderViewChildren)
                            {
                                nodeList.add(contentRecordToNode(folderViewFile));
                            }
                        }
                        if (FolderChildren != null)
                        {
                            for (CatalogRecord folderViewChild : FolderChildren)
                            {
                                nodeList.add(catalogRecordToNode(folderViewChild));
                            }
                        }
                    }
                }
                else
                {
                    // Converts the 1-based inclusive range into a size and a zero-based start
                    // position, e.g. begin 21 and end 30 give pageSize 10 and pageNumber 20.
                    int pageSize = endRange - beginRange + 1;
                    int pageNumber = beginRange - 1;

                    if (order == 0)
                    {
                        FolderChildren = FolderCacheTableDb.queryChildrenPageSorted(
                                McsContext.getContext(), folderViewParentCache.catalogID, pageNumber, pageSize,
                                orderby);
                        // An empty first table result means the page starts past all folders, so
                        // the file query starts at pageNumber minus the folder count. Example: 25
                        // folders and range 31 to 40 give file start 30 - 25 = 5 with size 10.
                        if (FolderChildren == null || FolderChildren.isEmpty())
                        {
                            int folderViewChildrenSize = FolderCacheTableDb
                                    .countChildren(McsContext.getContext(), folderViewParentCache.catalogID);
                            int folderViewFilePageNumber = pageNumber - folderViewChildrenSize;
                            FolderViewChildren = FolderViewFileCacheTableDb.queryPage(
                                    McsContext.getContext(), folderViewParentCache.catalogID,
                                    folderViewFilePageNumber, pageSize, orderby);
                        }
                        else if (FolderChildren.size() < pageSize)
                        {
                            int folderViewFilePageNumber = 0;
                            int folderViewFilePageSize = pageSize - FolderChildren.size();
                            FolderViewChildren = FolderViewFileCacheTableDb.queryPage(
                                    McsContext.getContext(), folderViewParentCache.catalogID,
                                    folderViewFilePageNumber, folderViewFilePageSize, orderby);
                        }

                        // When the folder page was full the file list stays empty, so the page
                        // holds only folders.
                        if (FolderChildren != null)
                        {
                            for (CatalogRecord folderViewChild : FolderChildren)
                            {
                                nodeList.add(catalogRecordToNode(folderViewChild));
                            }
                        }
                        if (FolderViewChildren != null)
                        {
                            for (ContentRecord folderViewFile : FolderViewChildren)
                            {
                                nodeList.add(contentRecordToNode(folderViewFile));
                            }
                        }
                    }
                    else
                    {
                        // Mirror of the folder-first paging with the tables swapped: files fill
                        // the page first and folders continue where the files run out.
                        FolderViewChildren = FolderViewFileCacheTableDb.queryPage(
                                McsContext.getContext(), folderViewParentCache.catalogID, pageNumber, pageSize,
                                orderby);
                        if (FolderViewChildren == null || FolderViewChildren.isEmpty())
                        {
                            // Counts files under the catalog so the folder position is shifted
                            // past all files.
                            int folderViewChildrenSize = FolderViewFileCacheTableDb
                                    .countByParentId(McsContext.getContext(), folderViewParentCache.catalogID);
                            int folderViewFilePageNumber = pageNumber - folderViewChildrenSize;
                            FolderChildren = FolderCacheTableDb.queryChildrenPageSorted(
                                    McsContext.getContext(), folderViewParentCache.catalogID, folderViewFilePageNumber,
                                    pageSize, orderby);
                        }
                        else if (FolderViewChildren.size() < pageSize)
                        {
                            // A partial file page is topped up from the first folders.
                            int folderViewFilePageNumber = 0;
                            int folderViewFilePageSize = pageSize - FolderViewChildren.size();
                            FolderChildren = FolderCacheTableDb.queryChildrenPageSorted(
                                    McsContext.getContext(), folderViewParentCache.catalogID, folderViewFilePageNumber,
                                    folderViewFilePageSize, orderby);
                        }

                        if (FolderViewChildren != null)
                        {
                            for (ContentRecord folderViewFile : FolderViewChildren)
                            {
                                nodeList.add(contentRecordToNode(folderViewFile));
                            }
                        }
                        if (FolderChildren != null)
                        {
                            for (CatalogRecord folderViewChild : FolderChildren)
                            {
                                nodeList.add(catalogRecordToNode(folderViewChild));
                            }
                        }
                    }
                }
                // Folder-first or file-first, the array keeps the order in which the two tables
                // were appended.
                fileNodes = nodeList.toArray(new FileNode[nodeList.size()]);
            }
        }
        return fileNodes;
    }

    /**
     * Resolves remotePath to a node and then re-reads the catalog table by the node's id, or by
     * its remote path when it has no id. A content-id path or an uncached catalog gives null,
     * because the catalog query then finds no row. The context argument is used only for these two
     * queries; the resolution itself uses McsContext.
     */
    public static CatalogRecord findCatalogRecord(Context context, String remotePath)
    {
        FileNode fileNode = getFileNodeByRemotePath(remotePath);
        CatalogRecord folderViewFolderCacheModel = null;
        if (fileNode != null)
        {
            if (!StringUtil.isNullOrEmpty(fileNode.id))
            {
                folderViewFolderCacheModel = FolderCacheTableDb.queryByCatalogId(context, fileNode.id);
            }
            else if (!StringUtil.isNullOrEmpty(fileNode.remotePath))
            {
                folderViewFolderCacheModel = FolderCacheTableDb.queryByRemoteFullpath(context, fileNode.remotePath);
            }
        }
        return folderViewFolderCacheModel;
    }

    /**
     * Writes server content entries into the content table: entries flagged moved or tombstoned
     * have their cached row deleted, every other entry is rebuilt as a record and saved. When
     * isRestory is true the name is taken as-is; otherwise the suffix is appended, e.g. "report"
     * and "pdf" become "report.pdf".
     */
    public static void saveContentInfos(List<ContentInfo> contentInfoList, String catalogId, String catalogPath,
            boolean isRestory)
    {
        for (ContentInfo contentInfo : contentInfoList)
        {
            // A moved entry is only removed here; it is not written under its new parent by this
            // method.
            if (contentInfo.moved == 1)
            {
                FolderViewFileCacheTableDb.deleteByContentId(McsContext.getContext(), contentInfo.contentID);
                continue;
            }
            if (contentInfo.tombstoned == 1)
            {
                FolderViewFileCacheTableDb.deleteByContentId(McsContext.getContext(), contentInfo.contentID);
                continue;
            }

            ContentRecord node = new ContentRecord();
            node.contentId = contentInfo.contentID;
            if (isRestory)
            {
                node.contentName = contentInfo.contentName;
                node.contentType = CommonUtil.getFileTypeCode(contentInfo.contentName);
            }
            else
            {
                node.contentName = contentInfo.contentName + "." + contentInfo.contentSuffix;
                node.contentType = CommonUtil.getFileTypeCode(contentInfo.contentName
                        + "." + contentInfo.contentSuffix);
            }
            node.contentSize = contentInfo.contentSize;
            // The sort key is the lowercased bare name, without the suffix appended above.
            node.contentSort = contentInfo.contentName.toLowerCase();
            node.digest = contentInfo.digest;
            node.fileEtag = String.valueOf(contentInfo.fileEtag);
            node.fileVersion = String.valueOf(contentInfo.fileVersion);
            node.parentCatalogId = contentInfo.parentCatalogId;
            // Files directly under the root (id from "user_nduid" plus userRootId) get just their
            // name as the path, matching the root's own path of "".
            if (node.parentCatalogId.equals(McsConfig.getObject("user_nduid")
                    + CacheDbUtil.userRootId))
            {
                node.remoteFullpath = "" + node.contentName;
            }
            else
            {
                // Otherwise the path is the cached parent's path followed by the name, e.g.
                // "Photos/" and "a.jpg" give "Photos/a.jpg"; an uncached parent leaves the path as
                // "".
                CatalogRecord catalogRecord = FolderCacheTableDb.queryByCatalogId(McsContext.getContext(),
                        contentInfo.parentCatalogId);
                if (catalogRecord != null)
                {
                    node.remoteFullpath = catalogRecord.remoteFullpath + node.contentName;
                }
                else
                {
                    node.remoteFullpath = "";
                }
            }
            node.thumbnailUrl = contentInfo.thumbnailURL;
            node.reserver1 = contentInfo.bigthumbnailURL;
            node.updateTime = contentInfo.updateTime;
            node.uploadTime = contentInfo.uploadTime;

            FolderViewFileCacheTableDb.save(McsContext.getContext(), node);
        }
    }

    /**
     * Saves an array of content entries without the moved or tombstoned checks, the suffix
     * handling or the root special case of saveContentInfos; names are stored as given. A null
     * array is ignored.
     */
    public static void saveContentInfoArray(ContentInfo[] contentInfoList)
    {
        if (contentInfoList != null)
        {
            for (ContentInfo contentInfo : contentInfoList)
            {
                ContentRecord node = new ContentRecord();
                node.contentId = contentInfo.contentID;
                node.contentName = contentInfo.contentName;
                node.contentSort = contentInfo.contentName.toLowerCase();
                node.contentSize = contentInfo.contentSize;
                node.contentType = CommonUtil.getFileTypeCode(contentInfo.contentName);
                node.digest = contentInfo.digest;
                node.fileEtag = String.valueOf(contentInfo.fileEtag);
                node.fileVersion = String.valueOf(contentInfo.fileVersion);
                node.parentCatalogId = contentInfo.parentCatalogId;
                node.thumbnailUrl = contentInfo.thumbnailURL;
                node.reserver1 = contentInfo.bigthumbnailURL;
                node.updateTime = contentInfo.updateTime;
                node.uploadTime = contentInfo.uploadTime;
                // The path again comes from the cached parent's path plus the name, or "" when the
                // parent is not cached.
                CatalogRecord catalogRecord = FolderCacheTableDb.queryByCatalogId(McsContext.getContext(),
                        contentInfo.parentCatalogId);
                if (catalogRecord != null)
                {
                    node.remoteFullpath = catalogRecord.remoteFullpath + node.contentName;
                }
                else
                {
                    node.remoteFullpath = "";
                }
                FolderViewFileCacheTableDb.save(McsContext.getContext(), node);
            }
        }
    }

    /**
     * Writes server catalog entries into the catalog table. Moved or tombstoned entries have their
     * cached folder tree deleted; every other entry is saved with its derived path, the sync time
     * and the previous etag, and then the paths of its cached descendants are rewritten. Each
     * record's parent must already be cached for it to get a non-empty path, so entries are
     * handled in list order.
     */
    public static void saveCatalogInfos(List<CatalogInfo> catalogList, String ownerAccount,
            String outLink, String nextSyncToken, long syncTime)
    {
        for (CatalogInfo catalogInfo : catalogList)
        {
            if (catalogInfo.moved == 1)
            {
                FolderCacheTableDb.deleteFolderTree(McsContext.getContext(), catalogInfo.catalogID);
                continue;
            }
            else if (catalogInfo.tombstoned == 1)
            {
                FolderCacheTableDb.deleteFolderTree(McsContext.getContext(), catalogInfo.catalogID);
                continue;
            }

            CatalogRecord node = new CatalogRecord();
            node.catalogID = catalogInfo.catalogID;
            node.catalogLevel = catalogInfo.catalogLevel;
            node.catalogName = catalogInfo.catalogName;
            node.catalogSort = catalogInfo.catalogName.toLowerCase();
            node.catalogType = catalogInfo.catalogType;
            node.dirEtag = String.valueOf(catalogInfo.dirEtag);
            // The sync token is set only when one is given; otherwise the field keeps the
            // CatalogRecord default.
            if (!StringUtil.isNullOrEmpty(nextSyncToken))
            {
                node.syncToken = nextSyncToken;
            }
            node.sysFlag = catalogInfo.isFixedDir;
            node.updateTime = catalogInfo.updateTime;
            node.createTime = catalogInfo.createTime;
            // The sync time is stored as text and read back by getLocalUpdateTime.
            node.localUpdateTime = String.valueOf(syncTime);
            node.parentCatalogID = catalogInfo.parentCatalogID;

            // The root catalog always gets the path "".
            if (catalogInfo.catalogID.equals(McsConfig.get("user_nduid")
                    + CacheDbUtil.userRootId))
            {
                node.remoteFullpath = "";
            }
            else
            {
                CatalogRecord parentFolderViewFolderCacheModel = FolderCacheTableDb.queryByCatalogId(
                        McsContext.getContext(), catalogInfo.parentCatalogID);
                // A child gets its parent's path plus its name and a slash only when the parent is
                // cached with a non-empty path, e.g. "Photos/" and "Trips" give "Photos/Trips/";
                // in every other case the path is "".
                if (parentFolderViewFolderCacheModel != null
                        && !StringUtil.isNullOrEmpty(parentFolderViewFolderCacheModel.remoteFullpath))
                {
                    node.remoteFullpath = parentFolderViewFolderCacheModel.remoteFullpath + catalogInfo.catalogName + "/";
                }
                else
                {
                    node.remoteFullpath = "";
                }
            }
            // The previous row is read before the save below so its etag can become dirEtagOld;
            // reading after saving would return the new etag and isNeedUpdate would always be
            // false.
            CatalogRecord cursorEntity = FolderCacheTableDb.queryByCatalogId(McsContext.getContext(),
                    catalogInfo.catalogID);
            if (cursorEntity != null)
            {
                node.dirEtagOld = cursorEntity.dirEtag;
            }
            else
            {
                node.dirEtagOld = String.valueOf(catalogInfo.dirEtag);
            }
            FolderCacheTableDb.save(McsContext.getContext(), node);
            // Rewrites descendant paths to follow this catalog's path, so a renamed or moved
            // folder also updates the cached paths beneath it.
            removeSubCatalogs(node.catalogID, node.remoteFullpath);

        }
    }

    /**
     * Walks the cached subtree under parentId depth first and updates each descendant's stored
     * path; despite the name it deletes nothing. Each child gets remoteFullPath plus its name and
     * a slash, e.g. "Photos/" gives child "Photos/Trips/" and grandchild "Photos/Trips/Day1/".
     */
    public static void removeSubCatalogs(String parentId, String remoteFullPath)
    {
        List<CatalogRecord> cacheList = FolderCacheTableDb.queryChildren(McsContext.getContext(), parentId);
        if (cacheList != null)
        {
            for (CatalogRecord entity : cacheList)
            {
                String newRemoteFullPath ;
                // The root catalog keeps the path "" even if it appears as a child.
                if (entity.catalogID.equals(McsConfig.get("user_nduid")
                        + CacheDbUtil.userRootId))
                {
                    newRemoteFullPath = "";
                }
                else
                {
                    newRemoteFullPath = remoteFullPath + entity.catalogName + "/";
                }
                FolderCacheTableDb.updateRemoteFullpath(McsContext.getContext(), entity.catalogID, newRemoteFullPath);

                // Recursion depth equals the depth of the cached subtree.
                removeSubCatalogs(entity.catalogID, newRemoteFullPath);
            }
        }
    }

    /**
     * Saves an array of catalogs like saveCatalogInfos but without the moved or tombstoned
     * deletions, the root special case or a sync token; a null array is ignored.
     */
    public static void saveCatalogInfoArray(CatalogInfo[] catalogList, long syncTime)
    {
        if (catalogList != null)
        {
            for (CatalogInfo cCatalog : catalogList)
            {
                CatalogRecord node = new CatalogRecord();
                node.catalogID = cCatalog.catalogID;
                node.catalogLevel = cCatalog.catalogLevel;
                node.catalogName = cCatalog.catalogName;
                node.catalogSort = cCatalog.catalogName.toLowerCase();
                node.catalogType = cCatalog.catalogType;
                node.dirEtag = String.valueOf(cCatalog.dirEtag);
                node.sysFlag = cCatalog.isFixedDir;
                node.updateTime = cCatalog.updateTime;
                node.createTime = cCatalog.createTime;
                node.localUpdateTime = String.valueOf(syncTime);
                node.parentCatalogID = cCatalog.parentCatalogID;

                CatalogRecord parentFolderViewFolderCacheModel = FolderCacheTableDb.queryByCatalogId(
                        McsContext.getContext(), cCatalog.parentCatalogID);
                // Unlike saveCatalogInfos, any cached parent is used even with an empty path, so a
                // child of a parent whose path is "" gets just "Name/".
                if (parentFolderViewFolderCacheModel != null)
                {
                    node.remoteFullpath = parentFolderViewFolderCacheModel.remoteFullpath + cCatalog.catalogName + "/";
                }
                else
                {
                    node.remoteFullpath = "";
                }
                // Read before saving so dirEtagOld holds the etag of the previous save.
                CatalogRecord cursorEntity = FolderCacheTableDb.queryByCatalogId(McsContext.getContext(),
                        cCatalog.catalogID);
                if (cursorEntity != null)
                {
                    node.dirEtagOld = cursorEntity.dirEtag;
                }
                else
                {
                    node.dirEtagOld = String.valueOf(cCatalog.dirEtag);
                }
                FolderCacheTableDb.save(McsContext.getContext(), node);
                // Propagates this catalog's path to its cached descendants.
                removeSubCatalogs(node.catalogID, node.remoteFullpath);
            }
        }
    }

    /**
     * Returns the stored local update time for a catalog, or 0 when there is no context, the id is
     * null, the catalog is not cached or the value is empty; text that is not a number makes
     * Long.parseLong throw NumberFormatException.
     */
    public static long getLocalUpdateTime(String catalogID)
    {
        long localUpdateTime = 0L;
        if (McsContext.getContext() == null)
        {
            Logger.e("CacheDbUtil", "getLocalUpdateTime, context is null");
        }
        else if (catalogID == null)
        {
            Logger.e("CacheDbUtil", "getLocalUpdateTime, catalogID is null");
        }
        else
        {
            CatalogRecord folderViewFolderCacheModel = null;
            folderViewFolderCacheModel = FolderCacheTableDb.queryByCatalogId(McsContext.getContext(), catalogID);
            if (folderViewFolderCacheModel == null)
            {
                Logger.e("CacheDbUtil", "folderViewFolderCacheModel is null");
            }
            else
            {
                String localUpdateTimeStr = folderViewFolderCacheModel.localUpdateTime;
                if (StringUtil.isNullOrEmpty(localUpdateTimeStr))
                {
                    Logger.e("CacheDbUtil", "localUpdateTime is null or empty");
                }
                else
                {
                    localUpdateTime = Long.parseLong(localUpdateTimeStr);
                }
            }
        }

        return localUpdateTime;
    }

    /**
     * Despite the name, the value is written to the local update time column, so
     * getLocalUpdateTime reads it back while getCatalogSyncToken does not.
     */
    public static void setCatalogSyncToken(String catalogId, long token)
    {
        if (McsContext.getContext() == null)
        {
            Logger.e("CacheDbUtil", "getCatalogSycnToken, context is null");
        }
        else if (catalogId == null)
        {
            Logger.e("CacheDbUtil", "getCatalogSycnToken, catalogID is null");
        }
        else
        {
            FolderCacheTableDb.updateLocalUpdateTime(McsContext.getContext(), catalogId, String.valueOf(token));
        }
    }

    /**
     * Reads the syncToken column, written by saveCatalogSyncToken and by saveCatalogInfos; it
     * returns 0 in the same cases as getLocalUpdateTime, and text that is not a number makes
     * Long.parseLong throw NumberFormatException.
     */
    public static long getCatalogSyncToken(String catalogId)
    {
        long syncToken = 0L;
        if (McsContext.getContext() == null)
        {
            Logger.e("CacheDbUtil", "getCatalogSycnToken, context is null");
        }
        else if (catalogId == null)
        {
            Logger.e("CacheDbUtil", "getCatalogSycnToken, catalogID is null");
        }
        else
        {
            CatalogRecord folderViewFolderCacheModel = null;

            folderViewFolderCacheModel = FolderCacheTableDb.queryByCatalogId(McsContext.getContext(), catalogId);

            if (folderViewFolderCacheModel == null)
            {
                Logger.e("CacheDbUtil", "folderViewFolderCacheModel is null");
            }
            else
            {
                String syncTokenStr = folderViewFolderCacheModel.syncToken;
                if (StringUtil.isNullOrEmpty(syncTokenStr))
                {
                    Logger.e("CacheDbUtil", "syncToken is null or empty");
                }
                else
                {
                    syncToken = Long.parseLong(syncTokenStr);
                }
            }
        }
        return syncToken;
    }

    /**
     * Takes the token before the catalog id, the reverse of setCatalogSyncToken, and writes the
     * syncToken column that getCatalogSyncToken reads.
     */
    public static void saveCatalogSyncToken(long syncToken, String catalogId)
    {
        if (McsContext.getContext() == null)
        {
            Logger.e("CacheDbUtil", "saveCatalogSycnToken, context is null");
        }
        else if (catalogId == null)
        {
            Logger.e("CacheDbUtil", "saveCatalogSycnToken, catalogID is null");
        }
        else
        {
            FolderCacheTableDb.updateSyncToken(McsContext.getContext(), catalogId, String.valueOf(syncToken));
        }
    }

}
