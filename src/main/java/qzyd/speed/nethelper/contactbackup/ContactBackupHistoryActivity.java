/*
 * Shows two tabbed pages of contact backup history, each a ContactBackupHistoryLayoutView inside a
 * ViewPager; the first page gets records of type 1 and the second records of type 2. onCreate
 * finds the pager and tab group, then initView builds the tab buttons and pages and calls
 * loadData, so the pages exist before data reaches them. Tab clicks and page swipes are kept in
 * step by two listeners: tabChangeListener moves the pager, and MyPageListener checks the matching
 * tab while the tab listener is detached. Both restyle the tabs by comparing each button's index
 * with the selected position, which works because each button's id equals its index.
 */
package qzyd.speed.nethelper.contactbackup;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.RecommendPagerAdapter;
import qzyd.speed.nethelper.beans.BackUpInfo;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.database.BackUpDBSecret;
import qzyd.speed.nethelper.widget.LoadingView;

public class ContactBackupHistoryActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * Scratch reference reused by initView and both listeners while they walk the tabs; it holds
     * no lasting selection state.
     */
    private RadioButton radioButton;
    private RadioGroup rgTagName;
    List<View> viewList = new ArrayList<View>();
    private String[] tabsName = {"备份", "恢复"};
    /**
     * Number of tabs and pages, 2 for the two names above.
     */
    private int tabCount = tabsName.length;
    /**
     * Set to the new page position on each swipe.
     */
    int index;
    private ContactBackupHistoryLayoutView historyBackView, historyRestoreView;
    private LoadingView loadingView;
    private boolean hasViewInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_gift_pay);
        loadingView = new LoadingView(this);
        // obView must run first, because initView adds buttons to rgTagName and sets the adapter
        // on viewPager, and both are looked up there.
        obView();
        initView();
    }

    private void obView() {
        setTitleNameByString("历史记录");
        //返回按钮事件注册
        setLeftBtnListener(v -> finish());
        viewPager = (ViewPager) findViewById(R.id.vPager_recommend);
        rgTagName = (RadioGroup) findViewById(R.id.radioGroup_tag_name);
    }


    public void initView() {
        // A weight of 1 on each button lets the two tabs share the group's spare width.
        RadioGroup.LayoutParams rbtnParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1f);
        for (int i = 0; i < tabCount; i++) {
            radioButton = new RadioButton(this);
            // The id is the tab index, 0 or 1, which is also the pager position. tabChangeListener
            // compares checkedId with the child index, and onPageSelected passes the page index to
            // check(), so ids must stay equal to indexes.
            radioButton.setId(i);
            // Hides the radio circle, so the button shows only its text and background.
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setText(tabsName[i]);
            radioButton.setClickable(true);
            // Only the colors mark tab 0 as current; the group itself is not checked here.
            if (i == 0) {//默认选中第一个
                radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));
            } else {
                radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
            }
            radioButton.setGravity(Gravity.CENTER);
            rgTagName.addView(radioButton, rbtnParams);
        }
        rgTagName.setOnCheckedChangeListener(tabChangeListener);
        //加载视图
        historyBackView = new ContactBackupHistoryLayoutView(this);
        historyRestoreView = new ContactBackupHistoryLayoutView(this);

        viewList.add(historyBackView);
        viewList.add(historyRestoreView);

        // Page order follows viewList: position 0 is historyBackView and position 1 is
        // historyRestoreView, matching tab ids 0 and 1.
        viewPager.setAdapter(new RecommendPagerAdapter(viewList));
        viewPager.setOnPageChangeListener(new MyPageListener());
        hasViewInit = true;
        loadData();
    }

    /**
     * Reads both record types from the BackUpDBSecret singleton on the calling thread; type 1
     * feeds historyBackView and type 2 feeds historyRestoreView. It is called at the end of
     * initView, so both views already exist.
     */
    private void loadData() {
        ArrayList<BackUpInfo> dataUpload = BackUpDBSecret.getInstance().queryContactBackupByType(1);
        ArrayList<BackUpInfo> dataDownload = BackUpDBSecret.getInstance().queryContactBackupByType(2);

        historyBackView.updateListData(dataUpload);
        historyRestoreView.updateListData(dataDownload);
    }

    /**
     * A swipe restyles the tabs and checks the RadioGroup button of the new page.
     */
    class MyPageListener implements ViewPager.OnPageChangeListener {

        // 当新的页面被选中的时候触发
        public void onPageSelected(int toIndex) {
            index = toIndex;
            // check() alone would call tabChangeListener, first with the old page's id.
            rgTagName.setOnCheckedChangeListener(null);
            rgTagName.check(toIndex);
            rgTagName.setOnCheckedChangeListener(tabChangeListener);
            // Restyles every tab: the one at toIndex gets the selected colors and the others get
            // the unselected ones.
            for (int current = 0; current < rgTagName.getChildCount(); current++) {
                radioButton = (RadioButton) rgTagName.getChildAt(current);
                if (current == toIndex) {
                    radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));
                } else {
                    radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
                }
            }
        }

        /**
         * Only page selection matters here; scroll progress and scroll state are ignored.
         */
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioGroup.OnCheckedChangeListener() {
        // Runs on a tab click. It restyles each button and moves the pager to the checked one.
        // setCurrentItem then triggers onPageSelected, which checks the same tab with this
        // listener detached, so the two do not call each other in a loop. Example: tapping tab 1
        // gives checkedId 1, child 1 gets the white background, and the pager goes to page 1.
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            for (int i = 0; i < group.getChildCount(); i++) {
                ContactBackupHistoryActivity.this.radioButton = ((RadioButton) group.getChildAt(i));
                if (i == checkedId) {
                    ContactBackupHistoryActivity.this.radioButton.setTextColor(ContactBackupHistoryActivity.this.getResources().getColor(R.color.t_black_light));
                    ContactBackupHistoryActivity.this.radioButton.setBackgroundColor(ContactBackupHistoryActivity.this.getResources().getColor(R.color.c_white));
                    ContactBackupHistoryActivity.this.viewPager.setCurrentItem(i);
                } else {
                    ContactBackupHistoryActivity.this.radioButton.setTextColor(ContactBackupHistoryActivity.this.getResources().getColor(R.color.t_gray));
                    ContactBackupHistoryActivity.this.radioButton.setBackgroundColor(ContactBackupHistoryActivity.this.getResources().getColor(R.color.c3));
                }
            }

        }
    };
}
