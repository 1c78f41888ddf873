/*
 * Wraps one catalog-creation call. The constructor captures the owner number, parent catalog,
 * name, type, path and callback. doRequest copies them into a CreatCatalogInput and sends a
 * CreatCatalog request with this task as its listener.
 */
package com.chinamobile.mcloud.sdk.album.main.backup;

import android.content.Context;

import com.chinamobile.mcloud.common.net.BaseFileOperation;
import com.huawei.mcs.cloud.file.data.creatcatalog.CreatCatalogInput;
import com.huawei.mcs.cloud.file.request.CreatCatalog;

public class CreateFolderTask extends BaseFileOperation {
    private String phoneNumber;
    private String parentCatalogId;
    private String folderName;
    private int catalogType;
    private String folderPath;

    public CreateFolderTask(Context context, String phoneNumber, String parentCatalogId, String folderName, int catalogType, String folderPath, BaseFileCallBack callBack) {
        super(context);
        this.phoneNumber = phoneNumber;
        this.parentCatalogId = parentCatalogId;
        this.folderName = folderName;
        this.catalogType = catalogType;
        this.folderPath = folderPath;
        // callback is the field inherited from BaseFileOperation; the constructor only stores it.
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
        CreatCatalog request = new CreatCatalog("", this);
        request.input = new CreatCatalogInput();
        request.input.ownerMSISDN = phoneNumber;
        request.input.parentcatalogID = parentCatalogId;
        request.input.newcatalogName = folderName;
        request.input.catalogType = catalogType;
        request.input.path = folderPath;
        request.input.manualRename = 2;
        request.send();
    }
}
