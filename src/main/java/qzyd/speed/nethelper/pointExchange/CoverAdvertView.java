/*
 * A closable advert banner that inflates an image and a close button into itself. Closing hides
 * the whole view and records the dismissal, which IsCloseAd reports. setAdvertData loads the image
 * from a URL and makes a tap on it open a web page with the title and address from the same call.
 */
package qzyd.speed.nethelper.pointExchange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.utils.IntentUtil;

public class CoverAdvertView extends LinearLayout{
	
	private ImageView mAdImageView;
    private View rl_adver;
    private boolean isClose = false;
    private Button btn_close;
    private Context context;

    public CoverAdvertView(Context context) {
        super(context);
        initView(context);
    }

    public CoverAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoverAdvertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.campaign_dialog_custom, this);
        // rl_adver is this view itself, so closing hides the entire banner, not just the inflated
        // content.
        rl_adver = (View)this;
        mAdImageView = (ImageView) findViewById(R.id.ad_img);
        btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setVisibility(View.VISIBLE);
    	btn_close.setOnClickListener(new OnClickListener() {  //关闭广告
			@Override
			public void onClick(View v) {
				rl_adver.setVisibility(View.GONE);
				// Once set, the flag stays true; nothing in this view clears it or shows the
				// banner again.
				isClose = true;
			}
		});
    }
    
    /*---------------------------------------------------------
     * 判断广告是否手动关闭
	 * @return
	 *---------------------------------------------------------*/
	public boolean IsCloseAd(){
		return isClose;
	}
	
	/*---------------------------------------------------------
	 * 设置广告的Image
	 * @param topBannerImageUrl  图片地址
	 * @param topBannerOpenTitle  标题
	 * @param topBannerOpenUrl  点击事件的内容
	 *---------------------------------------------------------*/
	public void setAdvertData(String topBannerImageUrl, final String topBannerOpenTitle, final String topBannerOpenUrl){
		ImageLoader.loadImage(topBannerImageUrl, mAdImageView);
		// Each call replaces the previous click listener, so a tap opens the latest address. The
		// address goes through PushUtil.replaceUrl when tapped, not when set.
		mAdImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.gotoWebView(context, 0, topBannerOpenTitle, PushUtil.replaceUrl(context, topBannerOpenUrl));
			}
		});
	}
}
