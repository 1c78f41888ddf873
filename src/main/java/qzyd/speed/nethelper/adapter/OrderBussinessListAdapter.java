/*
 * Shows the user's subscribed businesses, one row each with a title, a description and an
 * unsubscribe button. Tapping the description or the row swaps the description with a detail view
 * via ViewHolder.changeView. The unsubscribe button calls the ICallBackListener with code 0 and
 * the item. Each row also draws a timeline of the order, effective and expiry dates: two points
 * when the order and effective dates match, three otherwise. Point colors depend on
 * item.checkIsOutOfTime against today's date, and point positions come from widths measured once
 * from the screen in the constructor, which needs an Activity context.
 */
package qzyd.speed.nethelper.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.UserOrderBussiness;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.Utils;

/**
 * 已订购的业务列表数据适配器
 */
public class OrderBussinessListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * screenW and the two widths below are computed once in the constructor; later screen size
     * changes are not picked up.
     */
    private int screenW;
    /**
     * Left margin of the middle point in the two-point timeline: half of the screen width plus
     * 4dp. Example: 1080px plus 12px at density 3, divided by 2, gives 546.
     */
    private int lineWidth_3;
    /**
     * Step between points in the three-point timeline: a third of the same sum. 1092 / 3 = 364, so
     * the points sit at 364 and 728.
     */
    private int lineWidth_4;
    /**
     * Today's date from DateUtils.getTodayNoSplit, parsed as an integer and passed to
     * checkIsOutOfTime for each row.
     */
    private int currentDate = 0;

    /**
     * Stores the flag and calls notifyDataSetChanged so visible rows are rebound.
     */
    public void setUnsubscribeBtnVisible(boolean showUnsubscribe) {
        this.showUnsubscribe = showUnsubscribe;
        notifyDataSetChanged();
    }

    private boolean showUnsubscribe = false;
    private ArrayList<UserOrderBussiness> getDates;

    /**
     * @param context
     * @param getDates 数据源
     */
    public OrderBussinessListAdapter(Context context, ArrayList<UserOrderBussiness> getDates, ICallBackListener callBackListener) {
        // setData runs first and replaces a null list with an empty one, so getCount and getItem
        // never see null.
        setData(getDates);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.callBackListener = callBackListener;

        /**
         * 获取时间轴宽度
         */
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        screenW = dm.widthPixels;
        // Integer division; any odd remainder is dropped.
        lineWidth_3 = (screenW + Utils.dip2px(context, 4)) / 2;
        lineWidth_4 = (screenW + Utils.dip2px(context, 4)) / 3;
        currentDate = Integer.valueOf(DateUtils.getTodayNoSplit());
    }

    @Override
    public int getCount() {
        return getDates.size();
    }

    public void setData(ArrayList<UserOrderBussiness> getDates) {
        // Keeps the caller's list by reference and does not call notifyDataSetChanged itself.
        this.getDates = getDates == null ? new ArrayList<UserOrderBussiness>() : getDates;

    }

    @Override
    public UserOrderBussiness getItem(int position) {
        // A position at or past the end returns null, which getView treats as a row to leave
        // unbound.
        return getDates.size() > position ? getDates.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 优化 convertView
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent and attachToRoot false keeps the layout's own
            // LayoutParams.
            convertView = mInflater.inflate(R.layout.item_user_order_bussiness, parent, false);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.productDesc = (TextView) convertView.findViewById(R.id.productDesc);
            viewHolder.unsubscribeBtn = convertView.findViewById(R.id.unsubscribeBtn);

            viewHolder.showInsure1 = (TextView) convertView.findViewById(R.id.showInsure1);
            viewHolder.showInsure2 = (TextView) convertView.findViewById(R.id.showInsure2);
            viewHolder.showInsure3 = (TextView) convertView.findViewById(R.id.showInsure3);
            viewHolder.showTime1 = (TextView) convertView.findViewById(R.id.showTime1);
            viewHolder.showTime2 = (TextView) convertView.findViewById(R.id.showTime2);
            viewHolder.showTime3 = (TextView) convertView.findViewById(R.id.showTime3);
            viewHolder.showCircle1 = convertView.findViewById(R.id.showCircle1);
            viewHolder.showCircle2 = convertView.findViewById(R.id.showCircle2);
            viewHolder.showCircle3 = convertView.findViewById(R.id.showCircle3);
            viewHolder.showPoint1 = (ImageView) convertView.findViewById(R.id.showPoint1);
            viewHolder.showPoint2 = (ImageView) convertView.findViewById(R.id.showPoint2);
            viewHolder.showPoint3 = (ImageView) convertView.findViewById(R.id.showPoint3);
            viewHolder.showLine2 = (ImageView) convertView.findViewById(R.id.showLine2);
            viewHolder.showLine3 = (ImageView) convertView.findViewById(R.id.showLine3);

            viewHolder.bussinessDetailView = convertView.findViewById(R.id.bussinessDetailView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final UserOrderBussiness item = getItem(position);
        // If the item is null, the recycled view is returned unchanged, still showing whatever it
        // was last bound to.
        if (null != item) {
            // Button visibility comes from each item's isShowUnsubscribeButton (1 shows it), not
            // from the showUnsubscribe field.
            if (item.isShowUnsubscribeButton == 1) {
                viewHolder.unsubscribeBtn.setVisibility(View.VISIBLE);
            } else {
                viewHolder.unsubscribeBtn.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind so a recycled row acts on its current item, not
            // the one it was first created for.
            viewHolder.unsubscribeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    callBackListener.doWork(0, item);
                }
            });
            viewHolder.title.setText(item.name);
            viewHolder.productDesc.setText(item.description);
            // Every bind resets the row to collapsed, because a recycled view may have been left
            // expanded.
            viewHolder.bussinessDetailView.setVisibility(View.GONE);
            viewHolder.productDesc.setVisibility(View.VISIBLE);
            final ViewHolder holder = viewHolder;

            // The description and the whole row toggle the same way, and only when the trimmed
            // description is non-empty.
            viewHolder.productDesc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.description.trim())) {
                        holder.changeView();
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.description.trim())) {
                        holder.changeView();
                    }
                }
            });
            // The three dates are formatted by the item's dealTime, and the two-point or
            // three-point layout is chosen by comparing the formatted strings.
            String createTime = item.dealTime(item.createTime);
            String insureTime = item.dealTime(item.inureTime);
            String expireTime = item.dealTime(item.expireTime);

            // Order and effective dates match, so one point is labelled "订购(生效)" and the second
            // "失效". The third point is hidden, but its texts are left as they were.
            if (createTime.equals(insureTime)) {
                viewHolder.showInsure1.setText("订购(生效)");
                viewHolder.showInsure2.setText("失效");
                viewHolder.showTime1.setText(insureTime);
                viewHolder.showTime2.setText(expireTime);

                viewHolder.showCircle1.setVisibility(View.VISIBLE);
                viewHolder.showCircle2.setVisibility(View.VISIBLE);
                viewHolder.showCircle3.setVisibility(View.GONE);

                viewHolder.showLine2.setImageResource(R.drawable.show_bussiness_line_half);
                viewHolder.showLine3.setImageResource(R.drawable.show_bussiness_line_gray);
                viewHolder.showPoint2.setImageResource(R.drawable.show_bussiness_circle_gray);

                // When checkIsOutOfTime is true, the segment and second point turn blue; otherwise
                // they stay half-line and gray. This overrides the defaults set just above.
                if (item.checkIsOutOfTime(currentDate)) {
                    viewHolder.showLine2.setImageResource(R.drawable.show_bussiness_line_blue);
                    viewHolder.showPoint2.setImageResource(R.drawable.show_bussiness_circle_blue);
                } else {
                    viewHolder.showLine2.setImageResource(R.drawable.show_bussiness_line_half);
                    viewHolder.showPoint2.setImageResource(R.drawable.show_bussiness_circle_gray);
                }
                // Places the second point at half the measured width.
                Utils.setMargins(viewHolder.showCircle2, lineWidth_3, 0, 0, 0);
            } else {
                viewHolder.showInsure1.setText("订购");
                viewHolder.showInsure2.setText("生效");
                viewHolder.showInsure3.setText("失效");
                viewHolder.showTime1.setText(createTime);
                viewHolder.showTime2.setText(insureTime);
                viewHolder.showTime3.setText(expireTime);

                viewHolder.showCircle1.setVisibility(View.VISIBLE);
                viewHolder.showCircle2.setVisibility(View.VISIBLE);
                viewHolder.showCircle3.setVisibility(View.VISIBLE);

                viewHolder.showLine2.setImageResource(R.drawable.show_bussiness_line_blue);
                viewHolder.showPoint2.setImageResource(R.drawable.show_bussiness_circle_blue);
                // showLine3 is made visible here only; the two-point branch leaves its visibility
                // as it was.
                viewHolder.showLine3.setVisibility(View.VISIBLE);

                if (item.checkIsOutOfTime(currentDate)) {
                    viewHolder.showPoint3.setImageResource(R.drawable.show_bussiness_circle_blue);
                    viewHolder.showLine3.setImageResource(R.drawable.show_bussiness_line_blue);
                } else {
                    viewHolder.showPoint3.setImageResource(R.drawable.show_bussiness_circle_gray);
                    viewHolder.showLine3.setImageResource(R.drawable.show_bussiness_line_half);
                }
                // Places the second and third points at one and two thirds of the measured width.
                Utils.setMargins(viewHolder.showCircle2, lineWidth_4 * 1, 0, 0, 0);
                Utils.setMargins(viewHolder.showCircle3, lineWidth_4 * 2, 0, 0, 0);
            }
        }

        return convertView;
    }


    /**
     * Caches one row's views. productDesc and bussinessDetailView are shown one at a time; each
     * bind starts collapsed, and changeView swaps them.
     */
    public class ViewHolder {
        TextView title;
        TextView productDesc;
        public View unsubscribeBtn;

        public View bussinessDetailView;
        public TextView showInsure1;//订购
        public TextView showInsure2;//生效或失效
        public TextView showInsure3;//失效

        public TextView showTime1;
        public TextView showTime2;
        public TextView showTime3;

        public View showCircle1;
        public View showCircle2;
        public View showCircle3;//第三个点

        public ImageView showPoint1;
        public ImageView showPoint2;
        public ImageView showPoint3;

        public ImageView showLine1;
        public ImageView showLine2;
        public ImageView showLine3;
        public ImageView showLine4;

        /**
         * Toggles between the detail view and the description, based on the detail view's current
         * visibility.
         */
        public void changeView() {
            if (bussinessDetailView.getVisibility() == View.VISIBLE) {
                bussinessDetailView.setVisibility(View.GONE);
                productDesc.setVisibility(View.VISIBLE);
            } else {
                bussinessDetailView.setVisibility(View.VISIBLE);
                productDesc.setVisibility(View.GONE);

            }
        }


    }

    /**
     * Assigned in the constructor and called with code 0 and the row's item when its unsubscribe
     * button is tapped.
     */
    private ICallBackListener callBackListener;
}
