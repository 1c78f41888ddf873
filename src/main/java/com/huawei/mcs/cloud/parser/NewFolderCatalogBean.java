package com.huawei.mcs.cloud.parser;

/**
 * 新建文件夹的xml解析结果
 */
public class NewFolderCatalogBean
{
    /**
     * 返回码
     */
    public int resultCode;
    
    /**
     * 目录ID
     */
    public String catalogID;
    
    /**
     * 目录名称
     */
    public String catalogName;
    
    /**
     * 目录层级路径
     */
    public String path;
}
