/*
 * Renders one block of life-service entries: the constructor inflates life_enter_block and finds
 * its title, icon, more button and content row, and setData fills them from a SettingRow. Each row
 * item becomes an equally weighted icon-and-name cell in a horizontal strip, and tapping one logs
 * an event numbered by its position and jumps through JumpClassUtil with that item. The caller
 * supplies the more button's click listener.
 */
package qzyd.speed.bmsh.fragment.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.https.response.SettingRow;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;

public class LifeEnterItemView extends LinearLayout {
    private TextView tv_block_name;
    private TextView tv_more;
    private ImageView circleImageView;
    private LinearLayout ll_block_content;
    private Context context;
    private int pos = 0;

    public LifeEnterItemView(Context context) {
        super(context);

        initView(context);

    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.life_enter_block, this);

        circleImageView = (ImageView) findViewById(R.id.iv_circle);
        tv_block_name = (TextView) findViewById(R.id.tv_block_name);
        tv_more = (TextView) findViewById(R.id.tv_more);
        ll_block_content = (LinearLayout) findViewById(R.id.ll_block_content);
    }

    /**
     * Expects item and item.rows to be non-null; cells are appended to ll_block_content in row
     * order.
     */
    public void setData(final SettingRow item, OnClickListener itemClick) {
        tv_more.setOnClickListener(itemClick);
        tv_block_name.setVisibility(VISIBLE);
        // An empty title hides the name view; otherwise the title is shown in bold.
        if(TextUtils.isEmpty(item.title)){
            tv_block_name.setText("");
            tv_block_name.setVisibility(GONE);
        }else{
            tv_block_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_block_name.setText(item.title);
            tv_block_name.setVisibility(VISIBLE);
        }
        // Without a title icon, the image view keeps whatever it already shows.
        if(!TextUtils.isEmpty(item.titleIcon)){
            ImageLoader.loadAdImage(item.titleIcon,circleImageView);
        }

        ll_block_content.setOrientation(HORIZONTAL);
        for (int i = 0; i < item.rows.size(); i++) {
            final SettingItem element;
            element = item.rows.get(i);

            // pos counts every row, including skipped ones, so the third row logs BAN_WDSH3 even
            // if an earlier row was left out.
            final int pos = i;
            if (element != null) {
                // openType 50 on a non-MIUI device is skipped, so only that item is left out.
                if (element.openType == 50) {
                    if (!CommhelperUtil.isMIUI(context)) {
                        continue;
                    }
                }

                View view = LayoutInflater.from(context).inflate(R.layout.item_app_view, null);
                LinearLayout item_app_view_root = (LinearLayout) view.findViewById(R.id.item_app_view_root);
                ImageView my_app_icon = (ImageView) view.findViewById(R.id.my_app_icon);
                TextView my_app_name = (TextView) view.findViewById(R.id.my_app_name);
                // Rows with isShowBlank other than 0 are still added, as empty cells with no icon,
                // name or click, so they keep their share of the width.
                if (element.isShowBlank == 0) {
                    ImageLoader.loadAdImage(element.defaultIcon, my_app_icon);
                    my_app_name.setText(element.iconName);
                    item_app_view_root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GroupAction.updateMyselfEvent("BAN_WDSH"+(pos+1));
                            new JumpClassUtil(context, JumpClassUtil.LIFECLICK, element).gotoJump();
                        }
                    });
                }
                // Width -1 is MATCH_PARENT; with weight 1 on every cell, the strip splits equally.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
                params.weight = 1;

                ll_block_content.addView(view, params);
            }
        }

    }
}
