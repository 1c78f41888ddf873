/*
 * Builds and sends one GetContentInfosByType request for a content type and a start/end range on
 * behalf of the user given by msisdn. The constructor stores the callback in the field inherited
 * from BaseFileOperation. doRequest fills the request input with these values plus fixed sort and
 * count flags, then calls send().
 */
package com.chinamobile.mcloud.sdk.album.main.backup;

import android.content.Context;

import com.chinamobile.mcloud.common.net.BaseFileOperation;
import com.huawei.mcs.cloud.file.data.getcontentinfobytype.GetContentInfoByTypeInput;
import com.huawei.mcs.cloud.file.request.GetContentInfosByType;

public class AlbumFileListRequest extends BaseFileOperation {

    private String msisdn;

    private int contentType;
    private int startNumber;
    private int endNumber;

    /**
     * Fixed values sent with every request as the sort type, the count flag and the sort
     * direction.
     */
    private static final int SORT_TYPE = 0;
    private static final int SUM_NUM_FLAG = 1;
    private static final int SORT_DIRECTION = 1;


    public AlbumFileListRequest(Context context, String msisdn, int contentType, int startNumber, int endNumber, BaseFileCallBack callBack) {
        super(context);
        this.msisdn = msisdn;
        this.contentType = contentType;
        this.startNumber = startNumber;
        this.endNumber = endNumber;
        this.callback = callBack;
    }

    @Override
    public void doRequest() {

        final GetContentInfosByType content = new GetContentInfosByType("", this);

        content.input = new GetContentInfoByTypeInput();
        content.input.msisdn = msisdn;
        content.input.isSumnum = SUM_NUM_FLAG;
        content.input.contentType = contentType;
        content.input.contentSortType = SORT_TYPE;
        content.input.sortDirection = SORT_DIRECTION;
        content.input.startNumber = startNumber;
        content.input.endNumber = endNumber;

        content.send();

    }

}
