/*
 * A home-screen shortcut row is inflated from fast_enter_new and filled from a HomeRowItem. The
 * row shows an optional title, then one cell per entry of indexScreenElementConfList, each added
 * with weight 1 to ll_row. A cell that is not blank picks its new and red-point badges from entry
 * flags and the click records in SPUserApp, and dynamicParams JSON may then replace them. It loads
 * its icon and label, and its clicks go to JumpClassUtil with HOMECLICK. setData never removes
 * children, so calling it again adds more cells.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.response.DynamicParams;
import qzyd.speed.nethelper.https.response.HomeRowItem;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.Utils;

public class FastEnterNewView extends LinearLayout{
    private TextView tv_area_name;
    private LinearLayout rowLayout;
    private Context context;
    public FastEnterNewView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fast_enter_new, this);
        tv_area_name = (TextView) findViewById(R.id.tv_area_name);
        rowLayout = (LinearLayout) findViewById(R.id.ll_row);
    }


    /**
     * indexScreenElementConfList is read without a null check, so the item must carry a list,
     * which may be empty.
     */
    public void setData(HomeRowItem item) {
        if (!TextUtils.isEmpty(item.titleName)) {
            tv_area_name.setVisibility(VISIBLE);
            tv_area_name.setText(item.titleName);
        } else {
            tv_area_name.setVisibility(GONE);
        }

        for (int i = 0; i < item.indexScreenElementConfList.size(); i++) {
            // The cell is inflated without a parent, so the LayoutParams given to addView below
            // decide its size.
            View childView = LayoutInflater.from(context).inflate(R.layout.faat_row_item,null);
            ImageView iv_icon = (ImageView) childView.findViewById(R.id.iv_icon);
            TextView tv_icon_name = (TextView) childView.findViewById(R.id.tv_icon_name);
            ImageView iv_icon_new = (ImageView) childView.findViewById(R.id.iv_icon_new);
            ImageView iv_icon_point = (ImageView) childView.findViewById(R.id.iv_icon_point);
            // A blank entry still takes a slot in the row, but the cell is left empty and nothing
            // happens when it is clicked.
            if(item.indexScreenElementConfList.get(i).isShowBlank==0) {
                // The new badge shows only while SPUserApp has no click recorded for this icon_id,
                // and the same rule applies to new_id below.
                if (item.indexScreenElementConfList.get(i).is_new == 1 && !SPUserApp.checkNewIconIdIsClick(item.indexScreenElementConfList.get(i).icon_id)) {
                    iv_icon_new.setVisibility(VISIBLE);
                    iv_icon_new.setImageResource(R.drawable.icon_new);
                } else {
                    iv_icon_new.setVisibility(GONE);
                }

                if (item.indexScreenElementConfList.get(i).has_new == 1 && !SPUserApp.checkNewFunctionIdIsClick(item.indexScreenElementConfList.get(i).new_id)) {
                    iv_icon_point.setVisibility(VISIBLE);
                } else {
                    iv_icon_point.setVisibility(GONE);
                }
                // Unless openType is 58, the JSON replaces the badge chosen above. arrowIcon comes
                // first, then isHot equal to "1", and otherwise the badge is hidden while the red
                // point keeps its earlier state. An empty dynamicParams leaves the flag-based
                // result unchanged.
                if (item.indexScreenElementConfList.get(i).dynamicParams != null && !TextUtils.isEmpty(item.indexScreenElementConfList.get(i).dynamicParams)
                        && (item.indexScreenElementConfList.get(i).openType != 58)) {
                    DynamicParams dynamicParams = JSON.parseObject(item.indexScreenElementConfList.get(i).dynamicParams, DynamicParams.class);
                    if (!TextUtils.isEmpty(dynamicParams.arrowIcon)) {
                        iv_icon_new.setVisibility(VISIBLE);
                        iv_icon_point.setVisibility(GONE);
                        // The arrow image path is relative and gets BASE_URL in front, while
                        // defaultIcon below is used exactly as given.
                        ImageLoader.loadImage(HttpGetConstast.BASE_URL + dynamicParams.arrowIcon, iv_icon_new);
                    } else if (!TextUtils.isEmpty(dynamicParams.isHot) && dynamicParams.isHot.equals("1")) {
                        iv_icon_new.setVisibility(VISIBLE);
                        iv_icon_new.setImageResource(R.drawable.icon_hot);
                    }  else {
                        iv_icon_new.setVisibility(GONE);
                    }
                }
                ImageLoader.loadImage(item.indexScreenElementConfList.get(i).defaultIcon, iv_icon);
                tv_icon_name.setText(item.indexScreenElementConfList.get(i).iconName);
                //要处理是否展示最近使用
                item.indexScreenElementConfList.get(i).needShowLastUsed=true;
                // JumpClassUtil gets the same entry object that needShowLastUsed was just set on.
                childView.setOnClickListener(new JumpClassUtil(context, JumpClassUtil.HOMECLICK,item.indexScreenElementConfList.get(i)));
            }
            // Each cell is 82 dp high, converted to pixels. Equal weights give all the cells an
            // equal share of ll_row.
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, Utils.dp2px(context, 82));
            params.weight = 1;
            rowLayout.addView(childView, params);

        }
    }
}
