/*
 * Hosts the home screen's handle-deal section: a BannerHandleDeal banner over a container whose
 * background can be loaded from a URL, plus a divider and a HomeHotView1 shown on demand. Callers
 * feed it through setDealBg, setBannerData and setHotData, each of which touches only its own
 * child views.
 */
package qzyd.speed.nethelper.screen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.HandleDealPage;
import qzyd.speed.nethelper.beans.UnifiedAdInfo;
import qzyd.speed.nethelper.https.response.HomeRowItem;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class HomeHandleDeal extends LinearLayout {
    private static final String TAG = "HomeHandleDeal";
    private BannerHandleDeal bannerDeal;
    private Context context;
    private LinearLayout llDeal;
    private View vLine;
    private HomeHotView1 hotView;

    public HomeHandleDeal(Context context) {
        super(context);
        initView(context);
    }

    public HomeHandleDeal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public HomeHandleDeal(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.home_handle_deal, this);

        bannerDeal = (BannerHandleDeal) findViewById(R.id.bannerDeal);
        llDeal = (LinearLayout)findViewById(R.id.llDeal);
        vLine = findViewById(R.id.vLine);
        hotView = (HomeHotView1)findViewById(R.id.hotView);
        // For a user who is not logged in, the divider and hot view are shown at once; otherwise
        // they keep the visibility given by the layout until setHotData shows them.
        if(!PhoneInfoUtils.isLoginSuccess(context)){
            vLine.setVisibility(View.VISIBLE);
            hotView.setVisibility(View.VISIBLE);
        }
    }


    public void setDealBg(String defaultIcon){
        // An empty or null icon leaves the current background unchanged. The image loads
        // asynchronously and the background is set only once the drawable is ready, so it can
        // arrive after later calls.
        if(!TextUtils.isEmpty(defaultIcon)){
            LogUtils.d(TAG,"setDealBg defaultIcon="+defaultIcon);
            ImageLoader.loadImage(defaultIcon, new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    llDeal.setBackground(resource);
                }
            });
        }
    }


    public void setBannerData(List<HandleDealPage> datas){
        bannerDeal.setData(datas, 0L);
    }

    public void setHotData(HomeRowItem mHomeRowItem,List<UnifiedAdInfo> list){
        // Showing the divider and hot view here makes them visible for logged-in users too,
        // whatever the list holds.
        vLine.setVisibility(View.VISIBLE);
        hotView.setVisibility(View.VISIBLE);
        hotView.setData(mHomeRowItem,list);
    }
}
