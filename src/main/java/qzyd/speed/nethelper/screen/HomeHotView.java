/*
 * Shows a rotating strip of unified ads on the home screen, one ad at a time, with a small icon, a
 * title, an optional close button and an optional more link. setData stores the list, shows the
 * first ad and starts a Handler chain in which each message advances to the next ad, redraws the
 * strip and posts the next message after that ad's rollTime. Window attach and detach restart and
 * stop that chain, and the close button hides the view and stops it. currentAd and currentIndex
 * are the state shared by setData, the handler and the click listeners.
 */
package qzyd.speed.nethelper.screen;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.UnifiedAdInfo;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.HomeRowItem;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class HomeHotView extends LinearLayout{
    private static final String TAG = "HomeHotView";
    private Context context;
    private List<UnifiedAdInfo> datas;
    private UnifiedAdInfo currentAd;
    /**
     * Position of currentAd in datas; the handler advances it and wraps back to 0.
     */
    private int currentIndex = 0;

    private ViewFlipper vf_news;
    private TextView colorName,saleName,moreName;
    private ImageView saleBigIcon,saleSmallIcon,closeImg,moreSplit;

    private Timer timer;
    private TimerTask task;


    public HomeHotView(Context context) {
        super(context);
        initView(context);
    }

    public HomeHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeHotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.home_hot_view, this);
        vf_news = (ViewFlipper)findViewById(R.id.vf_news);
        colorName = (TextView) findViewById(R.id.colorName);
        saleName = (TextView) findViewById(R.id.saleName);
        saleBigIcon = (ImageView) findViewById(R.id.saleBigIcon);
        saleSmallIcon = (ImageView) findViewById(R.id.saleSmallIcon);
        closeImg = (ImageView)findViewById(R.id.closeImg);
        // Shown only while the ad on screen has isShowClose 1.
        closeImg.setVisibility(View.GONE);
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the view and removing pending messages ends the rotation. Because the
                // view is now GONE, onAttachedToWindow will not restart it; only another setData
                // does.
                setVisibility(View.GONE);
                handler.removeMessages(0);
                //关闭事件通知
                NetmonitorManager.closeAdvertNotify(currentAd.id,currentAd.unifiedAdRuleConfId);
            }
        });
        moreSplit = (ImageView) findViewById(R.id.moreSplit);
        moreName = (TextView) findViewById(R.id.moreName);
        showTitle("");
    }


    private void showTitle(String name){
        // A logged-out user sees a fixed login prompt and a fixed big icon instead of the ad
        // title, and name is ignored.
        if(PhoneInfoUtils.isLoginSuccess(context)){
            saleName.setText(name);
        }else{
            saleBigIcon.setImageResource(R.drawable.wexintishi);
            saleName.setText("尊敬的客户：登录即可查看更多优惠哦～");
        }
    }

    /**
     * An empty list hides the view and returns. The first ad is taken at currentIndex, which is
     * reset to 0 here. moreOpenType must parse as an int when the more link is enabled, or the
     * exception leaves this method.
     */
    public void setData(HomeRowItem mHomeRowItem,List<UnifiedAdInfo> list){
        if(CommhelperUtil.isEmpty(list)){
            setVisibility(View.GONE);
            handler.removeMessages(0);
            return;
        }
        LogUtils.d(TAG,"setData size="+list.size());
        setVisibility(View.VISIBLE);
        datas = list;
        currentIndex = 0;
        currentAd = datas.get(currentIndex);
        if(datas.get(currentIndex).isShowClose == 1){
            closeImg.setVisibility(View.VISIBLE);
        }else{
            closeImg.setVisibility(View.GONE);
        }

        ImageLoader.loadImage(currentAd.defaultIcon, saleSmallIcon);
        showTitle(currentAd.iconName);
        saleName.setVisibility(View.VISIBLE);
        // Starts the rotation; each handled message posts the next one, and a chain left from an
        // earlier call is dropped first.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, currentAd.rollTime); //循环

        if(!TextUtils.isEmpty(currentAd.dynamicParams)){
            try{
                // For the first ad only the iconIndex key is read, for the big icon; small_title
                // and more are applied only by the handler when later ads are shown. A parse
                // failure is printed and skipped.
                JSONObject json = JSONObject.parseObject(currentAd.dynamicParams);
                if(json.containsKey("iconIndex")){
                    String pic = (String) json.get("iconIndex");
                    ImageLoader.loadImage(pic,saleBigIcon);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The listener reads currentAd at click time, so it opens whichever ad is showing then,
        // not necessarily the first one.
        saleName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new JumpClassUtil(context,currentAd.openType,currentAd.openTitle,currentAd.openUrl,currentAd.openUrlId,JumpClassUtil.HOMEFLOATWINDOW).gotoJump();
                GroupAction.updateHomeClickEvent("BTN_XXTXL");
                //点击事件通知
                NetmonitorManager.clickAdvertNotify(currentAd.id,currentAd.unifiedAdRuleConfId);
            }
        });


       // The row-level more link is set only here; on the next tick the handler replaces or hides
       // it if the shown ad has dynamicParams, depending on whether they contain a more key.
       if(!TextUtils.isEmpty(mHomeRowItem.moreTileName) && mHomeRowItem.isShowMore == 1){
           moreSplit.setVisibility(View.VISIBLE);
           moreName.setVisibility(View.VISIBLE);
           moreName.setText(mHomeRowItem.moreTileName);
           ElementConf elementConf = new ElementConf();
           elementConf.iconName = mHomeRowItem.moreTileName;
           elementConf.openType = Integer.parseInt(mHomeRowItem.moreOpenType);
           elementConf.openUrl = mHomeRowItem.moreOpenUrl;
           elementConf.openUrlId = mHomeRowItem.moreOpenUrlId;
           moreName.setOnClickListener(new JumpClassUtil(context,JumpClassUtil.HOMECLICK,elementConf));
       }
    }


    /**
     * Overrides dispatchMessage rather than handleMessage, so any message reaching this handler
     * advances the ad. The handler runs on the looper of the thread that builds the view.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            getNextAd();
            closeImg.setVisibility(currentAd.isShowClose == 1 ? View.VISIBLE : View.GONE);
            showTitle(currentAd.iconName);
            ImageLoader.loadImage(currentAd.defaultIcon,saleSmallIcon);
            // An ad with empty dynamicParams leaves the colored title and the more link as the
            // previous ad set them.
            if(!TextUtils.isEmpty(currentAd.dynamicParams)){
                try{
                    JSONObject json = JSONObject.parseObject(currentAd.dynamicParams);
                    if(json.containsKey("small_title")){
                        JSONObject small_title = json.getJSONObject("small_title");
                        String title = small_title.getString("title");
                        String color = small_title.getString("color");
                        colorName.setVisibility(View.VISIBLE);
                        colorName.setText(title);
                        // If the color fails to parse, the exception skips the rest of this block,
                        // including the more link, but the next message is still posted below.
                        colorName.setTextColor(convertColor(color));
                    }else{
                        colorName.setVisibility(GONE);
                    }

                    if(json.containsKey("more")){
                        JSONObject more = json.getJSONObject("more");
                        String title = more.getString("title");
                        String openType = more.getString("openType");
                        String url = more.getString("url");
                        moreSplit.setVisibility(View.VISIBLE);
                        moreName.setVisibility(View.VISIBLE);
                        moreName.setText(title);
                        ElementConf elementConf = new ElementConf();
                        elementConf.iconName = title;
                        // Unlike the row-level link, this one opens with BANNER_MID and carries no
                        // openUrlId.
                        elementConf.openType = Integer.parseInt(openType);
                        elementConf.openUrl = url;
                        moreName.setOnClickListener(new JumpClassUtil(context, JumpClassUtil.BANNER_MID, elementConf));
                    }else{
                        moreSplit.setVisibility(View.GONE);
                        moreName.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Posting outside the try keeps the rotation going even when an ad's dynamicParams are
            // malformed. rollTime is the delay in milliseconds.
            handler.sendEmptyMessageDelayed(0, currentAd.rollTime);
        }
    };



    private void getNextAd(){
        // Wraps to the start after the last ad: with three ads the order is 0, 1, 2, 0; with one
        // ad the index stays 0 and the same ad is redrawn each tick.
        if(currentIndex + 1 == datas.size()){
            currentIndex = 0;
        }else{
            currentIndex++;
        }
        currentAd = datas.get(currentIndex);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the chain that onDetachedFromWindow stopped, but only after setData has run and
        // when the view was not hidden by an empty list or the close button.
        if(currentAd != null && getVisibility() == View.VISIBLE){
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, currentAd.rollTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing pending messages stops the handler from redrawing and reposting while the view
        // is off the window.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }


    private int mCurrPos = 0;
    private void initRollNotice(final List<String> data) {
        task = new TimerTask() {//定义任务
            @Override
            public void run() {//需要定时显示的内容
                Message msg = Message.obtain();
                msg.obj = data;
                mHandler.sendMessage(msg);
            }
        };
        timer = new Timer();
        timer.schedule(task, 0, 1000);
    }


    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            List<String> data = (List<String>) msg.obj;
            moveNext(data);

        }
    };

    private void moveNext(List<String> data) {
        setView(data,mCurrPos,mCurrPos+1);
        vf_news.setInAnimation(context, R.anim.hot_in_bottom);
        vf_news.setOutAnimation(context, R.anim.hot_out_top);
        vf_news.showNext();
    }

    private void setView(List<String> data,int curr,int next) {
        if ((curr < next) && (next > data.size() - 1)) {
            next = 0;
        } else if ((curr > next) && (next < 0)) {
            next = data.size() - 1;
        }
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(context);
        textView.setText(Html.fromHtml(data.get(next)));
        textView.setTextSize(12);
        textView.setTextColor(Color.argb(255,81,81,81));
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
        if(vf_news.getChildCount() > 1){
            vf_news.removeViewAt(0);
        }
        vf_news.addView(textView,vf_news.getChildCount());
        mCurrPos = next;
    }
    /**
     * Strips '#', prefixes an opaque alpha to six-digit values, then parses the result as hex.
     * Example: '#FF0000' becomes 'ffFF0000', which is 4294901760 as a long, and the int cast turns
     * that into -65536, opaque red in ARGB. Eight-digit values keep their own alpha.
     */
    private int convertColor(String str){
        str = str.replace("#", "");
        if (str.length() == 6) {
            str = "ff"+ str;
        }
        return (int) Long.parseLong(str, 16);
    }
}
