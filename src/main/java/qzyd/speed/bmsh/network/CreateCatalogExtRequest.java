/*
 * Standalone body of four string fields; it does not extend BaseNewRequest.
 */
package qzyd.speed.bmsh.network;

public class CreateCatalogExtRequest {

    public String catalogType;//目录类型
    public String parentCatalogID;
    public String newCatalogName;
    public String manualRename ;//重命名
}
