/*
 * Binds shop items from a ForestMyShopInfoResponse to rows showing a picture, brief, validity days
 * and price. Each row's buy button and tip depend on three inputs: the item's order count, its
 * expiration time against the server time carried in the response, and its unlock level against
 * the grade given at construction. The buy button opens ForestShopBuySureActivity and the detail
 * button opens ForestShopDetailActivity, each with a Bundle under "shop_detail". The fields
 * expirate, inExpirate and dateStr are rewritten on every getView call and hold only the row bound
 * last.
 */
package qzyd.speed.bmsh.adapters.forest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import qzyd.speed.bmsh.activities.forest.ForestShopActivity;
import qzyd.speed.bmsh.activities.forest.ForestShopBuySureActivity;
import qzyd.speed.bmsh.activities.forest.ForestShopDetailActivity;
import qzyd.speed.bmsh.network.response.ForestMyShopInfo;
import qzyd.speed.bmsh.network.response.ForestMyShopInfoResponse;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.LogUtils;

public class ShopDetailAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private ForestMyShopInfoResponse forestMyShopInfoResponse;
    private List<ForestMyShopInfo> forestMyShopInfoList;
    /**
     * Fixed at construction and compared with each item's unlock level to disable purchases the
     * user's grade has not reached.
     */
    private int grade;
    private ListView listView;
    private String expirate;
    private TextView detail;
    /**
     * True when the server's current time has not passed the item's expiration, meaning the item
     * is still within its validity.
     */
    private boolean inExpirate;
    String dateStr = "";

    static class ViewHolder {
        private ImageView drawer_iv;
        private TextView shop_tips;
        private TextView shop_item_name_tv;
        private TextView indate_tv;
        private TextView price_tv;
        private Button buy_bn;
        private Button detail_bn;
    }

    public ShopDetailAdapter(Context context,
                             ForestMyShopInfoResponse forestMyShopInfoResponse,
                             int grade,
                             ListView listView
    ) {
        mInflater = LayoutInflater.from(context);

        this.context = context;
        this.forestMyShopInfoResponse = forestMyShopInfoResponse;
        // The list is read once from the response. getCount, getItem and both click handlers all
        // index into it.
        this.forestMyShopInfoList = this.forestMyShopInfoResponse.getShopList();

        this.grade = grade;

        this.listView = listView;
    }

    private AlertDialog.Builder builder;
    AlertDialog dialog;

    @Override
    public int getCount() {
        return forestMyShopInfoList.size();
    }

    @Override
    public ForestMyShopInfo getItem(int position) {
        return forestMyShopInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // When no recycled row is given, inflates a row and caches its seven views in the tag. A
        // recycled row keeps its cached views, but every one must be rebound below.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_forest_shop, parent, false);
            holder.drawer_iv = (ImageView) convertView.findViewById(R.id.drawer_iv);
            holder.shop_tips = (TextView) convertView.findViewById(R.id.shop_tips);

            holder.buy_bn = (Button) convertView.findViewById(R.id.buy_bn);
            holder.detail_bn = (Button) convertView.findViewById(R.id.detail_bn);

            holder.shop_item_name_tv = (TextView) convertView.findViewById(R.id.shop_item_name_tv);

            holder.indate_tv = (TextView) convertView.findViewById(R.id.indate_tv);
            holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        String ImageUrl = getItem(position).getPicture();

        ImageLoader.loadImage(ImageUrl,holder.drawer_iv);

        holder.shop_item_name_tv.setText(getItem(position).getFunctionBrief());
        holder.indate_tv.setText("有效期：" + getItem(position).getValidityDay() + "天");
        holder.price_tv.setText("价格：" + getItem(position).getPrice() + "金币");

        forestMyShopInfoList.get(position).getEffectDate();

        expirate = forestMyShopInfoList.get(position).getExpirationDate();


        // The expiration arrives as "yyyy-MM-dd HH:mm:ss" and is shown as "yyyy.MM.dd". f1 starts
        // at the device's current time and keeps it when the string is null, empty or fails to
        // parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date f1 = new Date();
        try {
            if (expirate != null && !TextUtils.isEmpty(expirate)) {
                f1 = format1.parse(expirate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reset for each row, so a row with no expiration does not inherit the previous row's
        // validity or date text.
        inExpirate = false;
        dateStr = "";
        try {
            if (expirate != null && !TextUtils.isEmpty(expirate)) {
                dateStr = format.format(f1);

                // Equal times count as valid. For example, serverNowTimeLong 1000 and an
                // expiration of 2000 give inExpirate true, while a server time of 3000 gives false
                // and the row becomes purchasable again.
                if (forestMyShopInfoResponse.serverNowTimeLong > f1.getTime()) {
                    inExpirate = false;
                } else {
                    inExpirate = true;
                }
                LogUtils.d("是否在有效期内", "" + inExpirate);
                LogUtils.d("是否在有效期内", "" + f1.getTime());
                LogUtils.d("是否在有效期内", "" + forestMyShopInfoResponse.serverNowTimeLong);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        int unlockLevelStr = getItem(position).getUnlockLevel();//解锁等级

        // An order count of 0 means the item was never bought, so the button is enabled. The tip
        // shows the unlock level only when it is above 0, e.g. level 5 shows "5级后解锁".
        if (forestMyShopInfoList.get(position).getOrderNum() == 0) {
            //可以点击购买
            if (unlockLevelStr == 0) {
                holder.shop_tips.setVisibility(View.GONE);
            } else {
                holder.shop_tips.setVisibility(View.VISIBLE);
                holder.shop_tips.setText(unlockLevelStr + "级后解锁");
                holder.shop_tips.setTextSize(13);
            }
            //显示可以购买按钮
            holder.buy_bn.setEnabled(true);
            holder.buy_bn.setText("购买");
        } else {
            // A bought item still within validity shows "已购买", disabled, with its expiry date in
            // the tip. Once it has expired, the tip is hidden and buying is allowed again.
            if (inExpirate) {
                holder.shop_tips.setVisibility(View.VISIBLE);
                holder.buy_bn.setText("已购买");
                holder.buy_bn.setEnabled(false);
                holder.shop_tips.setTextSize(10);
                holder.shop_tips.setText("有效期至：" + dateStr);
            } else {
                holder.shop_tips.setVisibility(View.GONE);
                //显示可以购买按钮
                holder.buy_bn.setEnabled(true);
                holder.buy_bn.setText("购买");

            }
        }

        // Applied after the branches above, so it wins. With grade 3 and unlock level 5, the
        // button reads "购买" but is disabled; an unlock level of 0 never blocks.
        if (grade < unlockLevelStr && unlockLevelStr > 0) {
            holder.buy_bn.setText("购买");
            holder.buy_bn.setEnabled(false);
        }

        /**
         * 购买按钮
         */
        holder.buy_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ForestMyShopInfo forestMyShopInfo = forestMyShopInfoList.get(position);
                // Only ids 1001, 1002 and 1003 record a click action, each under its own key.
                // Other items go straight to the confirm screen.
                if(forestMyShopInfo.getId() == 1001){
                    UserAction.updateAction(ForestShopActivity.TAG, "BTN_GMKMG");
                }else if(forestMyShopInfo.getId() == 1002){
                    UserAction.updateAction(ForestShopActivity.TAG, "BTN_GMGL");
                }else if(forestMyShopInfo.getId() == 1003){
                    UserAction.updateAction(ForestShopActivity.TAG, "BTN_GMLLCSJB");
                }
                Intent intent = new Intent(context, ForestShopBuySureActivity.class);

                String name = forestMyShopInfoList.get(position).getCommodityName();
                String detail = forestMyShopInfo.getOrderPrompt();

                // The confirm screen gets the item id, commodity name and order prompt, under the
                // same Bundle key the detail button uses.
                Bundle bundle = new Bundle();
                bundle.putInt("id", getItem(position).getId());
                bundle.putString("name", name);
                bundle.putString("detail", detail);

                intent.putExtra("shop_detail", bundle);


                context.startActivity(intent);

            }
        });

        /**
         * 详情按钮
         */
        holder.detail_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ForestShopDetailActivity.class);

                ForestMyShopInfo forestMyShopInfo = forestMyShopInfoList.get(position);

                String name = forestMyShopInfoList.get(position).getCommodityName();
                // The detail screen gets the commodity name and the item's details text, but no
                // id.
                String detail = forestMyShopInfo.getDetails();

                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("detail", detail);

                intent.putExtra("shop_detail", bundle);


                context.startActivity(intent);

            }
        });


        return convertView;

    }

}
