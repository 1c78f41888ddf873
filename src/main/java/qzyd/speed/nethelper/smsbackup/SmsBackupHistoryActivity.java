/*
 * Shows the SMS backup history as two swipeable pages, backup records and restore records, with a
 * strip of generated radio buttons as tabs. onCreate binds the layout through obView, then
 * initView builds the buttons and pages, wires the listeners and finally calls loadData, which
 * fills each page from a database query by type. A tab click moves the pager through
 * tabChangeListener, and a swipe updates the buttons through MyPageListener. Both listeners reuse
 * the shared radioButton field as scratch and paint the selected and unselected tabs with the same
 * two colour pairs.
 */
package qzyd.speed.nethelper.smsbackup;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

/*
* 短信备份历史记录
*/
public class SmsBackupHistoryActivity extends BaseActivity {
    private LoadingView loadingView;
    private ViewPager viewPager;
    private RadioGroup rgTagName;

    List<View> viewList = new ArrayList<View>();
    private SmsBackupHistoryLayoutView historyBackView;
    private SmsBackupHistoryLayoutView historyRestoreView;

    private RadioButton radioButton;
    private String[] tabsName = {"备份","恢复"};
    private int tabCount = tabsName.length;
    private boolean hasViewInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_gift_pay);
        loadingView= new LoadingView(this);

        obView();
        initView();
    }
    int index;

    /**
     * 实例化XML
     */
    private void obView() {
        setTitleNameByString("历史记录");
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.vPager_recommend);
        rgTagName = (RadioGroup) findViewById(R.id.radioGroup_tag_name);
    }

    public void initView() {
        // A single LayoutParams instance is shared by every button; the weight of 1.0 with
        // wrap-content width makes the buttons split the group's width equally.
        RadioGroup.LayoutParams rbtnParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        for (int i = 0; i < tabCount; i++) {
            radioButton = new RadioButton(SmsBackupHistoryActivity.this);
            // The id equals the loop index (0 for 备份, 1 for 恢复), and tabChangeListener relies on
            // this to treat checkedId as both a child index and a page index.
            radioButton.setId(i);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setText(tabsName[i]);
            radioButton.setClickable(true);
            // The first tab is only painted as selected here; no button is checked in the group
            // yet, so the first click on tab 0 still fires tabChangeListener.
            if (i == 0) {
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


        historyBackView   = new SmsBackupHistoryLayoutView(SmsBackupHistoryActivity.this);
        historyRestoreView    = new SmsBackupHistoryLayoutView(SmsBackupHistoryActivity.this);

        // The insertion order fixes the page indices (backup page 0, restore page 1) so they match
        // the button ids set above.
        viewList.add(historyBackView);
        viewList.add(historyRestoreView);
        viewPager.setAdapter(new RecommendPagerAdapter(viewList));
        viewPager.setOnPageChangeListener(new MyPageListener());
        hasViewInit = true;
        // loadData writes into historyBackView and historyRestoreView, so it must run after both
        // have been created.
        loadData();
    }

    /**
     * The two queries run once, from initView, and nothing else in this activity refreshes the
     * pages afterwards.
     */
    private void loadData()
    {
        // 1: backup records, 2: restore records
        ArrayList<BackUpInfo> dataUpload = BackUpDBSecret.getInstance().querySmsBackupByType(1);
        ArrayList<BackUpInfo> dataDownload = BackUpDBSecret.getInstance().querySmsBackupByType(2);
        historyBackView.updateListData(dataUpload);
        historyRestoreView.updateListData(dataDownload);
    }

    RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Every child is repainted so that exactly one looks selected; comparing j with
            // checkedId works only because the ids were set to the child indices.
            for (int j = 0; j < group.getChildCount(); j++) {
                radioButton = (RadioButton) group.getChildAt(j);
                if (j == checkedId) {
                    radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));
                    // When the page changes, setCurrentItem fires MyPageListener.onPageSelected,
                    // which checks the same button again with this listener detached, so the two
                    // callbacks do not loop.
                    viewPager.setCurrentItem(j);
                } else {
                    radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
                }
            }
        }
    };

    /**
     * Only page selection matters here, so the two scroll callbacks are left empty.
     */
    class MyPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Follows a swipe by recolouring the tabs and checking the page's button.
         */
        @Override
        public void onPageSelected(int toIndex) {
            index = toIndex;
            // check() alone would call tabChangeListener, first with the old page's id.
            rgTagName.setOnCheckedChangeListener(null);
            rgTagName.check(toIndex);
            rgTagName.setOnCheckedChangeListener(tabChangeListener);
            // The recolouring is repeated here because tabChangeListener is detached during
            // check(); for example, a swipe from page 0 to page 1 paints button 1 black on white
            // and button 0 gray on c3.
            for (int current = 0; current < rgTagName.getChildCount(); current++) {
                radioButton = (RadioButton) rgTagName.getChildAt(current);
                if (current == toIndex) {
                    radioButton.setTextColor(getResources().getColor(
                            R.color.t_black_light));
                    radioButton.setBackgroundColor(getResources().getColor(
                            R.color.c_white));
                } else {
                    radioButton.setTextColor(getResources().getColor(
                            R.color.t_gray));
                    radioButton.setBackgroundColor(getResources().getColor(
                            R.color.c3));
                }
            }
        }
    }
}
