/*
 * A service-style shortcut row is built from a HomeRowItem. The title block and its divider show
 * when there is a title, then one fixed-height cell per entry of indexScreenElementConfList goes
 * into ll_row. In a cell that is not blank, a cornerIcon takes priority, and only when it is
 * absent do the flag and dynamicParams rules pick the badges. Clicks go to JumpClassUtil with
 * XFWCLICK. When moreOpenType is "110", each non-blank entry's dynamicParams is also written to
 * ShareManager. setData appends cells on every call.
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
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.Utils;

public class FastEnterNewView2 extends LinearLayout {
    private TextView tv_area_name;
    private LinearLayout rowLayout;
    private Context context;
    private LinearLayout ll_fast_title;
    private View v_line;

    public FastEnterNewView2(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fast_enter_new2, this);
        ll_fast_title = (LinearLayout) findViewById(R.id.ll_fast_title);
        tv_area_name = (TextView) findViewById(R.id.tv_area_name);
        rowLayout = (LinearLayout) findViewById(R.id.ll_row);
        // v_line is set visible when there is a title, but an empty title leaves its visibility as
        // it was.
        v_line = findViewById(R.id.v_line);
    }


    /**
     * Both item.moreOpenType and item.indexScreenElementConfList are used without null checks.
     */
    public void setData(HomeRowItem item) {
        if (!TextUtils.isEmpty(item.titleName)) {
            ll_fast_title.setVisibility(VISIBLE);
            tv_area_name.setVisibility(VISIBLE);
            tv_area_name.setText(item.titleName);
            v_line.setVisibility(VISIBLE);
        } else {
            ll_fast_title.setVisibility(GONE);
            tv_area_name.setVisibility(GONE);
        }

        for (int i = 0; i < item.indexScreenElementConfList.size(); i++) {
            // The cell is inflated without a parent, so the LayoutParams passed to addView decide
            // its size.
            View childView = LayoutInflater.from(context).inflate(R.layout.faat_row_item2, null);
            ImageView iv_icon = (ImageView) childView.findViewById(R.id.iv_icon);
            TextView tv_icon_name = (TextView) childView.findViewById(R.id.tv_icon_name);
            ImageView iv_icon_new = (ImageView) childView.findViewById(R.id.iv_icon_new);
            ImageView iv_icon_point = (ImageView) childView.findViewById(R.id.iv_icon_point);
            ImageView iv_corner = (ImageView) childView.findViewById(R.id.iv_corner);
            // A blank entry keeps its slot in the row, but the cell gets no content and no click
            // handler.
            if (item.indexScreenElementConfList.get(i).isShowBlank == 0) {
                // A non-empty cornerIcon shows the corner image and skips every other badge rule
                // for this cell.
                if(!TextUtils.isEmpty(item.indexScreenElementConfList.get(i).cornerIcon)){
                    iv_corner.setVisibility(VISIBLE);
                    ImageLoader.loadImage(item.indexScreenElementConfList.get(i).cornerIcon,iv_corner);
                }else {
                    // The new badge and red point each show only while SPUserApp has no click
                    // recorded for the entry's id.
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
                    // Unless openType is 58, an arrowIcon replaces the new badge and hides the red
                    // point. Failing that, isHot "1" shows the hot corner image, and with neither
                    // the corner image is hidden.
                    if (item.indexScreenElementConfList.get(i).dynamicParams != null && !TextUtils.isEmpty(item.indexScreenElementConfList.get(i).dynamicParams)
                            && (item.indexScreenElementConfList.get(i).openType != 58)) {
                        DynamicParams dynamicParams = JSON.parseObject(item.indexScreenElementConfList.get(i).dynamicParams, DynamicParams.class);
                        if (!TextUtils.isEmpty(dynamicParams.arrowIcon)) {
                            iv_icon_new.setVisibility(VISIBLE);
                            iv_icon_point.setVisibility(GONE);
                            // arrowIcon is a relative path and gets BASE_URL in front, while
                            // cornerIcon and defaultIcon are loaded as given.
                            ImageLoader.loadImage(HttpGetConstast.BASE_URL + dynamicParams.arrowIcon, iv_icon_new);
                        } else if (!TextUtils.isEmpty(dynamicParams.isHot) && dynamicParams.isHot.equals("1")) {
                            iv_corner.setVisibility(VISIBLE);
                            iv_corner.setImageResource(R.drawable.more_hot);
                        } else {
                            iv_corner.setVisibility(GONE);
                        }
                    }
                }
                ImageLoader.loadImage(item.indexScreenElementConfList.get(i).defaultIcon, iv_icon);
                tv_icon_name.setText(item.indexScreenElementConfList.get(i).iconName);
                //要处理是否展示最近使用
                item.indexScreenElementConfList.get(i).needShowLastUsed=true;
                if(item.moreOpenType.equals("110")){
                    // Every non-blank entry writes to the same "ent" key, so after the loop it
                    // holds the dynamicParams of the last such entry.
                    ShareManager.setValue("ent", item.indexScreenElementConfList.get(i).dynamicParams );
                }
                // The click handler gets the same entry object whose needShowLastUsed was set
                // above.
                childView.setOnClickListener(new JumpClassUtil(context, JumpClassUtil.XFWCLICK,item.indexScreenElementConfList.get(i)));
            }
            // Each cell is 75 dp high, converted to pixels. Weight 1 on every cell divides
            // ll_row's space equally among them.
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, Utils.dp2px(context, 75));
            params.weight = 1;
            rowLayout.addView(childView, params);

        }
    }
}
