/*
 * Shows a result page whose whole content comes from a ResultShowBean passed in the launching
 * intent. onCreate runs obView, initView and initData in that order, and initData turns the step
 * hints, picture, hint text, highlighted message and ad banner on or off from the bean. The bottom
 * button either just closes the page or starts a share. When offline it opens the share screen
 * directly; when online it first asks NetmonitorManager for a share template and hands the result
 * to ShareUtil. Both the button and the back key set result code 1 for the caller.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.businessInterface.IShareCallBackListener;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.StringFormateUtil;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.widget.BannerItemView;
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.StepShowOnlyTextView;
import qzyd.speed.nethelper.widget.StepShowView;

public class ResultShowlActivity extends BaseActivity implements View.OnClickListener {

    private StepShowView stepHintLayout;
    private StepShowOnlyTextView stepHintOnlyTextLayout;
    private TextView resultText;
    private TextView resultTextHint;
    private TextView errorTitle;
    private View result_pic_layout;
    private Button btnShare;
    /**
     * Set by initData from showShareType and read by onClick to choose between starting the share
     * flow and simply closing the page.
     */
    private boolean isShare = false;
    private TextView simpleHint;
    /**
     * Bean read from the "RESULT_SHOW_DATA" intent extra; every visible section and the share type
     * are driven by it.
     */
    private ResultShowBean data = null;
    private ImageView ivResult;
    /**
     * Created once in initView and shown while the share template request runs; both request
     * callbacks stop it.
     */
    private LoadingView loadingView;
    private BannerItemView bannerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_result_show);
        // obView sets the default title "完成" first so initData can replace it with the bean's own
        // title; initView must run before initData because initData writes into the views it looks
        // up.
        obView();
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initView(){
        stepHintLayout = (StepShowView) findViewById(R.id.stepHintLayout);
        stepHintOnlyTextLayout = (StepShowOnlyTextView)findViewById(R.id.stepHintOnlyTextLayout);
        resultText = (TextView) findViewById(R.id.resultText);
        errorTitle = (TextView) findViewById(R.id.errorTitle);
        resultTextHint = (TextView) findViewById(R.id.resultTextHint);
        result_pic_layout = findViewById(R.id.result_pic_layout);
        btnShare = (Button) findViewById(R.id.btnShare);
        bannerView = (BannerItemView)findViewById(R.id.bannerView);
        simpleHint = (TextView) findViewById(R.id.simpleHint);
        ivResult = (ImageView)findViewById(R.id.ivResult);
        btnShare.setOnClickListener(this);
        loadingView = new LoadingView(ResultShowlActivity.this);
        loadingView.setTipMsg("正在加载...");
    }

    private void obView() {
        setRightButtonGone();
        setTitleNameByString("完成");
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultShowlActivity.this.finish();
            }
        });
    }

    public void initData(){
        data =  (ResultShowBean)getIntent().getSerializableExtra("RESULT_SHOW_DATA");
        if(!TextUtils.isEmpty(data.resultShowTitle)){
            setTitleNameByString(data.resultShowTitle);
        }
        // The two step views are driven by separate flags, so if both are set both appear with the
        // same three hints.
        if(data.showStep){
            stepHintLayout.setVisibility(View.VISIBLE);
            stepHintLayout.initStepHintStr(data.stepHintOne, data.stepHintTwo, data.stepHintThree);
        } else {
            stepHintLayout.setVisibility(View.GONE);
        }
        if(data.showStepOnlyText){
            stepHintOnlyTextLayout.setVisibility(View.VISIBLE);
            stepHintOnlyTextLayout.initStepHintStr(data.stepHintOne, data.stepHintTwo, data.stepHintThree);
        } else {
            stepHintOnlyTextLayout.setVisibility(View.GONE);
        }
        // Inside the picture block, errorInfo and imageId only replace the layout's defaults when
        // present; an imageId of 0 or below keeps the default image.
        if(data.showPic){
            result_pic_layout.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(data.errorInfo)){
                errorTitle.setText(data.errorInfo);
            }
            if(data.imageId > 0){
                ivResult.setImageResource(data.imageId);
            }
        }
        // The hint is shown only when text exists; otherwise its visibility is left as the layout
        // sets it.
        if(!TextUtils.isEmpty(data.simpleHint)){
            simpleHint.setVisibility(View.VISIBLE);
            simpleHint.setText(data.simpleHint);
        }
        // Any positive share type turns the button into a share button, while 0 or below makes it
        // a plain confirm that closes the page.
        if(data.showShareType > 0){
            isShare = true;
            btnShare.setText("立即分享");
        } else {
            isShare = false;
            btnShare.setText("确定");
        }
        // Highlighting needs both a non-empty list and non-empty text; if the styling throws, the
        // same ToDBC-converted text is shown unstyled so the message still appears.
        if(data.highLightTexts.size() > 0 && !TextUtils.isEmpty(data.resultShowInfo)){
            try {
                resultText.setText(TextStytleUtil.setTextStytle(StringFormateUtil.ToDBC(data.resultShowInfo), R.color.litter_red, data.highLightTexts));
            } catch (Exception e){
                e.printStackTrace();
                resultText.setText(StringFormateUtil.ToDBC(data.resultShowInfo));
            }
        } else {
            resultText.setText(StringFormateUtil.ToDBC(data.resultShowInfo));
        }
        //判断是否存在广告数据来显示广告控件
        if(data.tabItemBannerList != null && data.tabItemBannerList.size() > 0){
            setAdverView(data.tabItemBannerList, data.bannerRollTime);
        }
    }

    /**
     * Copies each banner config into a BusinessItem (icon, open URL, open type, id, display type)
     * in list order, then hands the list and roll interval to the banner view and makes its close
     * control hide the whole banner.
     */
    private void setAdverView(final List<TabItemBanner> indexScreenElementConfList, final long bannerRollTime) {
        List<BusinessItem> list = new ArrayList<BusinessItem>();
        bannerView.setLocalTion(3);
        bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
        for (int i = 0; i < indexScreenElementConfList.size(); i++) {
            BusinessItem businessItem = new BusinessItem();
            businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
            businessItem.url = indexScreenElementConfList.get(i).openUrl;
            businessItem.type = indexScreenElementConfList.get(i).openType;
            businessItem.bannerId = indexScreenElementConfList.get(i).id;
            businessItem.showType = indexScreenElementConfList.get(i).type;
            list.add(businessItem);
        }

        bannerView.setAdversingData(list, bannerRollTime);
        bannerView.setBannerCanClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerView.setVisibility(View.GONE);
            }
        });
        bannerView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // Result code 1 is returned here as well as from the button, so the caller sees the same
        // code whichever way the page closes; it is set before super finishes the activity.
        setResult(1);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShare://点击立即分享
                Intent intent = getIntent();
                // The result and the launching intent are set before either branch, so the share
                // path and the confirm path report the same result.
                setResult(1, intent);
                if(isShare){
                    //请求服务器分享模板
                    if (!NetUtils.isNetworkAvailable(ResultShowlActivity.this)) {
                        //没有网络
                        ShareUtil.jumpShareNoTip(ResultShowlActivity.this, "", "", "", "", data.showShareType, null);
                    } else {
                        // Online path: show the loading view first, because getShareTemplate's
                        // callbacks are what stop it; the page stays open while sharing.
                        loadingView.start();
                        getShareTemplate();
                    }
                } else {
                    finish();//点击确定不跳转
                }
                break;

        }
    }

    private void getShareTemplate(){
        // The share type is sent as its decimal string, e.g. showShareType 2 becomes "2".
        NetmonitorManager.shareTemplate(data.showShareType + "", new RestCallBackLLms<ShareTemplate_Response>() {
            @Override
            public void success(ShareTemplate_Response resp) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                if(resp.isSuccess()){
                    // A successful response opens the share screen with the server's title, text,
                    // icon, URL, share id and channels; otherwise a share screen opens with no
                    // template content and type 1 rather than the bean's share type.
                    ShareUtil.jumpShare(ResultShowlActivity.this, resp.tplTitle, resp.tplText, resp.tplIcon, resp.tplUrl, resp.shareId, 1, resp.channels);
                } else {
                    ShareUtil.jumpShareNoTip(ResultShowlActivity.this, "", "", "", "", 1, null);
                }
            }

            @Override
            public void failure(RestError error) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                // On a network error only the message is shown; no share screen opens and the page
                // stays open.
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }

    /**
     * Closes the page when a share finishes with code 200; any other code leaves it open.
     */
    private IShareCallBackListener.ShareResule shareResule = new IShareCallBackListener.ShareResule() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            if(eCode == 200){
                ResultShowlActivity.this.finish();
            }
        }
    };

}
