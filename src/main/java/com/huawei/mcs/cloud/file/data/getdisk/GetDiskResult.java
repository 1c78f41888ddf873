/*
 * Groups one listing's parent catalog ID, node count, catalog list and content list; toString
 * nests their own toString output.
 */
package com.huawei.mcs.cloud.file.data.getdisk;

public class GetDiskResult{
    public String parentCatalogID;
    
    public int nodeCount;
    
    public CatalogList catalogList;
    
    public ContentList contentList;
    
    @Override
    public String toString(){
        return "GetDiskResult [parentCatalogID=" + parentCatalogID + ", nodeCount=" + nodeCount + ", catalogList=" + catalogList + ", contentList=" + contentList + "]";
    }
}
