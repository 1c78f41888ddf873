/*
 * Wraps a delete of content IDs as a MgtVirDirInfo request. The constructor stores the account,
 * the IDs and the caller's callback in the inherited callback field, and doRequest fills the
 * request input and sends it. The operation code is always TYPE_2, set both at the field
 * declaration and in the constructor.
 */
package com.chinamobile.mcloud.sdk.album.viewer.request;

import android.content.Context;

import com.chinamobile.mcloud.common.net.BaseFileOperation;
import com.huawei.mcs.cloud.file.data.mgtvirdirinfo.MgtVirDirInput;
import com.huawei.mcs.cloud.file.request.MgtVirDirInfo;

public class FileDeleteRequest extends BaseFileOperation {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    private String[] contentIDList;
    private String account;
    private int opr = TYPE_2;

    public FileDeleteRequest(Context context, String account, String[] files, BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.contentIDList = files;
        //赋值Callback
        this.callback = callBack;
        opr = TYPE_2;
    }

    @Override
    public void doRequest() {
        // 建立API 输入参数
        // 这个是删除的文件
        MgtVirDirInfo mgtVirDirInfo = new MgtVirDirInfo("", this);
        mgtVirDirInfo.input = new MgtVirDirInput();
        mgtVirDirInfo.input.account = account;
        mgtVirDirInfo.input.contentIDList = contentIDList;
        mgtVirDirInfo.input.opr = opr;
        mgtVirDirInfo.input.virCatalogID = "00019700101000000054";
        mgtVirDirInfo.send();
    }
}
