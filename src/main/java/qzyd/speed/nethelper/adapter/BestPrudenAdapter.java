/*
 * Binds recommended data-package offers to grid cells in one of two modes fixed at construction.
 * In the newer mode the text comes from server-supplied HTML strings and a badge is picked from
 * package_type or background_type. In the older mode price, flow size or hours are formatted
 * locally from raw fields. Cells are recycled through a ViewHolder kept in the view tag.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;

public class BestPrudenAdapter extends BaseAdapter {

    /**
     * Caches the five TextViews of one grid cell so a recycled view skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView tvProductPrice;
        TextView tvProductFlow;
        TextView tvProductDesc;
        TextView tvProductTime;
        TextView tcTypeDesc;
    }

    private Context context;
    private ArrayList<UserFlowPackageRecommendInfo> getDates;
    private LayoutInflater mInflater;
    /**
     * Set once by the constructor; it picks which branch of getView fills a cell.
     */
    private boolean isNewTuijianFlow = false;

    public BestPrudenAdapter(Context context, ArrayList<UserFlowPackageRecommendInfo> getDates, boolean isNewProduct) {
        this.context = context;
        this.getDates = getDates;
        // 创建LayoutInflater对象
        this.mInflater = LayoutInflater.from(context);
        isNewTuijianFlow = isNewProduct;
    }

    @Override
    public int getCount() {
        return getDates.size();
    }

    /**
     * Only swaps the list reference; the caller still has to call notifyDataSetChanged for the
     * grid to redraw.
     */
    public void setData(ArrayList<UserFlowPackageRecommendInfo> getDates) {
        this.getDates = getDates;
    }

    @Override
    public UserFlowPackageRecommendInfo getItem(int position) {
        // Returns null for a position past the end instead of throwing.
        return getDates.size() > position ? getDates.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vviewHolder;
        if (convertView == null) {
            vviewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.net_best_product_grid_view_item, parent, false);

            vviewHolder.tvProductPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
            vviewHolder.tvProductFlow = (TextView) convertView.findViewById(R.id.tvProductFlow);
            vviewHolder.tvProductDesc = (TextView) convertView.findViewById(R.id.tvProductDesc);
            vviewHolder.tvProductTime = (TextView) convertView.findViewById(R.id.tvProductTime);
            vviewHolder.tcTypeDesc = (TextView) convertView.findViewById(R.id.tcTypeDesc);
            convertView.setTag(vviewHolder);
        } else {
            vviewHolder = (ViewHolder) convertView.getTag();
        }

        UserFlowPackageRecommendInfo mBestProduct = getDates.get(position);
        // The badge is hidden first and shown again only when one of the type rules below matches,
        // so a cell with no matching type shows none.
        if (isNewTuijianFlow) {
            vviewHolder.tvProductDesc.setText(mBestProduct.unit);
            vviewHolder.tcTypeDesc.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mBestProduct.showStr2)) {
                vviewHolder.tvProductFlow.setText(Html.fromHtml(mBestProduct.showStr2));
            }
            // When the HTML price string is present, the separate time field is hidden.
            if (!TextUtils.isEmpty(mBestProduct.showStr1)) {
                vviewHolder.tvProductPrice.setText(Html.fromHtml(mBestProduct.showStr1));
                vviewHolder.tvProductTime.setVisibility(View.GONE);
            }
            // package_type takes priority: 1 and 2 pick fixed badges. background_type is read only
            // for other values, where 1 and 2 both give the orange badge and 3 the special one.
            if (mBestProduct.package_type == 1) {
                vviewHolder.tcTypeDesc.setBackgroundResource(R.drawable.icon_recommend_school);
                vviewHolder.tcTypeDesc.setVisibility(View.VISIBLE);
            } else if (mBestProduct.package_type == 2) {
                vviewHolder.tcTypeDesc.setBackgroundResource(R.drawable.icon_recommend_home);
                vviewHolder.tcTypeDesc.setVisibility(View.VISIBLE);
            } else {
                if (mBestProduct.background_type == 1) {
                    vviewHolder.tcTypeDesc.setBackgroundResource(R.drawable.icon_recommend_orange);
                    vviewHolder.tcTypeDesc.setVisibility(View.VISIBLE);
                }
                if (mBestProduct.background_type == 2) {
                    vviewHolder.tcTypeDesc.setBackgroundResource(R.drawable.icon_recommend_orange);
                    vviewHolder.tcTypeDesc.setVisibility(View.VISIBLE);
                }
                if (mBestProduct.background_type == 3) {
                    vviewHolder.tcTypeDesc.setBackgroundResource(R.drawable.icon_recommend_special);
                    vviewHolder.tcTypeDesc.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Parsing tctotalflow throws on a missing or non-numeric value; the exception is
            // printed and the cell keeps whatever was set before the failure.
            try {
                vviewHolder.tvProductPrice.setText(mBestProduct.tcprice + "元");
                // Type 400 offers are shown by duration: hour "-1" displays as unlimited with the
                // unit hidden, and any other value is shown with an "h" unit.
                if (mBestProduct.tcdealtype == 400) {
                    if("-1".equals(mBestProduct.hour)){
                        vviewHolder.tvProductFlow.setText("不限时");
                        vviewHolder.tvProductDesc.setVisibility(View.GONE);
                    }else {
                        vviewHolder.tvProductFlow.setText(mBestProduct.hour); // 可使用时长数字
                        vviewHolder.tvProductDesc.setText("h");
                    }
                } else {
                    // tctotalflow is treated as MB. 1024 or more is shown in GB, so "2048" becomes
                    // "2.0" with unit "G", while "512" stays "512" with unit "M".
                    if (Float.parseFloat(mBestProduct.tctotalflow) >= 1024.0F) {
                        vviewHolder.tvProductDesc.setText("G");
                        vviewHolder.tvProductFlow.setText("" + Float.parseFloat(mBestProduct.tctotalflow)
                                / 1024.0F);
                    } else {
                        vviewHolder.tvProductDesc.setText("M");
                        vviewHolder.tvProductFlow.setText(mBestProduct.tctotalflow);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

}
