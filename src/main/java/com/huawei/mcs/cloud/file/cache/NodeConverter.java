/*
 * Turns server catalog and content records into FileNode lists for callers. It also maps between
 * FileNode type and order enums and the integer codes those records and requests carry. Both list
 * builders always return a new list, never null. typeToInt and intToType are used as a pair:
 * contentsToNodes decodes each record's type with intToType.
 */
package com.huawei.mcs.cloud.file.cache;

import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.node.FileNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodeConverter {

    /**
     * A null array yields an empty list. Catalogs always become folder nodes (isFile false), and
     * only time, tag, ID and name are copied.
     */
    public static ArrayList<FileNode> catalogsToNodes(CatalogInfo[] catalogInfos) {
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        if (catalogInfos != null) {
            for (CatalogInfo catalog : catalogInfos) {
                FileNode node = new FileNode();
                node.createTime = catalog.createTime;
                node.eTag = catalog.dirEtag;
                node.isFile = false;
                node.id = catalog.catalogID;
                node.name = catalog.catalogName;
                node.updateTime = catalog.updateTime;
                nodes.add(node);
            }
        }

        return nodes;
    }

    /**
     * contentInfos must not be null, since it is iterated directly. Both branches copy the same
     * core fields and mark every node as a file. They differ only in how the extra fields map is
     * filled.
     */
    public static ArrayList<FileNode> contentsToNodes(List<ContentInfo> contentInfos, boolean needExif) {
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        if (needExif) {
            for (ContentInfo info : contentInfos) {
                FileNode node = new FileNode();
                node.createTime = info.uploadTime;
                node.digest = info.digest;
                node.eTag = info.fileEtag;
                node.isFile = true;
                node.id = info.contentID;
                node.name = info.contentName;
                node.parentID = info.parentCatalogId;
                node.size = info.contentSize;
                node.suffix = info.contentSuffix;
                node.thumbnailURL = info.thumbnailURL;
                node.bigThumbURL = info.bigthumbnailURL;
                node.type = intToType(info.contentType);
                node.updateTime = info.updateTime;
                node.version = info.fileVersion;
                nodes.add(node);

                // With needExif, every node gets a fields map holding the three present URLs and
                // safestate as a string, plus ExifCreateTime when exif data exists. The node was
                // already added to the list, and this assignment still reaches it through the
                // shared reference.
                Map<String, String> fields = new HashMap<String, String>();
                fields.put("presentURL", info.presentURL);
                fields.put("presentLURL", info.presentLURL);
                fields.put("presentHURL", info.presentHURL);
                fields.put("safestate", String.valueOf(info.safestate));
                if (info.exif != null)
                    fields.put("ExifCreateTime", info.exif.createTime);
                node.fields = fields;
            }
        } else {
            for (ContentInfo info : contentInfos) {
                FileNode node = new FileNode();
                node.createTime = info.uploadTime;
                node.digest = info.digest;
                node.eTag = info.fileEtag;
                node.isFile = true;
                node.id = info.contentID;
                node.name = info.contentName;
                node.parentID = info.parentCatalogId;
                node.size = info.contentSize;
                node.suffix = info.contentSuffix;
                node.thumbnailURL = info.thumbnailURL;
                node.bigThumbURL = info.bigthumbnailURL;
                node.type = intToType(info.contentType);
                node.updateTime = info.updateTime;
                node.version = info.fileVersion;
                // Without needExif, fields stays unset unless exif data exists, and then it holds
                // only ExifCreateTime.
                if (info.exif != null) {
                    Map<String, String> fields = new HashMap<String, String>();
                    fields.put("ExifCreateTime", info.exif.createTime);
                    node.fields = fields;
                }
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Null, and any type without a case below, keep the -1 default. The listed codes round-trip
     * through intToType except searchByExt: photo becomes 1 and back to photo, document becomes 99
     * and back to document by the default case, but searchByExt becomes 0 and comes back as
     * document.
     */
    public static int typeToInt(FileNode.Type type) {
        int typeInt = -1;
        if (type == null)
            return typeInt;
        switch (type) {
            case photo:
                typeInt = 1;
                break;
            case audio:
                typeInt = 2;
                break;
            case video:
                typeInt = 3;
                break;
            case document:
                typeInt = 99;
                break;
            case searchByExt:
                typeInt = 0;
                break;
        }
        return typeInt;
    }

    /**
     * Returns 0 for the ascending orders (name, createdate, updatedate, phototime) and 1 for the
     * reversed ones. Null and any unlisted order also give 1, so an unspecified order means 1, not
     * 0.
     */
    public static int orderToInt(FileNode.Order order) {
        int orderInt = 1;
        if (order == null)
            return orderInt;
        switch (order) {
            case createdate:
            case updatedate:
            case name:
            case phototime:
                orderInt = 0;
                break;
            case name_revers:
            case updatedate_revers:
            case createdate_revers:
            default:
                orderInt = 1;
                break;
        }
        return orderInt;
    }

    /**
     * Only 1, 2 and 3 have their own types. Every other code, including 0, 99 and negatives, falls
     * to document.
     */
    public static FileNode.Type intToType(int typeInt) {
        FileNode.Type type;
        switch (typeInt) {
            case 1:
                type = FileNode.Type.photo;
                break;
            case 2:
                type = FileNode.Type.audio;
                break;
            case 3:
                type = FileNode.Type.video;
                break;
            default:
                type = FileNode.Type.document;
                break;
        }
        return type;
    }
}
