/*
 * Fills a grid of configurable entries from ElementConf items. A cell either shows a title, an
 * icon loaded through ImageLoader and a click target built by JumpClassUtil, or is blanked. It
 * then shows at most one corner badge, chosen from the item's promote, hot, new and praise flags
 * together with SPUserApp's record of clicked ids. The list passed to the constructor is kept as
 * the same object, so getCount and getItem read whatever that list holds when they are called.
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

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.utils.JumpClassUtil;

public class DealItemAdapter extends BaseAdapter {

    private static final String TAG = DealItemAdapter.class.getSimpleName();

    private Context mContext;

    /**
     * The empty list created here is replaced by the constructor's argument.
     */
    private ArrayList<ElementConf> mItemList = new ArrayList<ElementConf>();

    public DealItemAdapter(Context context, ArrayList<ElementConf> itemList) {
        this.mContext = context;
        this.mItemList = itemList;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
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
            // Inflated with a null parent, so the inflater does not apply parent layout params to
            // the root of item_grid_deal.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_grid_deal, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);
            viewHolder.iv_point = (ImageView) convertView.findViewById(R.id.iv_point);
            viewHolder.iv_corner = (ImageView) convertView.findViewById(R.id.iv_corner);
            viewHolder.iv_nearby = (ImageView) convertView.findViewById(R.id.iv_nearby);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every branch below sets the text, image, click listener and badge visibility, because a
        // recycled cell still carries the previous item's state.
        ElementConf data = mItemList.get(position);

        // Title, icon and click target are set only when isShowBlank is 0; for any other value
        // they are cleared.
        if (data.isShowBlank == 0) {
            viewHolder.tv_title.setText(data.iconName);
            ImageLoader.loadImage(data.defaultIcon, viewHolder.iv_icon);
            // A new JumpClassUtil listener is created on each bind, tied to this item and to the
            // BANNER_MID source.
            convertView.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.BANNER_MID, data));
        } else {
            viewHolder.tv_title.setText("");
            // Clearing the drawable and the listener keeps a reused cell from showing the previous
            // item's icon or reacting to taps.
            viewHolder.iv_icon.setImageDrawable(null);
            convertView.setOnClickListener(null);
        }

        // Only one badge is shown, picked in the order promote, hot, new, praise. Each one counts
        // only while SPUserApp reports its own id as not yet clicked. If none qualifies, iv_nearby
        // is hidden.
        if (data.has_promote == 1 && !SPUserApp.checkNewFunctionIdIsClick(data.promote_id)) {
            viewHolder.iv_nearby.setVisibility(View.VISIBLE);
            viewHolder.iv_nearby.setImageResource(R.drawable.home_ic_sale);
        } else if (data.has_hot == 1 && !SPUserApp.checkNewFunctionIdIsClick(data.hot_id)) {
            viewHolder.iv_nearby.setVisibility(View.VISIBLE);
            viewHolder.iv_nearby.setImageResource(R.drawable.home_ic_hot);
        } else if (data.has_new == 1 && !SPUserApp.checkNewFunctionIdIsClick(data.new_id)) {
            viewHolder.iv_nearby.setVisibility(View.VISIBLE);
            viewHolder.iv_nearby.setImageResource(R.drawable.home_ic_new);
        } else if (data.has_praise == 1 && !SPUserApp.checkNewFunctionIdIsClick(data.praise_id)) {
            viewHolder.iv_nearby.setVisibility(View.VISIBLE);
            viewHolder.iv_nearby.setImageResource(R.drawable.home_ic_recommend);
        } else {
            viewHolder.iv_nearby.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the cell's child views. It is attached to the cell with setTag when the cell is
     * inflated and read back with getTag when the cell is reused.
     */
    public final class ViewHolder {
        public TextView tv_title;
        public ImageView iv_icon;
        public ImageView iv_new;
        public ImageView iv_point;
        public ImageView iv_corner;
        public ImageView iv_nearby;
    }
}
