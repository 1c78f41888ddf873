/*
 * Plain holder for a content entry. It carries an id, a name, an upload-needed flag kept as a
 * string, an etag and version that are boxed and so may be null, and an int override flag.
 */
package com.huawei.mcs.cloud.trans.info;

public class NewContent {

    public String contentId;
    
    public String contentName;
    
    public String needUpload;
    
    public Long fileEtag;
    
    public Long fileVersion;
    
    public int overrideFlag;
    
    @Override
    public String toString()
    {
        return "NewContent [contentID=" + contentId 
        		+ ", contentName=" + contentName 
        		+ ", isNeedUpload=" + needUpload
        		+ ", fileEtag=" + fileEtag
        		+ ", fileVersion=" + fileVersion
        		+ ", overridenFlag=" + overrideFlag
        		+ "]";
    }
}
