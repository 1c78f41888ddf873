/*
 * Builds the home-screen banner. initView inflates the layout and sizes the pager. When the user
 * is not logged in, it also shows a login mask and asks the server whether to offer a second entry
 * label. setAdversingData drops items of showType 1 that SPUserApp reports as clicked, pads the
 * list for wrap-around and starts timed rolling. pageChange then wraps the page, moves the
 * indicator and shows or hides the mask on each selection. pause and resume stop and restart the
 * rolling, and setBannerHeight and setSinkHeight tune the layout at any time.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.BannerAdAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.LoginSettingPageResponse;
import qzyd.speed.nethelper.https.response.XhrwResponse;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.Utils;

/**
 * Looping banner. The adapter gets the last item once more in front and the first at the end, so
 * the real items sit at positions 1..n and imagelinear is expected to hold n children. A login
 * mask covers the first page while logged out.
 */
public class BannerHomeView extends LinearLayout {
    private static final String TAG = "BannerHomeView";
    private MDViewPager mDViewPager;
    private RadioGroup imagelinear;
    private Context context;
    private RelativeLayout rl_contral, rl_mask;
    private View btn_close;
    /**
     * Banner height in dp, converted with dip2px for both the container and the pager.
     */
    private int bannerHeight = 75;
    private int sinkHeight = 0;
    /**
     * Handed to each new BannerAdAdapter in setAdversingData, so it must be set before the data.
     */
    private int localTion;

    public int getLocalTion() {
        return localTion;
    }

    public void setLocalTion(int localTion) {
        this.localTion = localTion;
    }

    public BannerHomeView(Context context) {
        super(context);
        initView(context);
    }

    public BannerHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
        refreshHeight();
    }

    public void setSinkHeight(int sinkHeight) {
        LogUtils.d(TAG, "sinkHeight=" + sinkHeight);
        // Values of 10 or less are ignored. Otherwise the indicator sits sinkHeight - 15 dp above
        // the bottom, so 40 gives 25 dp. The cast needs imagelinear's parent to be a
        // RelativeLayout.
        if (sinkHeight > 10) {
            this.sinkHeight = sinkHeight;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imagelinear.getLayoutParams();
            params.setMargins(0, 0, 0, Utils.dip2px(getContext(), sinkHeight - 15));
            imagelinear.setLayoutParams(params);
        }
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.home_banner_item, this);
        rl_contral = (RelativeLayout) findViewById(R.id.rl_contral);
        mDViewPager = (MDViewPager) findViewById(R.id.md_gallery);
        imagelinear = (RadioGroup) findViewById(R.id.imagelinear);
        mDViewPager.setOnPageChangeListener(pageChange);
        btn_close = findViewById(R.id.btn_close);
        // refreshHeight changes the layout params of rl_contral, mDViewPager and imagelinear, so
        // it runs after they are looked up.
        refreshHeight();
        rl_mask = (RelativeLayout) findViewById(R.id.rl_mask);
        // The login state is read once here to set the mask's first state, and onPageSelected
        // reads it again on each page change.
        if (PhoneInfoUtils.isLoginSuccess(App.context)) {
            rl_mask.setVisibility(GONE);
        } else {
            rl_mask.setVisibility(VISIBLE);
            ImageView iv_go_login = (ImageView) findViewById(R.id.iv_go_login);
            iv_go_login.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_NEW_TASK lets the login screen start even when context is not
                    // an Activity.
                    context.startActivity(new Intent(context, LoginActivity_.class)
                            .putExtra("exit", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
            // 添加其他网络入口
            final TextView tv_no_login = (TextView) findViewById(R.id.tv_no_login);
            // The label is shown before any reply arrives, and it stays visible if the request
            // fails.
            tv_no_login.setVisibility(VISIBLE);
            NetmonitorManager.querySetting("xhrw_config", new RestCallBackLLms<LoginSettingPageResponse>() {
                @Override
                public void success(LoginSettingPageResponse result) {
                    if (result.isSuccess()) {
                        // Only a reply for the requested config id is used. Its cfgData holds JSON
                        // that fastjson parses into XhrwResponse.
                        if (result.clientCfgId.equals("xhrw_config")) {
                            XhrwResponse xhrwResponse = JSON.parseObject(result.cfgData, XhrwResponse.class);
                            LogUtils.d(TAG, "isShowOtherNet=" + xhrwResponse.xhrw.isShowOtherNet +
                                    ", other_net_addr=" + xhrwResponse.xhrw.other_net_addr);
                            // When isShowOtherNet is 1, the label opens other_net_addr through
                            // JumpClassUtil with open type 8. Any other value hides the label.
                            if (xhrwResponse.xhrw.isShowOtherNet == 1) {
                                ElementConf elementConf = new ElementConf();
                                elementConf.openType = 8;
                                elementConf.openUrl = xhrwResponse.xhrw.other_net_addr;
                                elementConf.iconName = "nologin";
                                tv_no_login.setVisibility(VISIBLE);
                                tv_no_login.setOnClickListener(new JumpClassUtil(context, JumpClassUtil.HOMECLICK, elementConf));
                            } else {
                                tv_no_login.setVisibility(GONE);
                            }
                        }
                    }
                }

                @Override
                public void failure(RestError error) {

                }
            });
            tv_no_login.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private void refreshHeight() {
        LinearLayout.LayoutParams rl = (LayoutParams) rl_contral.getLayoutParams();
        // The container and the pager get the same pixel height; for example, the default 75 dp
        // becomes 150 px where dip2px uses a density of 2.
        rl.height = Utils.dip2px(context, bannerHeight);
        rl_contral.setLayoutParams(rl);
        RelativeLayout.LayoutParams vp = (RelativeLayout.LayoutParams) mDViewPager.getLayoutParams();
        vp.height = Utils.dip2px(context, bannerHeight);
        mDViewPager.setLayoutParams(vp);
        // Only heights above 100 dp give the indicator a 2 dp bottom margin, and lowering the
        // height later does not undo it.
        if (bannerHeight > 100) {
            RelativeLayout.LayoutParams rg = (RelativeLayout.LayoutParams) imagelinear.getLayoutParams();
            rg.bottomMargin = Utils.dip2px(context, 2.0F);
            imagelinear.setLayoutParams(rg);
        }
    }

    public void setBannerCanClose(OnClickListener onClickListener) {
        // The close button appears only through this call, and what closing does is up to the
        // given listener.
        btn_close.setVisibility(VISIBLE);
        btn_close.setOnClickListener(onClickListener);
    }

    private ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // With 3 real items the pages are 0..4. Page 0 jumps to 3 and page 4 jumps to 1, both
            // without animation, and the indicator index is position - 1.
            if (position < 1) {
                position = imagelinear.getChildCount();
                mDViewPager.setCurrentItem(position, false);
            } else if (position > imagelinear.getChildCount()) {
                position = 1;
                mDViewPager.setCurrentItem(position, false);
            } else {
                mDViewPager.setCurrentItem(position);
            }
            // Indicator buttons are numbered from 0 while real pages start at 1, and a missing
            // button is skipped.
            if ((RadioButton) imagelinear.getChildAt(position - 1) != null) {
                ((RadioButton) imagelinear.getChildAt(position - 1)).toggle();
            }
            // Here setIndex gets position + 1 and the indicator count; for example, the first of
            // three items passes 2 and 3.
            mDViewPager.setIndex(position + 1, imagelinear.getChildCount());

            // After the wrap-around, position is at least 1, so the mask covers only the first
            // real item, and only while logged out. Logging in hides it at the next page change.
            if (!PhoneInfoUtils.isLoginSuccess(App.context) && position <= 1) {  // 设置登录引导界面
                rl_mask.setVisibility(VISIBLE);
            } else {
                rl_mask.setVisibility(GONE);
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1,
                                   int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Applies the same filter as setAdversingData and reports whether any item would be shown. An
     * empty input list gives false.
     */
    public boolean isShowBanner(List<BusinessItem> listdata) {
        ArrayList<BusinessItem> listItems = new ArrayList<>();
        for (BusinessItem item : listdata) {
            // An item is skipped when its showType is 1 and SPUserApp.checkNewBannerIsClick
            // reports its bannerId as clicked. All other items are kept.
            if (item.showType == 1 && SPUserApp.checkNewBannerIsClick(item.bannerId)) {

            } else {
                listItems.add(item);
            }
        }
        return listItems.size() > 0;
    }

    public void setAdversingData(List<BusinessItem> listdata, long bannerRollTime) {
        // 循环滚动的列表
        ArrayList<BusinessItem> listItems = new ArrayList<>();
        ArrayList<BusinessItem> listdataCanClose = new ArrayList<>();
        for (BusinessItem item : listdata) {
            if (item.showType == 1 && SPUserApp.checkNewBannerIsClick(item.bannerId)) {

            } else {
                listdataCanClose.add(item);
            }
        }
        // A, B, C becomes C, A, B, C, A.
        if (listdataCanClose.size() > 0) {
            listItems.add(listdataCanClose.get(listdataCanClose.size() - 1));
            listItems.addAll(listdataCanClose);
            listItems.add(listdataCanClose.get(0));
        }
        // If nothing is left after filtering, the method returns without touching the pager, so
        // any earlier adapter and timer stay as they were.
        if (listItems.size() > 0) {
            LogUtils.d(TAG, "imagelinear.getMeasuredHeight=" + imagelinear.getMeasuredHeight());
            BannerAdAdapter bannerAdAdapter = new BannerAdAdapter(context, imagelinear,
                    listItems);
            bannerAdAdapter.setLocalTion(localTion);
            // The adapter is set before the move to page 1 so that the page exists, and the roll
            // time is set before refTime is called.
            mDViewPager.setAdapter(bannerAdAdapter);
            mDViewPager.setIndex(1, listItems.size());
            mDViewPager.setRollTime(bannerRollTime);
            mDViewPager.setCurrentItem(1);
            mDViewPager.refTime();
        }
    }

    public void pause() {
        // Cancels the timer and returns to page 1, the first real item; resume then calls refTime
        // again.
        mDViewPager.timeCancel();
        mDViewPager.setCurrentItem(1);
    }

    public void resume() {
        mDViewPager.refTime();
    }

}
