package qzyd.speed.nethelper.messagecenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.RecommendPagerAdapter;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.common.BaseActivity;

/**
 * Message centre screen with three tabs over a ViewPager. A page's position in viewList, its label
 * in tabsName and its header in titleViews all share one index: 0 person, 1 huodong, 2 system.
 */
public class MessageCenterActivityNew extends BaseActivity {
    private int index;
    private MessageCenterHuoDongLayout messageHuodongLayout;
    private MessageCenterPersonLayout messagePersonLayout;
    private MessageCenterSystemLayout messageSystemLayout;
    private List<View> viewList = new ArrayList();
    private RadioButton radioButton;
    private LinearLayout rgTagName;
    private Drawable s_drableDown;
    private String[] tabsName = new String[]{"个人消息", "活动消息", "系统公告"};
    /**
     * Derived from tabsName, so the header array and every tab loop follow the label list. A new
     * tab also needs a page in viewList and a branch in clickChooseBtn and onPageSelected.
     */
    private int tabCount = tabsName.length;
    private View[] titleViews;
    private ViewPager viewPager;
    private boolean isChosed = false;

    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the tab position, set as an Integer in initIndicate.
            int index = (Integer) v.getTag();
            for (int i = 0; i < tabCount; i++) {
                if (i == index) {
                    setViewSelect(titleViews[i]);
                    // While selection mode is on, the newly chosen page also gets
                    // clickParentBtnRight.
                    if (isChosed) {
                        clickChooseBtn(i);
                    }
                } else {
                    setViewUnSelect(titleViews[i]);
                }
            }
            // If this changes the page, ViewPager also calls onPageSelected, which restyles the
            // tabs and updates index and the right button.
            viewPager.setCurrentItem(index);

        }
    };
    /**
     * Shared by all three pages. Type codes: 1 sets right button visibility (data is a View
     * visibility Integer); 2 sets its text (String); 3 shows an unread dot and broadcasts; 4 hides
     * the dot; 5 leaves selection mode. Any other type is ignored.
     */
    private ICallBackListener callMessagePerson = new ICallBackListener() {
        public void doWork(int type, Object data) {
            switch (type) {
                case 1:
                    Integer output = (Integer) data;
                    setRightButtonVisible(output.intValue());
                    break;
                case 2:
                    String output1 = (String) data;
                    setRightButtonTextByString(output1);
                    // The colour follows the text: blue for the "取消" label, black for anything
                    // else.
                    if (output1.equals("取消")) {
                        setRightButtonTextColor(R.color.back_3072F6);
                    } else {
                        setRightButtonTextColor(R.color.black);
                    }
                    break;
                case 3:
                    // Here data is a showUnreadCount type code (2, 3 or 5), not a count.
                    showUnreadCount((Integer) data, View.VISIBLE);
                    Intent intent = new Intent();
                    // Only showing a dot is broadcast, so receivers refresh their message count.
                    // Hiding one sends nothing.
                    intent.setAction("qzyz.action_refresh_message_count");
                    sendBroadcast(intent);
                    break;
                case 4:
                    showUnreadCount((Integer) data, View.GONE);
                    break;
                case 5:
                    MessageCenterActivityNew.this.isChosed = false;
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_message_center);
        obView();
        initView();
    }

    private void obView() {
        setRightButtonIcon(R.drawable.transparent);
        setRightButtonTextByString("选择");
        setRightButtonTextColor(R.color.black);
        setRightButtonVisible(View.GONE);
        setTitleNameByString("消息中心");
        setLeftBtnListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Runs before the toggle, so the page is told first and isChosed then records
                // whether selection mode is on.
                clickChooseBtn(index);
                isChosed = !isChosed;
            }
        });
    }

    /**
     * Routes the right-button action to the page at this index. Indices outside 0..2 do nothing.
     */
    private void clickChooseBtn(int index) {
        if (index == 0) {
            messagePersonLayout.clickParentBtnRight();
        }
        if (index == 1) {
            messageHuodongLayout.clickParentBtnRight();
        }
        if (index == 2) {
            messageSystemLayout.clickParentBtnRight();
        }
    }

    private void initIndicate() {
        s_drableDown = getResources().getDrawable(R.drawable.new_message_point);
        rgTagName = (LinearLayout) findViewById(R.id.linearLayout_tag_name);
        viewPager = (ViewPager) findViewById(R.id.vPager_recommend);

        // Width 0 with weight 1 gives every tab an equal share of the row.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        // Cleared first so a repeated call does not append a second set of tabs.
        rgTagName.removeAllViews();

        titleViews = new View[tabCount];
        for (int i = 0; i < tabCount; i++) {
            View tabView = LayoutInflater.from(this).inflate(R.layout.message_title_item, null);
            if (i == 0) {
                setViewSelect(tabView);
            } else {
                setViewUnSelect(tabView);
            }
            TextView tabName = (TextView) tabView.findViewById(R.id.itemName);
            tabName.setText(tabsName[i]);
            tabView.setOnClickListener(click);
            // Read back in click to find the tab position.
            tabView.setTag(i);
            titleViews[i] = tabView;
            rgTagName.addView(tabView, linearParams);
        }
    }

    private void setViewSelect(View view) {
        TextView tabName = (TextView) view.findViewById(R.id.itemName);
        tabName.setTextColor(getResources().getColor(R.color.t_black_light));
        tabName.setTypeface(Typeface.DEFAULT_BOLD);
        view.findViewById(R.id.selectedView).setVisibility(View.VISIBLE);
    }

    private void setViewUnSelect(View view) {
        TextView tabName = (TextView) view.findViewById(R.id.itemName);
        tabName.setTextColor(getResources().getColor(R.color.t_gray));
        tabName.setTypeface(Typeface.DEFAULT);
        view.findViewById(R.id.selectedView).setVisibility(View.INVISIBLE);
    }

    private void initView() {
        initIndicate();
        messageSystemLayout = new MessageCenterSystemLayout(this, callMessagePerson);
        messageHuodongLayout = new MessageCenterHuoDongLayout(this, callMessagePerson);
        messagePersonLayout = new MessageCenterPersonLayout(this);
        messagePersonLayout.setMessagePersonCall(callMessagePerson);
        messageSystemLayout.setMessagePersonCall(callMessagePerson);
        messageHuodongLayout.setMessagePersonCall(callMessagePerson);
        // The order added here fixes page indices: 0 person, 1 huodong, 2 system.
        viewList.add(messagePersonLayout);
        viewList.add(messageHuodongLayout);
        viewList.add(messageSystemLayout);

        viewPager.setAdapter(new RecommendPagerAdapter(viewList));
        viewPager.addOnPageChangeListener(new MyPageListener());
        // Set after the listener is attached, so moving off page 0 fires onPageSelected. That
        // moves the highlight off tab 0 and sets index.
        viewPager.setCurrentItem(1);
    }

    class MyPageListener implements ViewPager.OnPageChangeListener {
        MyPageListener() {
        }

        public void onPageScrolled(int i, float v, int i1) {
        }

        /**
         * Keeps index on the visible page. The right button shows, reset to "选择", only when that
         * page's checkListData returns true.
         */
        public void onPageSelected(int i) {
            index = i;
            boolean showRightBtn = false;
            if (index == 0) {
                showRightBtn = messagePersonLayout.checkListData();
            }
            if (index == 1) {
                showRightBtn = messageHuodongLayout.checkListData();
            }
            if (index == 2) {
                showRightBtn = messageSystemLayout.checkListData();
            }
            if (showRightBtn) {
                setRightButtonTextByString("选择");
                setRightButtonVisible(View.VISIBLE);
            } else {
                setRightButtonVisible(View.GONE);
            }


            for (int j = 0; j < tabCount; j++) {
                if (j == i) {
                    setViewSelect(titleViews[j]);
                    if (isChosed) {
                        clickChooseBtn(j);
                    }
                } else {
                    setViewUnSelect(titleViews[j]);
                }
            }
        }

        public void onPageScrollStateChanged(int i) {
        }
    }

    RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            for (int j = 0; j < group.getChildCount(); j++) {
                radioButton = (RadioButton) group.getChildAt(j);
                if (j == checkedId) {
                    radioButton.setTextColor(getResources().getColor(R.color.litter_black));
                    viewPager.setCurrentItem(j);
                } else {
                    radioButton.setTextColor(Color.GRAY);
                }
            }

        }
    };

    /**
     * type 2 marks tab 1, 3 marks tab 0, 5 marks tab 2. A value of VISIBLE puts the dot right of
     * the label; any other value clears it.
     */
    private void showUnreadCount(int type, int value) {
        View unreadView = null;
        switch (type) {
            case 2:
                unreadView = titleViews[1];
                break;
            case 3:
                unreadView = titleViews[0];
                break;
            case 5:
                unreadView = titleViews[2];
                break;

        }
        TextView text = (TextView) unreadView.findViewById(R.id.itemName);
        if (value == View.VISIBLE) {
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, s_drableDown, null);
            // The padding is in pixels, not dp.
            text.setCompoundDrawablePadding(13);
        } else {
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 100 is handled. requestCode 100 goes to the system page, 200 to huodong
        // and 300 to person. position is -1 when the extra is absent.
        if (resultCode == 100) {
            String type = data.getStringExtra("type");
            int position = data.getIntExtra("position", -1);
            switch (requestCode) {
                case 100:
                    messageSystemLayout.onActivityResultChild(type, position);
                    break;
                case 200:
                    messageHuodongLayout.onActivityResultChild(type, position);
                    break;
                case 300:
                    messagePersonLayout.onActivityResultChild(type, position);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        // Sent on every close so listeners reload.
        intent.setAction("qzyz.action_refresh_force_reload");
        sendBroadcast(intent);
    }
}
