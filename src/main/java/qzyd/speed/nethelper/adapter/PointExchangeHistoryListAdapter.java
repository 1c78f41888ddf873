/*
 * Shows the history of point exchanges, with one row per PointHistoryItemData giving the phone
 * number, points, time, result note and product name. setData replaces a null list with an empty
 * one, so getCount never sees null, and getItem returns null at or past the end instead of
 * throwing. Rows with a nonzero isDraw get a visible entry that opens the item's drawUrl, after
 * PushUtil.replaceUrl, in a web view. It then broadcasts a refresh action so a listening screen
 * can reload the history. Rows are recycled through a ViewHolder tag.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.PointHistoryItemData;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

public class PointExchangeHistoryListAdapter extends BaseAdapter {
    private LoadingProgressDialog loadingView;
    private Context mContext;
    private PointHistoryItemData data;
    private ArrayList<PointHistoryItemData> getDates;

    private LayoutInflater mInflater;

    /**
     * setData runs first so getDates is non-null before any other member reads it.
     */
    public PointExchangeHistoryListAdapter(Context context, ArrayList<PointHistoryItemData> getDates) {
        setData(getDates);
        mContext = context;
        loadingView = new LoadingProgressDialog(mContext);
        // The dialog's tip text is set once, on a dialog built against the context passed in.
        loadingView.setTipMsg("\u6b63\u5728\u52a0\u8f7d...");
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return getDates.size();
    }

    public void setData(ArrayList<PointHistoryItemData> getDates) {
        // Does not call notifyDataSetChanged, so a caller that replaces the data must trigger the
        // refresh itself.
        this.getDates = getDates == null ? new ArrayList<PointHistoryItemData>() : getDates;
    }

    @Override
    public PointHistoryItemData getItem(int position) {
        // A position at or beyond the size returns null, which getView treats as a row to leave
        // unbound.
        return getDates.size() > position ? getDates.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.point_exchange_history_item, parent, false);
            viewHolder.dataNumber = (TextView) convertView.findViewById(R.id.dataNumber);
            viewHolder.dataPoint = (TextView) convertView.findViewById(R.id.dataPoint);
            viewHolder.dateTime = (TextView) convertView.findViewById(R.id.dateTime);
            viewHolder.dataStatus = (TextView) convertView.findViewById(R.id.dataStatus);
            viewHolder.dataStockName = (TextView) convertView.findViewById(R.id.dataStockName);
            viewHolder.gotoLottor = convertView.findViewById(R.id.gotoLottor);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PointHistoryItemData itemData = getItem(position);
        // A null item leaves whatever text a recycled view already shows.
        if (itemData != null) {
            viewHolder.dataNumber.setText(itemData.msisdn);
            viewHolder.dataPoint.setText(itemData.point);
            viewHolder.dateTime.setText(itemData.exchangeTimeStr);
            viewHolder.dataStatus.setText(itemData.resultNote);
            viewHolder.dataStockName.setText(itemData.exchangeProductName);
            // An isDraw of 0 hides the draw entry with INVISIBLE, which keeps its space; any other
            // value shows it.
            if (itemData.isDraw == 0) {
                viewHolder.gotoLottor.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.gotoLottor.setVisibility(View.VISIBLE);
                // A new listener is set on each bind, so a recycled view acts on the item it now
                // shows and not on the one it showed before.
                viewHolder.gotoLottor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The web view opens first and the broadcast follows; the action string
                        // must match the receiver that reloads the point history.
                        IntentUtil.gotoWebView(mContext, 0, "\u79ef\u5206\u5151\u6362\u5b8c\u6210", PushUtil.replaceUrl(mContext, itemData.drawUrl));
                        Intent intent = new Intent();
                        intent.setAction("qzyz.action_refresh_point_his_data");
                        mContext.sendBroadcast(intent);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Prefers the server's text and falls back to a string resource id when the server text is
     * null or empty.
     */
    private void setOrderStatusText(TextView textView, String textServer, int testLocal) {
        if (!TextUtils.isEmpty(textServer)) {
            textView.setText(textServer);
        } else {
            textView.setText(testLocal);
        }
    }


    class ViewHolder {
        TextView dataNumber;
        TextView dataPoint;
        TextView dateTime;
        TextView dataStatus;
        TextView dataStockName;
        View gotoLottor;
    }
}
