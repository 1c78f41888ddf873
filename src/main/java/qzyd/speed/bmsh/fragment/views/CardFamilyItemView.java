/*
 * Shows the family card: the constructor inflates my_family_item into this view, looks up its
 * children and installs click handlers, and initFamilyData then fills it from a SettingRow. The
 * row's type string picks one of three displays: "0" invites creating a family, "1" shows the
 * family with an add-member row and, once it has members, a swipeable strip of avatars, and "2"
 * shows a separate block with the holder's nickname and masked number. The handlers read the
 * settingRow field at click time, so they do nothing until a non-null row has been set. For
 * members, moreFamily splits the list into pages of five for the ViewPager, and setOvalLayout then
 * builds one dot per page and keeps the selected page's dot highlighted.
 */
package qzyd.speed.bmsh.fragment.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.my.adapter.ViewPagerAdapter;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.https.response.SettingRow;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.Utils;

public class CardFamilyItemView  extends LinearLayout {
    private LinearLayout family_layout;
    private TextView family_name;
    private LinearLayout family_block_content;
    private LinearLayout family_block_content1;
    private TextView tv_name;
    private TextView family_name1;
    private TextView family_user_person;
    private LinearLayout family_layout1;
    private TextView family_content;
    private TextView family_user_content;
    private TextView family_user_content1;
    private LinearLayout family_layout2;
    private TextView family_empty_content;
    private LinearLayout ll_dot;
    private ViewPager viewpager;
    private LinearLayout pager_layout;

    private TextView family_block_name;
    private ImageView family_add;
    private ImageView add_imageview;
    private TextView tv_own_name;
    private TextView tv_own_phone;
    private int pageCount;
    /**
     * Members shown per pager page; the page count and the size of the last page are both derived
     * from it.
     */
    private int pageSize = 5;
    /**
     * Index of the dot currently highlighted; onPageSelected uses it to un-highlight the old page
     * before marking the new one.
     */
    private int curIndex = 0;
    private ImageView family_circle;

    /**
     * Last row given to initFamilyData; the click listeners read this field when tapped rather
     * than capturing a row, so later calls change what a tap opens.
     */
    private SettingRow settingRow;
    private TextView family_tv_more;

    /**
     * Replaced with a new list each time moreFamily builds pages; the adapter is created over that
     * list.
     */
    private List<View> mPagerList = new ArrayList<View>();
    private Context context;
    View familyView = null;

    public CardFamilyItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With a root given and no attach flag, inflate adds the layout to this view and returns
        // this view, so familyView is this card itself.
        familyView = LayoutInflater.from(context).inflate(R.layout.my_family_item, this);
        // Must run before setListener, which sets handlers on family_layout and family_tv_more as
        // found here.
        initFamily();
        setListener();
    }

    private void setListener() {
        family_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open type is parsed with Integer.valueOf, so it has to be a decimal integer
                // string; an empty one skips both the jump and the event.
                if (settingRow != null && !TextUtils.isEmpty(settingRow.righturlopentype)) {
                    new JumpClassUtil(context, Integer.valueOf(settingRow.righturlopentype), "",
                            settingRow.righturl, "",
                            0, "", "").gotoJump();
                    GroupAction.updateMyselfEvent("BTN_WD_CARD_JT_TJCY");
                }
            }
        });

        family_tv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the add row, but it uses the manage open type and manage URL.
                if (settingRow != null && !TextUtils.isEmpty(settingRow.manageopentype)) {
                    new JumpClassUtil(context, Integer.valueOf(settingRow.manageopentype), "",
                            settingRow.manageurl, "",
                            0, "", "").gotoJump();
                    // Type "1" logs one event and every other type another, matching the per-type
                    // label defaults set in initFamilyData.
                    if (!TextUtils.isEmpty(settingRow.type) && "1".equals(settingRow.type)) {
                        GroupAction.updateMyselfEvent("BTN_WD_CARD_JT_GL");
                    } else {
                        GroupAction.updateMyselfEvent("BTN_WD_CARD_JT_GD");
                    }
                }
            }
        });
    }

    private void initFamily() {
        family_circle = (ImageView) familyView.findViewById(R.id.family_circle);
        family_block_name = (TextView) familyView.findViewById(R.id.family_block_name);
        family_tv_more = (TextView) familyView.findViewById(R.id.family_tv_more);
        family_add = (ImageView) familyView.findViewById(R.id.family_add);
        family_name = (TextView) familyView.findViewById(R.id.family_name);
        family_layout1 = (LinearLayout) familyView.findViewById(R.id.family_layout1);
        family_content = (TextView) familyView.findViewById(R.id.family_content);
        family_user_content = (TextView) familyView.findViewById(R.id.family_user_content);
        family_empty_content = (TextView) familyView.findViewById(R.id.family_empty_content);
        family_layout2 = (LinearLayout) familyView.findViewById(R.id.family_layout2);
        family_user_content1 = (TextView) familyView.findViewById(R.id.family_user_content1);
        ll_dot = (LinearLayout) familyView.findViewById(R.id.ll_dot);
        viewpager = (ViewPager) familyView.findViewById(R.id.viewpager);
        pager_layout = (LinearLayout) familyView.findViewById(R.id.pager_layout);
        family_layout = (LinearLayout) familyView.findViewById(R.id.family_layout);
        family_block_content = (LinearLayout) familyView.findViewById(R.id.family_block_content);
        family_block_content1 = (LinearLayout) familyView.findViewById(R.id.family_block_content1);
        add_imageview = (ImageView) familyView.findViewById(R.id.add_imageview);
        tv_name = (TextView) familyView.findViewById(R.id.tv_name);
        family_name1 = (TextView) familyView.findViewById(R.id.family_name1);
        family_user_person = (TextView) familyView.findViewById(R.id.family_user_person);
        tv_own_name = (TextView) familyView.findViewById(R.id.tv_own_name);
        tv_own_phone = (TextView) familyView.findViewById(R.id.tv_own_phone);
    }

    public void initFamilyData(SettingRow settingRow) {
        // Stored before the null check, so passing null clears what the click handlers use while
        // leaving the views as they were.
        this.settingRow = settingRow;
        if (settingRow != null) {
            String type = settingRow.type;
            // The circle image is loaded before the switch, for every type; a null or empty type
            // stops after this.
            if (!TextUtils.isEmpty(settingRow.picture)) {
                ImageLoader.loadImage(settingRow.picture, family_circle);
            }
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "0":              //未创建家庭
                        family_block_content.setVisibility(View.VISIBLE);
                        family_block_content1.setVisibility(View.GONE);
                        // Each text takes the server value when non-empty and falls back to a
                        // built-in default otherwise.
                        family_name.setText(TextUtils.isEmpty(settingRow.textright) ? "免费创建" : settingRow.textright);
                        family_block_name.setText(TextUtils.isEmpty(settingRow.title) ? "我的家庭" : settingRow.title);
                        family_tv_more.setText(TextUtils.isEmpty(settingRow.manage) ? "更多" : settingRow.manage);
                        family_layout.setVisibility(View.VISIBLE);
                        family_layout1.setVisibility(View.VISIBLE);
                        family_layout2.setVisibility(View.GONE);
                        family_content.setText(TextUtils.isEmpty(settingRow.text1) ? "" : settingRow.text1);
                        family_user_content.setText(TextUtils.isEmpty(settingRow.text2) ? "" : settingRow.text2);
                        family_add.setImageResource(R.drawable.ico_add);
                        // Clickable, enabled and blue text are set explicitly because this view
                        // can be refilled, and an earlier type "1" row with a full family can have
                        // turned them off.
                        family_layout.setClickable(true);
                        family_name.setTextColor(Color.parseColor("#3072f6"));
                        family_layout.setEnabled(true);
                        break;
                    case "1":              //已创建家庭
                        family_block_content.setVisibility(View.VISIBLE);
                        family_block_content1.setVisibility(View.GONE);
                        family_name.setText(TextUtils.isEmpty(settingRow.textright) ? "添加成员" : settingRow.textright);
                        family_block_name.setText(TextUtils.isEmpty(settingRow.title) ? "我的家庭" : settingRow.title);
                        family_tv_more.setText(TextUtils.isEmpty(settingRow.manage) ? "管理" : settingRow.manage);
                        family_layout.setVisibility(View.VISIBLE);
                        // With no members the card shows the same layout as type "0", only with
                        // different default labels.
                        if (settingRow.number == 0) {         // 家庭中没有成员
                            family_layout1.setVisibility(View.VISIBLE);
                            family_layout2.setVisibility(View.GONE);
                            family_content.setText(TextUtils.isEmpty(settingRow.text1) ? "" : settingRow.text1);
                            family_user_content.setText(TextUtils.isEmpty(settingRow.text2) ? "" : settingRow.text2);
                            family_add.setImageResource(R.drawable.ico_add);
                            family_layout.setClickable(true);
                            family_name.setTextColor(Color.parseColor("#3072f6"));
                            family_layout.setEnabled(true);
                        } else {
                            family_layout2.setVisibility(View.VISIBLE);
                            family_layout1.setVisibility(View.GONE);
                            family_user_content1.setText(TextUtils.isEmpty(settingRow.text2) ? "" : settingRow.text2);

                            // Full only when number equals sum, e.g. sum 5 and number 5; then the
                            // add row shows ico_add2, is disabled and its text turns grey.
                            if (settingRow.number == settingRow.sum) {         // 家庭已满
                                family_add.setImageResource(R.drawable.ico_add2);
                                family_layout.setClickable(false);
                                family_layout.setEnabled(false);
                                family_name.setTextColor(Color.parseColor("#BEBEBE"));
                            } else {
                                family_add.setImageResource(R.drawable.ico_add);
                                family_layout.setClickable(true);
                                family_name.setTextColor(Color.parseColor("#3072f6"));
                                family_layout.setEnabled(true);
                            }

                            // Pages are rebuilt only for a non-empty member list.
                            if (settingRow.rows != null && settingRow.rows.size() > 0) {
                                moreFamily(settingRow.rows);
                            }
                        }
                        break;
                    case "2":
                        // Hiding family_layout also removes the only way its add-member click
                        // handler could fire.
                        family_layout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(settingRow.picter)) {
                            ImageLoader.loadImage(settingRow.picter, add_imageview);
                        }
                        family_block_content.setVisibility(View.GONE);
                        family_block_content1.setVisibility(View.VISIBLE);

                        family_block_name.setText(TextUtils.isEmpty(settingRow.title) ? "我的家庭" : settingRow.title);
                        family_tv_more.setText(TextUtils.isEmpty(settingRow.manage) ? "更多" : settingRow.manage);
                        tv_own_name.setText(TextUtils.isEmpty(settingRow.nickname) ? "" : settingRow.nickname);
                        // Keeps the first three characters and everything from index 7 on,
                        // replacing the four in between with asterisks: an 11-digit number shows 3
                        // digits, ****, then the last 4. It needs at least seven characters or
                        // substring throws.
                        tv_own_phone.setText(TextUtils.isEmpty(settingRow.hznumber) ? "" :
                                settingRow.hznumber.substring(0, 3) + "****" + settingRow.hznumber.substring(7, settingRow.hznumber.length()));
                        tv_name.setText(TextUtils.isEmpty(settingRow.text1) ? "" : settingRow.text1);
                        family_name1.setText(TextUtils.isEmpty(settingRow.text2) ? "" : settingRow.text2);
                        family_user_person.setText(TextUtils.isEmpty(settingRow.textright) ? "" : settingRow.textright);
                        break;
                }
            }
        }
    }

    private void moreFamily(final List<SettingItem> settingItems) {
        if (settingItems == null || settingItems.size() == 0) {
            return;
        }
        // Rounds up, e.g. 12 members give 12 / 5 = 2.4, so 3 pages.
        pageCount = (int) Math.ceil(settingItems.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<View>();

        for (int i = 0; i < pageCount; i++) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.family_layout,
                    viewpager, false);
            // Items on this page: pageSize for every page but the last, which takes the remainder,
            // or a full pageSize when the count divides evenly; 12 members give 5, 5, 2 and 10
            // give 5, 5.
            for (int j = 0; j < (i + 1 == pageCount ? (settingItems.size() % pageSize == 0 ?
                    pageSize : settingItems.size() % pageSize) : pageSize); j++) {
                // Inflated without a parent; the LayoutParams built below are applied when it is
                // added to the page.
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_family_gridview, null);
                TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                final CircleImageView circle_imageview = (CircleImageView) itemView.findViewById(R.id.circle_imageview);
                RelativeLayout grid_layout = (RelativeLayout) itemView.findViewById(R.id.grid_layout);
                // Absolute index in the member list, e.g. the third page (i = 2), second slot (j =
                // 1) gives 1 + 5 * 2 = 11.
                final int pos = j + pageSize * i;
                tv_name.setText(TextUtils.isEmpty(settingItems.get(pos).name) ? "" : settingItems.get(pos).name);
                // Height -1 is MATCH_PARENT, so each avatar fills the page's height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, -1);
                // rightMargin starts at 0, so this makes it negative by 8dp and pulls each
                // following avatar left to overlap its neighbour.
                params.rightMargin -= Utils.dp2px(context, 8);

                // Members without a picture URL get the default head drawable.
                if (TextUtils.isEmpty(settingItems.get(pos).memberpicture)) {
                    circle_imageview.setImageResource(R.drawable.head);
                } else {
                    ImageLoader.loadImage(settingItems.get(pos).memberpicture, circle_imageview);
                }

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own pos and the list, so it opens that
                        // member's target; an empty open type makes the tap do nothing.
                        if (!TextUtils.isEmpty(settingItems.get(pos).memberopen)) {
                            new JumpClassUtil(context, Integer.valueOf(settingItems.get(pos).memberopen), "",
                                    TextUtils.isEmpty(settingItems.get(pos).memberurl) ? ""
                                            : settingItems.get(pos).memberurl, "",
                                    0, "", "").gotoJump();
                            GroupAction.updateMyselfEvent("BTN_WD_CARD_JT_CYXQ");
                        }
                    }
                });
                ll.addView(itemView, params);
            }
            mPagerList.add(ll);
        }

        // A fresh adapter over the new pages replaces any previous one.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(mPagerList);
        viewpager.setAdapter(viewPagerAdapter);

        // Runs after pageCount has been set above, since the number of dots comes from it.
        setOvalLayout();
    }

    private void setOvalLayout() {
        // Dots from an earlier build are removed first, and curIndex goes back to the first page.
        ll_dot.removeAllViews();
        curIndex = 0;
        // A single page gets no dots and no page-change listener.
        if (pageCount == 1) {
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.dot, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = 5;
            // 将小圆点布局文件添加给线性布局
            ll_dot.addView(view, params);
        }
        // Only the first dot gets the highlight shape here; the rest keep the dot layout's own
        // background.
        ll_dot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_circle_3072f6);

        // setOnPageChangeListener holds one listener, so a rebuild replaces the earlier one
        // instead of adding another.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Un-highlights the dot at curIndex, highlights the selected one, then records it
                // so the next change knows which dot to clear.
                ll_dot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_circle_d8d8d8);
                ll_dot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_circle_3072f6);
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
