/*
 * Package-helper query that carries the search history and click records; both lists stay null
 * until a caller assigns them after construction.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.util.List;

import qzyd.speed.nethelper.beans.ClickRecordItem;
import qzyd.speed.nethelper.beans.SearchHistoryItem;

/**
 * 套餐助手查询
 */

public class QueryHelpPackageRequest extends BaseRequest {
    public QueryHelpPackageRequest(Context context) {
        super(context);
    }

    public List<SearchHistoryItem> searchHistoryList;      //搜索历史记录
    public List<ClickRecordItem> clickList;                //点击记录
}
