/*
 * Shows flow products as grid cells, each with flow size and unit, an optional price, and a blue
 * or gray frame. setData turns null into an empty list, so getCount and getItem work before any
 * data arrives, and getItem returns null past the end. The selected look comes from each item's
 * isDefault field. setViewSelect and setViewNoSelect are public, so a caller can restyle a cell it
 * already holds.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.HelpRechargeFlowInfo;
import qzyd.speed.nethelper.utils.Utils;

/**
 * 流量产品 GridView 适配器
 */
public class GiftProductAdapter extends BaseAdapter {
    private ArrayList<HelpRechargeFlowInfo> getDates = null;
    private LayoutInflater mInflater;
    /**
     * When false, the price and its separator are hidden on every cell.
     */
    private boolean showPrice = true;

    public GiftProductAdapter(Context context,ArrayList<HelpRechargeFlowInfo> getDates,boolean showPrice) {
        this.showPrice = showPrice;
        setData(getDates);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return getDates.size();
    }

    public void setData(ArrayList<HelpRechargeFlowInfo> getDates) {
        // Replaces the list reference only; the caller must call notifyDataSetChanged to redraw.
        this.getDates = getDates == null ? new ArrayList<HelpRechargeFlowInfo>() : getDates;
    }

    @Override
    public HelpRechargeFlowInfo getItem(int position) {
        // Out-of-range positions give null instead of throwing; getView then skips binding text
        // and frame for that cell.
        return getDates.size()>position?getDates.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing parent with attachToRoot false lets the item's layout params apply while the
            // grid itself adds the view.
            convertView = mInflater.inflate(R.layout.net_gift_product_grid_view_item,
                    parent, false);
            viewHolder.tvProductPrice = (TextView) convertView
                    .findViewById(R.id.tvProductPrice);
            viewHolder.tvProductSplit = convertView
                    .findViewById(R.id.tvProductSplit);
            viewHolder.tvProductFlow = (TextView) convertView
                    .findViewById(R.id.tvProductFlow);
            viewHolder.tvProductUnit = (TextView) convertView
                    .findViewById(R.id.tvProductUnit);
            viewHolder.selectBox = (ImageView) convertView
                    .findViewById(R.id.selectBox);
            viewHolder.solidLayout = convertView.findViewById(R.id.solidLayout);


            convertView.setTag(viewHolder);
            if(getCount() == 1){

            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HelpRechargeFlowInfo helpRechargeFlowInfo = getItem(position);
        //具体赋值
        if (helpRechargeFlowInfo != null) {
            viewHolder.tvProductFlow.setText(helpRechargeFlowInfo.flowSize);
            viewHolder.tvProductUnit.setText(helpRechargeFlowInfo.flowUnit);
            // Price and unit are joined with no space, e.g. price "5" and priceUnit "元" give "5元".
            viewHolder.tvProductPrice.setText(helpRechargeFlowInfo.price+helpRechargeFlowInfo.priceUnit);
            // Only isDefault equal to 1 gives the selected style; both branches set colours
            // because recycled cells keep their previous look.
            if(helpRechargeFlowInfo.isDefault==1){
                setViewSelect(convertView);
            }else{
                setViewNoSelect(convertView);
            }
        }

        // Visibility is set on each bind so recycled cells follow the current showPrice.
        if(showPrice){
            viewHolder.tvProductSplit.setVisibility(View.VISIBLE);
            viewHolder.tvProductPrice.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvProductSplit.setVisibility(View.GONE);
            viewHolder.tvProductPrice.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Reads the holder from the view's tag, so the view must be one built by getView; a null view
     * is ignored.
     */
    public void setViewNoSelect(View convertView){
        if(convertView!=null){
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.solidLayout.setBackgroundResource(R.drawable.xml_rectangle_gray);
            viewHolder.tvProductFlow.setTextColor(Utils.getColor(R.color.t_black_light));
            viewHolder.tvProductUnit.setTextColor(Utils.getColor(R.color.t_black_light));
        }

    }
    /**
     * Selected style: blue frame and blue flow text, under the same tag and null rules as the
     * unselected style.
     */
    public void setViewSelect(View convertView){
        if(convertView!=null){
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.solidLayout.setBackgroundResource(R.drawable.xml_rectangle_blue);
            viewHolder.tvProductFlow.setTextColor(Utils.getColor(R.color.c_blue_light));
            viewHolder.tvProductUnit.setTextColor(Utils.getColor(R.color.c_blue_light));
        }

    }


    class ViewHolder {

        TextView tvProductPrice;
        View tvProductSplit;
        TextView tvProductFlow;
        TextView tvProductUnit;
        ImageView selectBox;
        View solidLayout;
    }
}
