/*
 * Serializable data model for one cloud file or folder. It carries identity, names, times, size,
 * thumbnail and preview URLs, share and search attributes, and local, upload and download paths,
 * mostly through plain getters and setters. Identity is the fileID: equals and hashCode use only
 * that field, and the same field marks the placeholder create-new-folder item. Selection is gated
 * by the editable flag, and getDownloadPath chooses between the temporary and the final download
 * path depending on whether the temporary file exists. A static factory builds the root catalog
 * entry, and contentType2String turns the content type into a sixteen-character flag string.
 */
package com.chinamobile.mcloud.common.entity;

import android.content.Context;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.StringUtils;

import java.io.Serializable;

public class CloudFileInfoModel implements Serializable{
	/**
	 * Java serialization compares this id on deserialization, so changing it makes previously
	 * serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	
	public static final int TRANSFERSATE_OK = 3;
	/**
	 * Public field that also has accessors, so it can be changed either way; it defaults to 0.
	 */
	public int timeSortingNumber = 0;
	
	/**
	 * Package-private, like several fields below, so classes in this package can read and write it
	 * directly as well as through the accessors; it starts at 0.
	 */
	int shareType;
	
	private boolean isLast;
	
	private boolean isFirst;

	public int getTimeSortingNumber() {
		return timeSortingNumber;
	}

	public void setTimeSortingNumber(int timeSortingNumber) {
		this.timeSortingNumber = timeSortingNumber;
	}

	public boolean isLast() {
		return isLast;
	}


	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}


	public boolean isFirst() {
		return isFirst;
	}


	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	private String searchRootId;
    private String searchDate;

	public String getSearchRootId() {
        return searchRootId;
    }


    public void setSearchRootId(String searchRootId) {
        this.searchRootId = searchRootId;
    }

    private boolean isOverallSearch;

    public String getSearchDate() {
        return searchDate;
    }


    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public boolean isOverallSearch() {
        return isOverallSearch;
    }


    public void setOverallSearch(boolean overallSearch) {
        isOverallSearch = overallSearch;
    }

	private int safeState;
	
	public int getSafeState() {
		return safeState;
	}

	public void setSafeState(int safeState) {
		this.safeState = safeState;
	}
	

	/**
     * 后缀名
     */
    private String suffixUrl;
    
	public String getSuffixUrl() {
		return suffixUrl;
	}

	public void setSuffixUrl(String suffixUrl) {
		this.suffixUrl = suffixUrl;
	}


	private int ShareLevel;
	
	public int getShareLevel() {
		return ShareLevel;
	}

	public void setShareLevel(int shareLevel) {
		ShareLevel = shareLevel;
	}

	private String descrition;
	
	public String getDescrition() {
		return descrition;
	}

	public void setDescrition(String descrition) {
		this.descrition = descrition;
	}

	private boolean isShareHaveChildFile;
	
	
	
	public boolean isShareHaveChildFile() {
		return isShareHaveChildFile;
	}
	
	public static final int READ_ROLE = 2;
	public static final int WRITE_ROLE = 1;
	
	public static final int FILE_SYSTEM = 1;

	private int subflag;
	
	public int getSubflag() {
		return subflag;
	}

	public void setSubflag(int subflag) {
		this.subflag = subflag;
	}

	int itemType;
	
	
	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	private int recommflag;
	
	public int getRecommflag() {
		return recommflag;
	}

	public void setRecommflag(int recommflag) {
		this.recommflag = recommflag;
	}

	public void setShareHaveChildFile(boolean isShareHaveChildFile) {
		this.isShareHaveChildFile = isShareHaveChildFile;
	}
	
	private int transferstate;
	public static final int PUBLIC_SHARETYPE_5 = 5;
	public static final int PUBLIC_SHARETYPE_6 = 6;


	public int getTransferstate() {
		return transferstate;
	}

	public void setTransferstate(int transferstate) {
		this.transferstate = transferstate;
	}

	private String presentHURL;
	private String presentLURL;
	private String presentURL;
	
	public String getPresentHURL() {
		return presentHURL;
	}

	public void setPresentHURL(String presentHURL) {
		this.presentHURL = presentHURL;
	}

	public String getPresentLURL() {
		return presentLURL;
	}

	public void setPresentLURL(String presentLURL) {
		this.presentLURL = presentLURL;
	}

	public String getPresentURL() {
		return presentURL;
	}

	public void setPresentURL(String presentURL) {
		this.presentURL = presentURL;
	}
	private int role;
	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

    private boolean isReaded;


    public boolean isReaded() {
        return isReaded;
    }

    public void setReaded(boolean readed) {
        isReaded = readed;
    }

    private boolean isLockfast;
    
    public boolean isLockfast() {
		return isLockfast;
	}

	public void setLockfast(boolean isLockfast) {
		this.isLockfast = isLockfast;
	}

	private boolean isFromTimeline;//是否是时间轴的数据

    public boolean isFromTimeline() {
		return isFromTimeline;
	}

    public int getShareType() {
        return this.shareType;
	}

    public void setShareType(int shareType) {
        this.shareType = shareType;
	}

    public void setFromTimeline(boolean isFromTimeline) {
		this.isFromTimeline = isFromTimeline;
	}

	private String downloadPath; //下载的文件保存路径
	
	private String tempDownloadPath;//下载的临时路径
	

	private String uploadPath;
	
	private int moved;
	/**
	 * Returns tempDownloadPath only when the caller passes true and FileUtils.isFileExist reports
	 * that the path exists; otherwise it returns downloadPath. The existence check runs first,
	 * even when the flag is false. Example: the temp file exists and the flag is true, giving the
	 * temp path; the same file with the flag false gives downloadPath; the flag true but the temp
	 * file gone also gives downloadPath.
	 */
	public String getDownloadPath(boolean isFromSelectedPaths) {
		if (FileUtils.isFileExist(tempDownloadPath) && isFromSelectedPaths) {
			return tempDownloadPath;
		} else {
			return downloadPath;
		}
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	/**
	 * Writes tempDownloadPath even though the parameter is named downloadPath; getDownloadPath
	 * prefers this path only once the file exists on disk.
	 */
	public void setTempDownloadPath(String downloadPath) {
		this.tempDownloadPath = downloadPath;
	}


	public String getTempDownloadPath() {
		return tempDownloadPath;
	}

	public String getUploadPath() {
		return uploadPath;
	}

	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}
	
	

	public int getMoved() {
		return moved;
	}

	public void setMoved(int moved) {
		this.moved = moved;
	}
	private int tombstoned;

	public int getTombstoned() {
		return tombstoned;
	}

	public void setTombstoned(int tombstoned) {
		this.tombstoned = tombstoned;

	}
	

	/**
	 * Prints only the fields named here; others, such as shareTo, fullPath, downloadPath,
	 * uploadPath, the present URLs and the search fields, are left out, and folder status appears
	 * under the name isFileFlag.
	 */
	@Override
	public String toString() {
		return "CloudFileInfoModel [parentCatalogID=" + parentCatalogID + ", fileID=" + fileID + ", name=" + name
				+ ", updateTime=" + updateTime + ", size=" + size + ", bigThumbnailURL=" + bigThumbnailURL
				+ ", thumbnailURL=" + thumbnailURL + ", digest=" + digest + ", localPath=" + localPath + ", isFileFlag="
				+ isFileFlag + ", totalNum=" + totalNum + ", etag=" + etag + ", etagChangeFlag=" + etagChangeFlag
				+ ", keyWords=" + keyWords + ", isRecShare=" + isRecShare + ", contentType=" + contentType
				+ ", fixedDir=" + fixedDir + ", isShared=" + isShared + ", state=" + state + ", isSelected="
				+ isSelected + ", isGetFileByType=" + isGetFileByType + ", idPath=" + idPath + ", sharer=" + sharer + "]";
	}

	private String sharer;
	private String shareTo;
	public String getSharer() {
		return sharer;
	}

	public void setSharer(String sharer) {
		this.sharer = sharer;
	}

	public String getShareTo() {
		return shareTo;
	}

	public void setShareTo(String shareTo) {
		this.shareTo = shareTo;
	}

	/**
	 * 文件id全路径的字符串形式
	 */
	private String idPath;
	



	public String getIdPath() {
		return idPath;
	}

	public void setIdPath(String idPath) {
		this.idPath = idPath;
	}

	boolean isRecShare =  false;
	
	
	public boolean isRecShare() {
		return isRecShare;
	}

	public void setRecShare(boolean isRecShare) {
		this.isRecShare = isRecShare;
	}
	
	private boolean isSentShare = false;
	
	public boolean isSentShare() {
		return isSentShare;
	}

	/**
	 * Takes a boxed Boolean, so a null argument throws NullPointerException when it is unboxed
	 * into the primitive field.
	 */
	public void setSentShare(Boolean isSentShare) {
		this.isSentShare = isSentShare;
	}


	private boolean isGetFileByType;

	public boolean isGetFileByType() {
		return this.isGetFileByType;
	}

	public void setGetFileByType(boolean isGetFileByType) {
		this.isGetFileByType = isGetFileByType;
	}
	
	
	

	String parentCatalogID;// 父目录ID

	/**
	 * Drives equals, hashCode and isCreateNewFolderItem, so changing it while the object sits in a
	 * hash-based collection can make the object unfindable there.
	 */
	String fileID;// 文件/文件夹id

	String name;// 文件/文件夹名称

	long updateTime;// 目录/文件最近修改时间

	long uploadTime;// 上传时间

    long  shareTime;// 共享时间


	/**
	 * 获取最新插入目录名称
	 */
    private String lastUpdateFolderName;


	long size;// 大小

	String bigThumbnailURL;

	/**
	 * createTime is a String, while updateTime, uploadTime and shareTime are longs, so they cannot
	 * be compared directly.
	 */
	String createTime;

	String thumbnailURL;

	String digest;

	String localPath;

    private String fullPath;// 逻辑路径

	/**
	 * Folder flag, read by isFolder and written by setIsFolder; toString labels it isFileFlag.
	 */
	boolean isFileFlag;

	int totalNum;// 文件夹内文件/文件夹数量, 0:空目录
	
	public String getParentCatalogID() {
		return parentCatalogID;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public void setParentCatalogID(String parentCatalogID) {
		this.parentCatalogID = parentCatalogID;
	}

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }


	public String getFileID() {
		return fileID;
	}

	public void setFileID(String fileID) {
		this.fileID = fileID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}
	
	public long getUploadTime() {
		return uploadTime;
	}

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    public long getShareTime() {
        return this.shareTime;
    }
	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getBigThumbnailURL() {
		return bigThumbnailURL;
	}

	public void setbigThumbnailURL(String bigThumbnailURL) {
		this.bigThumbnailURL = bigThumbnailURL;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getThumbnailURL() {
		return thumbnailURL;
	}

	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public boolean isFolder() {
		return isFileFlag;
	}

	public void setIsFolder(boolean isFileFlag) {
		this.isFileFlag = isFileFlag;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

    long etag;

	public long getEtag() {
		return etag;
	}

	public void setEtag(long etag) {
		this.etag = etag;
	}
	boolean etagChangeFlag; //标志 etag是否发生变化

	public boolean isEtagChangeFlag() {
		return etagChangeFlag;
	}

	public void setEtagChangeFlag(boolean etagChangeFlag) {
		this.etagChangeFlag = etagChangeFlag;
	}

    /**
     * 搜索关键词
     */
	String keyWords;


    /**
     * 文件类型
     */
    int contentType;
    

    public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
    /**
     * 系统文件夹标识
     */
	int fixedDir;

    public int getFixedDir() {
        return fixedDir;
    }

    public void setFixedDir(int fixedDir) {
        this.fixedDir = fixedDir;
    }
    boolean isShared;


    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }
    private int state;
    public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}


	/** 是否是选中状态 */
	private boolean isSelected;


	/**
	 * Starts true, so a new model accepts setSelected(true) until setEditable(false) is called.
	 */
	private boolean isEditable = true;//是否可以编辑

	public boolean isSelected() {
		return isSelected;
	}
	
	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public void setSelected(boolean isSelected) {
		// Stores the request only if the item is editable, because the non-short-circuit & gives
		// false whenever either side is false. Example: with editable false, setSelected(true)
		// stores false. Making an item uneditable afterwards does not clear an existing selection.
		this.isSelected =this.isEditable() &  isSelected;
	}

	/**
	 * Reserved fileID that marks a placeholder entry rather than a real cloud file.
	 */
	private static final String CREATE_NEW_FOLDER_ITEM_ID = "0";
	/**
	 * 是否为创建新目录项
	 */
	public boolean isCreateNewFolderItem(){
		// Calling equals on the constant keeps a null fileID from throwing; a null fileID gives
		// false.
		return CREATE_NEW_FOLDER_ITEM_ID.equals(fileID);
	}

	/**
	 * 设置该文件(夹)为创建新目录项
	 */
	public void setIsCreateNewFolderItem(){
		// Overwrites any real fileID, so this object then equals every other placeholder item and
		// its hash code changes.
		this.fileID = CREATE_NEW_FOLDER_ITEM_ID;
	}

	public void setLastUpdateFolderName(String lastUpdateFolderName) {
		this.lastUpdateFolderName = lastUpdateFolderName;
	}

	public String getLastUpdateFolderName() {
		return lastUpdateFolderName;
	}

	 /**
	  * Two models are equal when their fileIDs match. A null or empty fileID makes this object
	  * equal only to itself.
	  */
	 @Override
	 public boolean equals(Object o) {
		 if (this == o) {
			 return true;
		 }
		 if(o instanceof CloudFileInfoModel&& StringUtils.isNotEmpty(fileID)){
			 // A non-empty fileID never equals a null one, because String.equals(null) is false;
			 // the instanceof test also lets subclasses compare equal.
			 return fileID.equals(((CloudFileInfoModel)o).getFileID());
		 }else{
			 return false;
		 }
	 }

    @Override
    public int hashCode() {
        // Consistent with equals: equal models share the same non-empty fileID and therefore the
        // same String hash, and a null fileID hashes to 0.
        return fileID == null ? 0 : fileID.hashCode();
    }

    /**
     * Maps contentType to a sixteen-character flag string with one position per supported type.
     * Types 1, 2, 3, 5, 7 and 8 set positions one through six, 0 sets all sixteen positions, and
     * any other value, such as 4, leaves all zeros. Example: contentType 5 gives
     * "0001000000000000".
     */
    public String contentType2String() {
        String result = "0000000000000000";
        switch (contentType) {
            case 0:
                result = "1111111111111111";
                break;
            case 1:
                result = "1000000000000000";
                break;
            case 2:
                result = "0100000000000000";
                break;
            case 3:
                result = "0010000000000000";
                break;
            case 5:
                result = "0001000000000000";
                break;
            case 7:
                result = "0000100000000000";
                break;
            case 8:
                result = "0000010000000000";
                break;
        }
        return result;
    }

    String fullPathName;

    public String getFullPathName() {
        return fullPathName;
    }

    public void setFullPathName(String fullPathName) {
        this.fullPathName = fullPathName;
    }
    
    /**
     * Builds a fresh root catalog entry whose parent ID equals its own file ID, named from a
     * string resource and with local path "/". context must be non-null because its resources are
     * read. Every call returns a new object, but all of them are equal under equals because the
     * fileID matches.
     */
    public static CloudFileInfoModel getRootCloudFileInfoModel(Context context) {
		CloudFileInfoModel mCloudFileInfoModel = new CloudFileInfoModel();
		mCloudFileInfoModel.setParentCatalogID("00019700101000000001");
		mCloudFileInfoModel.setFileID("00019700101000000001");
		mCloudFileInfoModel.setName(context.getResources().getString(R.string.mcloud_sdk_common_transfer_root_catalog_name));
		mCloudFileInfoModel.setLocalPath("/");
		return mCloudFileInfoModel;
	}
}
