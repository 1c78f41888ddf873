/*
 * Queries the cloud service for the user's content filtered by file suffix and catalog, within a
 * start and end range. loadContentsBySuffix fills the request input from the user number, fixed
 * sort settings and two lookups keyed by an int catalog type. It then sends the request. The MCS
 * callback moves to the main thread through TaskScheduler and maps success, error and any other
 * event to SimpleCallback onSuccess or onError.
 */
package com.chinamobile.mcloud.sdk.album.query;

import android.content.Context;

import com.chinamobile.mcloud.common.base.UserData;
import com.chinamobile.mcloud.common.common.GlobalConstants;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixInput;
import com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixOutput;
import com.huawei.mcs.cloud.file.request.GetAllContentInfosBySuffix;

/**
 * 按后缀查询内容
 */

public class ContentSuffixQuery {

    /**
     * Fixed request parameters for the sum flag, the sort key and the sort direction, sent
     * unchanged on every query.
     */
    private static final int	IS_SUM_NUM              = 1;
    private static final int	CONTENT_SORT_TYPE		= 4;	//排序方式
    private static final int	SORT_DIRECTION			= 1;	//升降序

    /**
     * Only the application context is stored, so the query does not hold on to the caller's
     * activity.
     */
    private Context     context;

    public ContentSuffixQuery(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 根据内容后缀查询内容
     */
    public void loadContentsBySuffix(final int catalogType, final int startNumber, int endNumber, final SimpleCallback<GetAllContentInfosBySuffixOutput> callback) {
        // The callback returns 0 on every event, and does nothing when no SimpleCallback was
        // given.
        GetAllContentInfosBySuffix request = new GetAllContentInfosBySuffix("", new McsCallback() {

            @Override
            public int mcsCallback(Object userData, final McsRequest request, final McsEvent event, McsParam param) {
                if (callback != null) {
                    // Results are delivered on the main thread, so callers may update views
                    // directly.
                    TaskScheduler.executeMain(new Runnable() {
                        @Override
                        public void run() {
                            switch (event) {
                                case success: // 成功
                                    // A success event without the expected request type is
                                    // reported as the generic McsError.McsError.
                                    if (request == null || !(request instanceof GetAllContentInfosBySuffix)) {
                                        callback.onError(McsError.McsError);
                                        break;
                                    }

                                    GetAllContentInfosBySuffix suffixRequest = (GetAllContentInfosBySuffix) request;
                                    // A missing output is replaced by an empty output object, so
                                    // onSuccess never receives null.
                                    callback.onSuccess(suffixRequest.output != null ? suffixRequest.output : new GetAllContentInfosBySuffixOutput());
                                    break;

                                case error:
                                    // Reports null when the request or its result carries no error
                                    // object, so onError may receive null.
                                    McsError error = request != null && request.result != null && request.result.mcsError != null ? request.result.mcsError : null;
                                    callback.onError(error);
                                    break;

                                // Any event other than success or error ends the query with the
                                // generic error.
                                default:
                                    callback.onError(McsError.McsError);
                                    break;
                            }
                        }
                    });
                }
                return 0;
            }
        });


        request.input = new GetAllContentInfosBySuffixInput();
        request.input.msisdn = UserData.getInstance(context).getUserNumber();
        request.input.isSumnum = IS_SUM_NUM;
        request.input.contentType = 0;
        request.input.contentSortType = CONTENT_SORT_TYPE;
        // catalogType selects both the suffix filter and the catalog id; a code with no matching
        // case sends "" for that field.
        request.input.contentSuffix = getSuffixList(catalogType);
        request.input.sortDirection = SORT_DIRECTION;
        // The start and end numbers are passed through unchanged; this method does not check them.
        request.input.startNumber = startNumber;
        request.input.endNumber = endNumber;
        request.input.channelList = "";
        request.input.catalogID = getCatalogId(catalogType);


        request.send();
    }


    /**
     * Case 1 joins two catalog ids from the global name-to-id map with "|". Case 12 uses a fixed
     * id. Case 15 and every other code give "", so no catalog filter value is sent.
     */
    private String getCatalogId(int catalogType) {
        String catalogIdStr = "";
        switch (catalogType) {
            case 1:    // 取图片和视频
                catalogIdStr = GlobalConstants.CatalogConstant.SERVER_CATALOG_NAME_CATALOG_ID.get("\u56fe\u7247") + "|" + GlobalConstants.CatalogConstant.SERVER_CATALOG_NAME_CATALOG_ID.get("\u89c6\u9891");
                break;
            case 15:
                catalogIdStr = "";
                break;
            case 12:  // 软件包
                catalogIdStr = "00019700101000000048";
                break;

        }
        return catalogIdStr;
    }

    /**
     * Maps the catalog type to a suffix array and joins it with "|". The trailing separator is
     * cut, so ["jpg","png"] becomes "jpg|png|" and then "jpg|png". Types 1, 2, 3, 4, 12 and 15
     * have arrays.
     */
    private String getSuffixList(int catalogType) {
        String[] suffixList = null;
        switch (catalogType) {
            case 1:
                suffixList = GlobalConstants.DisplayConstants.VIDIEO_IMAGE_TYPES_SUFFIX;   // 包含视频和图片
                break;
            case 3:
                suffixList = GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX;
                break;
            case 2:
                suffixList = GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX;
                break;
            case 4:
                suffixList = GlobalConstants.DisplayConstants.DOCUMENT_TYPES_SUFFIX;
                break;

            case 15:
                suffixList = GlobalConstants.DisplayConstants.IMAGE_TYPES_SUFFIX;
                break;

            case 12:   // 软件包
                suffixList = GlobalConstants.DisplayConstants.SOFTWARE_TYPES_SUFFIX;
                break;

            default:
                break;
        }

        // Unknown types get "" rather than a joined list.
        if (suffixList == null) {
            return "";
        }
        StringBuffer suffixStr = new StringBuffer();
        for(String suffix : suffixList){
            suffixStr.append(suffix).append("|");
        }
        String temp = suffixStr.toString();
        return temp.substring(0, temp.length() - 1);
    }
}
