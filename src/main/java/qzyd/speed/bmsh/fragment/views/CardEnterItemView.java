/*
 * Builds the card entry block inside this view and fills three containers on request. setYouHui,
 * setFamily and setEmail each clear one container (card_layout, card_layout1, card_layout2),
 * inflate a fresh item layout into it and rebind that section's fields, so those fields stay null
 * until their setter runs. setFamily also splits mDatas into ViewPager pages of pageSize entries
 * and keeps a row of dots in step with the selected page through curIndex. setListener forwards
 * taps on tv_setting to a ListenerSetting callback.
 */
package qzyd.speed.bmsh.fragment.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.my.adapter.ViewPagerAdapter;
import qzyd.speed.bmsh.activities.my.model.Model;
import qzyd.speed.bmsh.meals.widget.MyDetailTextView;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.Utils;

/**
 * 卡券入口布局
 *
 */

public class CardEnterItemView extends LinearLayout {

    /**
     * Set in initView and used by every later inflate, so all three setters depend on the
     * constructor having run.
     */
    private Context context;
    View view = null;
    View view1 = null;
    View view2 = null;

    /**
     * Only these and the two texts below are bound in initView; the section fields are bound by
     * the setters.
     */
    private LinearLayout card_layout1, card_layout2, card_layout, all_card_layout;
    private TextView tv_card_num, tv_setting;

    private LinearLayout pager_layout;

    private TextView youhui_block_name, tv_youhui_more, un_use_num, youhui_content, youhui_user_content, youhui_empty_content;
    private MyDetailTextView youhui_num;
    private ImageView youhui_circle;

    private TextView family_block_name, family_tv_more, family_name, family_content, family_user_content, family_empty_content, family_user_content1;
    private ImageView family_circle, family_add;
    private LinearLayout family_layout1, family_layout2;

    private TextView email_block_name, email_tv_more, tv_write_email, email_date, tv_write_email_title, tv_write_email_content;
    private LinearLayout write_email_layout, shou_email_layout;
    private ImageView email_circle;

    private ViewPager viewpager;
    private LinearLayout ll_dot;
    //每页的item的数量
    private int pageSize = 5;
    //页数
    private int pageCount;
    /**
     * One inflated family_layout per page, rebuilt on every setFamily call and handed to the
     * adapter.
     */
    private List<View> mPagerList;
    /**
     * Index of the highlighted dot; onPageSelected reads it to reset the old dot before it moves
     * the highlight.
     */
    private int curIndex = 0;
    /**
     * Cleared at the start of initFamilyData, so repeated setFamily calls do not accumulate
     * entries.
     */
    private List<Model> mDatas = new ArrayList<>();


    public CardEnterItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Attaches card_enter_block to this view, which is why the following findViewById calls
        // are made on this view directly.
        LayoutInflater.from(context).inflate(R.layout.card_enter_block, this);
        tv_card_num = (TextView) findViewById(R.id.tv_card_num);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        card_layout = (LinearLayout) findViewById(R.id.card_layout);
        all_card_layout = (LinearLayout) findViewById(R.id.all_card_layout);
        card_layout1 = (LinearLayout) findViewById(R.id.card_layout1);
        card_layout2 = (LinearLayout) findViewById(R.id.card_layout2);
    }

    /**
     * The callback is called without a null check, so a non-null listener is required. A later
     * call replaces the earlier click listener.
     */
    public void setListener(final ListenerSetting listener) {
        tv_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setSetting();
            }
        });

    }


    /**
     * 显示优惠券入口布局
     */
    public void setYouHui() {
        // Clearing first makes a repeated call replace the block instead of stacking a second
        // copy.
        card_layout.removeAllViews();
        view = LayoutInflater.from(context).inflate(R.layout.my_youhui_item, null);
        // view must be assigned first because initYouhui looks its children up in it.
        initYouhui();
        card_layout.addView(view);
    }

    public void setFamily() {
        card_layout1.removeAllViews();
        view1 = LayoutInflater.from(context).inflate(R.layout.my_family_item, null);
        // initFamily must come first: initFamilyData uses viewpager, ll_dot and view1's children
        // that it binds.
        initFamily();
        initFamilyData();
        card_layout1.addView(view1);
    }

    public void setEmail() {
        // Same replace-then-add pattern as setYouHui, applied to card_layout2.
        card_layout2.removeAllViews();
        view2 = LayoutInflater.from(context).inflate(R.layout.my_email_item, null);
        initEmail();
        card_layout2.addView(view2);
    }


    private void initYouhui() {

        youhui_circle = (ImageView) view.findViewById(R.id.youhui_circle);
        youhui_block_name = (TextView) view.findViewById(R.id.youhui_block_name);
        tv_youhui_more = (TextView) view.findViewById(R.id.tv_youhui_more);
        youhui_num = (MyDetailTextView) view.findViewById(R.id.youhui_num);
        un_use_num = (TextView) view.findViewById(R.id.un_use_num);
        youhui_content = (TextView) view.findViewById(R.id.youhui_content);
        youhui_user_content = (TextView) view.findViewById(R.id.youhui_user_content);
        youhui_empty_content = (TextView) view.findViewById(R.id.youhui_empty_content);
    }


    private void initFamily() {
        family_circle = (ImageView) view1.findViewById(R.id.family_circle);
        family_block_name = (TextView) view1.findViewById(R.id.family_block_name);
        family_tv_more = (TextView) view1.findViewById(R.id.family_tv_more);
        family_add = (ImageView) view1.findViewById(R.id.family_add);
        family_name = (TextView) view1.findViewById(R.id.family_name);
        family_layout1 = (LinearLayout) view1.findViewById(R.id.family_layout1);
        family_content = (TextView) view1.findViewById(R.id.family_content);
        family_user_content = (TextView) view1.findViewById(R.id.family_user_content);
        family_empty_content = (TextView) view1.findViewById(R.id.family_empty_content);
        family_layout2 = (LinearLayout) view1.findViewById(R.id.family_layout2);
        family_user_content1 = (TextView) view1.findViewById(R.id.family_user_content1);
        ll_dot = (LinearLayout) view1.findViewById(R.id.ll_dot);
        viewpager = (ViewPager) view1.findViewById(R.id.viewpager);
        pager_layout = (LinearLayout) view1.findViewById(R.id.pager_layout);
    }

    /**
     * Fills mDatas with seven fixed entries, then builds the pages, sets the adapter and adds the
     * dots, in that order.
     */
    private void initFamilyData() {
        mDatas.clear();
        mDatas.add(new Model("QQQ"));
        mDatas.add(new Model("WWWW"));
        mDatas.add(new Model("二哈"));
        mDatas.add(new Model("LLL"));
        mDatas.add(new Model("OOOO"));
        mDatas.add(new Model("EEEE"));
        mDatas.add(new Model("uuuu"));

        //1.计算页数
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        // 2.每一页显示的内容
        mPagerList = new ArrayList<>();
        // pageCount is ceil(size / pageSize); with the 7 entries and a pageSize of 5 it is
        // ceil(1.4) = 2 pages.
        for (int i = 0; i < pageCount; i++) {
            // 一个item布局就是一页
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.family_layout, viewpager, false);
            // Every page but the last holds pageSize items. The last holds size % pageSize items,
            // or a full pageSize when that remainder is 0: 7 entries give 5 and 2, while 10 would
            // give 5 and 5.
            for (int j = 0; j < (i + 1 == pageCount ? (mDatas.size() % pageSize == 0 ? pageSize : mDatas.size() % pageSize) : pageSize); j++) {

                // 每页中的一项
                View itemFamily = LayoutInflater.from(context).inflate(R.layout.item_family_gridview, null);
                TextView tv_name = (TextView) itemFamily.findViewById(R.id.tv_name);
                CircleImageView circle_imageview = (CircleImageView) itemFamily.findViewById(R.id.circle_imageview);
                RelativeLayout grid_layout = (RelativeLayout) itemFamily.findViewById(R.id.grid_layout);

                // Turns page and slot into an index in mDatas; page 1, slot 1 gives 1 + 5 * 1 = 6,
                // the seventh entry.
                int pos = j + pageSize * i;//得到某一页的某一项

                // An empty name is shown as "QQQ".
                tv_name.setText(TextUtils.isEmpty(mDatas.get(pos).getName()) ? "QQQ" : mDatas.get(pos).getName());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The new params start with a right margin of 0, so subtracting 8dp converted to
                // pixels leaves a negative margin that places the next item that much further
                // left.
                params.rightMargin -= Utils.dp2px(context, 8);
                layout.addView(itemFamily, params);
            }
            mPagerList.add(layout);
        }

        //3.设置适配器
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(mPagerList);
        // The pages are complete before the adapter receives them, so the adapter is never given a
        // partly built list.
        viewpager.setAdapter(viewPagerAdapter);

        setOvalLayout();
    }


    /**
     * 添加指示器
     */
    private void setOvalLayout() {
        // Removing the old dots keeps a second setFamily from appending a second row of dots.
        ll_dot.removeAllViews();
        // Reset so the index matches the first dot, which is highlighted below.
        curIndex = 0;
        // With a single page no dots and no page listener are added, so curIndex is never used.
        if (pageCount != 1) {
            for (int i = 0; i < pageCount; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.dot, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins in LayoutParams are in pixels, so this gap is 5px regardless of screen
                // density.
                params.rightMargin = 5;
                ll_dot.addView(view, params);
            }
            //默认选中第一页
            ll_dot.getChildAt(0).findViewById(R.id.v_dot)
                    .setBackgroundResource(R.drawable.shape_circle_3072f6);

            //3.ViewPager滑动监听
            viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Reverts the previously selected dot, highlights the dot at position and
                    // records it. This relies on exactly one dot per page, so position is always a
                    // valid child index.
                    ll_dot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_circle_d8d8d8);
                    ll_dot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_circle_3072f6);
                    curIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Needs view2 to be assigned by setEmail first; it binds the same ids that CardEmailItemView
     * binds.
     */
    private void initEmail() {
        email_circle = (ImageView) view2.findViewById(R.id.email_circle);
        email_block_name = (TextView) view2.findViewById(R.id.email_block_name);
        email_tv_more = (TextView) view2.findViewById(R.id.email_tv_more);
        tv_write_email = (TextView) view2.findViewById(R.id.tv_write_email);
        email_date = (TextView) view2.findViewById(R.id.email_date);
        tv_write_email_title = (TextView) view2.findViewById(R.id.tv_write_email_title);
        tv_write_email_content = (TextView) view2.findViewById(R.id.tv_write_email_content);
        write_email_layout = (LinearLayout) view2.findViewById(R.id.write_email_layout);
        shou_email_layout = (LinearLayout) view2.findViewById(R.id.shou_email_layout);
    }

    /**
     * 设置按钮的回调接口
     */
    public interface ListenerSetting {
        /**
         * Invoked once for each tap on tv_setting, through the listener attached in setListener.
         */
        public void setSetting();
    }

}
