package com.huawei.mcs.cloud.file.node;

import java.util.Map;

/**
 * One cloud catalog or file as the file and transfer operations hand it to callers.
 */
public class FileNode {

    /** Content kinds (NodeConverter maps them to the server's type codes). */
    public enum Type {
        all, photo, audio, video, document, application, searchByExt
    }

    /** Sort order of a listing. */
    public enum Order {
        name, name_revers, createdate, createdate_revers, updatedate, updatedate_revers, phototime
    }

    /** Whether a listing is synced with the server first. */
    public enum SyncType {
        noSync, forceSync
    }

    public String id;
    public String name;
    public String parentID;
    public String fullPathInID;
    public String remotePath;
    public String localPath;
    public boolean isFile;
    public Type type;
    public long size;
    public String suffix;
    public String digest;
    public long eTag;
    public long version;
    public String createTime;
    public String updateTime;
    public String thumbnailURL;
    public String bigThumbURL;
    public Map<String, String> fields;
    public String localThumbPath;
    public String shareParentID;
    /** Catalog level below the root (catalogs only). */
    public int dirLevel;
    /** A fixed system catalog (catalogs only). */
    public boolean isFixed;
    /** The catalog changed on the server since it was last listed (catalogs only). */
    public boolean isNeedUpdate;
    /** The server wants the file's content (no copy it already holds). */
    public boolean isNeedUpload;
}
