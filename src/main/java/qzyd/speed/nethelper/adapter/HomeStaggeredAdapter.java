/*
 * Lays out home-screen entries in a RecyclerView, where each ElementConf's eType chooses both the
 * row layout and the holder class. Types 105, 104, 102 and 107 bind an image card with title,
 * subtitle and badges through StaggeredHolder. Type 106 binds up to four text links from the
 * element's subElementList through GridHolder. Every card and link gets a JumpClassUtil click
 * listener for its own element. setBackgroud picks rounded backgrounds by position, so the first
 * two and last two entries take the outer corners.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.DynamicParams;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.RecyclerExtras;

public class HomeStaggeredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements RecyclerExtras.OnItemClickListener {

    private static final String TAG = "HomeStaggeredAdapter";
    private Context mContext;
    /**
     * Must be non-null, because getItemCount, getItemViewType and onBindViewHolder read it
     * directly. Positions index straight into it.
     */
    private List<ElementConf> mItemsArray;
    private RecyclerExtras.OnItemClickListener mOnItemClickListener;

    public HomeStaggeredAdapter(Context context, List<ElementConf> goodsArray) {
        super();
        mContext = context;
        mItemsArray = goodsArray;
    }

    @Override
    public int getItemCount() {
        return mItemsArray.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        // viewType is the element's eType, returned by getItemViewType. Any eType not listed falls
        // through to the image layout wrapped in a GridHolder.
        RecyclerView.ViewHolder holder;
        if (viewType == 105) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_staggered_image, vg, false);
            holder = new StaggeredHolder(v);
        } else if (viewType == 104
                || viewType == 102) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_staggered_left, vg, false);
            holder = new StaggeredHolder(v);
        } else if (viewType == 107) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_staggered_right, vg, false);
            holder = new StaggeredHolder(v);
        }  else if (viewType == 106) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_staggered_grid, vg, false);
            holder = new GridHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_staggered_image, vg, false);
            holder = new GridHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        // Binding branches on eType in step with onCreateViewHolder, so each cast matches the
        // holder class created for that type. Types outside 102, 104, 105, 106 and 107 get no
        // binding.
        ElementConf item = mItemsArray.get(position);
        if (item.eType == 105
                || item.eType == 104
                || item.eType == 102
                || item.eType == 107){
            StaggeredHolder holder = ((StaggeredHolder) vh);
            holder.tv_staggered_title.setText(item.iconName);
            holder.tv_staggered_info.setText(item.iconName2);
            ImageLoader.loadImage(item.defaultIcon, holder.iv_staggered);
            setBackgroud(holder.ll_layout, position);
            // The whole card is the click target, and JumpClassUtil receives the element itself.
            holder.ll_layout.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
            // A corner icon takes precedence: when one is present, only iv_corner is shown, and
            // iv_new and iv_point are left untouched.
            if(!TextUtils.isEmpty(item.cornerIcon)){
                holder.iv_corner.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(item.cornerIcon, holder.iv_corner);
            } else {
                holder.iv_corner.setVisibility(View.GONE);
                // The new badge shows only while is_new is 1 and SPUserApp has no recorded click
                // for this icon_id.
                if (item.is_new == 1 && !SPUserApp.checkNewIconIdIsClick(item.icon_id)) {// 主页ICON角标
                    holder.iv_new.setVisibility(View.VISIBLE);
                    holder.iv_new.setImageResource(R.drawable.icon_new);
                } else {
                    holder.iv_new.setVisibility(View.GONE);
                }
                // The red dot follows the same rule, using has_new and new_id.
                if (item.has_new == 1 && !SPUserApp.checkNewFunctionIdIsClick(item.new_id)) {// 功能图标悬浮红点标识
                    holder.iv_point.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_point.setVisibility(View.GONE);
                }
                // Evaluated after the new badge, so it overrides it: isHot "1" shows the hot icon,
                // and any other value, a missing one or unparsable params hide iv_new even when
                // the item is new.
                if (item.dynamicParams != null && !TextUtils.isEmpty(item.dynamicParams)) {
                    DynamicParams dynamicParams = null;
                    try {
                        // Malformed JSON is caught and printed, leaving dynamicParams null, which
                        // takes the hide branch below.
                        dynamicParams = JSON.parseObject(item.dynamicParams, DynamicParams.class);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    if (dynamicParams != null && "1".equals(dynamicParams.isHot)) {
                        holder.iv_new.setVisibility(View.VISIBLE);
                        holder.iv_new.setImageResource(R.drawable.icon_hot);
                    } else {
                        holder.iv_new.setVisibility(View.GONE);
                    }
                }
            }
        } else if (item.eType == 106) {
            GridHolder holder = ((GridHolder) vh);
            setBackgroud(holder.ll_staggered_grid, position);
            // All four cells are cleared of text and listeners first, because a recycled grid
            // holder may still show another element's links. Cells without a matching sub-element
            // stay blank and inert.
            holder.tv_left_top.setText("");
            holder.tv_left_top.setOnClickListener(null);
            holder.tv_right_top.setText("");
            holder.tv_right_top.setOnClickListener(null);
            holder.tv_left_bottom.setText("");
            holder.tv_left_bottom.setOnClickListener(null);
            holder.tv_right_bottom.setText("");
            holder.tv_right_bottom.setOnClickListener(null);
            // Example: three sub-elements fill left-top, right-top and left-bottom, and
            // right-bottom stays empty. Sub-elements after the fourth are ignored.
            for (int i = 0; i < item.subElementList.size(); i++) {
                final ElementConf element = item.subElementList.get(i);
                if (i == 0) {
                    holder.tv_left_top.setText(element.iconName);
                    holder.tv_left_top.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, element));
                } else if (i == 1) {
                    holder.tv_right_top.setText(element.iconName);
                    holder.tv_right_top.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, element));
                } else if (i == 2) {
                    holder.tv_left_bottom.setText(element.iconName);
                    holder.tv_left_bottom.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, element));
                } else if (i == 3) {
                    holder.tv_right_bottom.setText(element.iconName);
                    holder.tv_right_bottom.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, element));
                }
            }
        }
    }

    //设置背景
    private void setBackgroud(LinearLayout ll, int position) {
        // The checks run in order, so the top corners win on short lists. With 6 items: 0 is
        // left-top, 1 right-top, 4 left-bottom, 5 right-bottom, and 2 and 3 are middle. With 3
        // items, position 1 is also size minus 2 but still gets right-top, and 2 gets
        // right-bottom.
        if (position == 0) {
            ll.setBackgroundResource(R.drawable.shape_round_left_top);
        } else if (position == 1) {
            ll.setBackgroundResource(R.drawable.shape_round_right_top);
        } else if (position == mItemsArray.size() - 2) {
            ll.setBackgroundResource(R.drawable.shape_round_left_bottom);
        } else if (position == mItemsArray.size() - 1) {
            ll.setBackgroundResource(R.drawable.shape_round_right_bottom);
        } else {
            ll.setBackgroundResource(R.drawable.shape_round_middle);
        }
    }

    /**
     * 返回View的类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Returns eType unchanged, so the server-supplied type codes become RecyclerView view
        // types. Rows with the same eType share recycled holders.
        return mItemsArray.get(position).eType;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items move.
        return position;
    }

    @Override
    public void onItemClick(View view, int postion, String id) {
        // Shows a short toast with the clicked position; the id argument is ignored.
        ToastUtils.showToastShort(mContext, "您点击了：" + postion);
    }

    public void setOnItemClickListener(RecyclerExtras.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class GridHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_staggered_grid;
        public TextView tv_left_top;
        public TextView tv_right_top;
        public TextView tv_left_bottom;
        public TextView tv_right_bottom;

        public GridHolder(View v) {
            super(v);
            // The grid layout's root uses the same ll_layout id as the staggered layouts, and it
            // receives the positional background.
            ll_staggered_grid = (LinearLayout) v.findViewById(R.id.ll_layout);
            tv_left_top = (TextView) v.findViewById(R.id.tv_left_top);
            tv_right_top = (TextView) v.findViewById(R.id.tv_right_top);
            tv_left_bottom = (TextView) v.findViewById(R.id.tv_left_bottom);
            tv_right_bottom = (TextView) v.findViewById(R.id.tv_right_bottom);
        }
    }

    public class StaggeredHolder extends RecyclerView.ViewHolder {
        // 流式布局
        public LinearLayout ll_layout;// 最外部LinearLayout布局
        public ImageView iv_staggered;
        public TextView tv_staggered_title;
        public TextView tv_staggered_info;
        public ImageView iv_new;
        public ImageView iv_point;
        public ImageView iv_corner;
        public StaggeredHolder(View v) {
            super(v);
            ll_layout = (LinearLayout) v.findViewById(R.id.ll_layout);
            iv_staggered = (ImageView) v.findViewById(R.id.iv_staggered);
            tv_staggered_title = (TextView) v.findViewById(R.id.tv_staggered_title);
            tv_staggered_info = (TextView) v.findViewById(R.id.tv_staggered_info);
            iv_new = (ImageView) v.findViewById(R.id.iv_new);
            iv_point = (ImageView) v.findViewById(R.id.iv_point);
            iv_corner = (ImageView) v.findViewById(R.id.iv_corner);
        }
    }

}
