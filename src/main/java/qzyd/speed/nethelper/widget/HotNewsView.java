/*
 * Shows a rotating strip of ads. setData shows the ad at currentIndex and posts a delayed message.
 * Each delivery advances to the next ad, redraws the name, icons and close button, and posts again
 * after that ad's rollTime. The close button hides the strip and cancels pending messages, and
 * attaching or detaching the view restarts or cancels the rotation. A separate ticker cycles
 * strings through vf_news: initRollNotice starts a Timer that posts the list each second to
 * mHandler, which calls moveNext and setView.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import qzyd.speed.nethelper.https.GetImageTask;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.HomeRowItem;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * Description: 热点资讯布局
 */
public class HotNewsView extends LinearLayout {

    private static final String TAG = "HotNewsView";
    private ImageView saleSmallIcon, saleBigIcon, closeImg;
    private TextView saleName, moreName;
    private Context context;

    private ViewFlipper vf_news;
    private List<UnifiedAdInfo> datas;
    private int currentIndex = 0;
    private UnifiedAdInfo currentAd;
    /**
     * dispatchMessage is overridden, so every message sent here advances the rotation, whatever
     * its what value. Messages are posted only after setData has stored a non-empty list, so datas
     * and currentAd are set by then.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(android.os.Message msg) {

            // The index moves first, so the views below show the next ad, not the one just
            // displayed.
            getNextAd();
            closeImg.setVisibility(currentAd.isShowClose == 1 ? View.VISIBLE : View.GONE);
            if(PhoneInfoUtils.isLoginSuccess(context)){
                saleName.setText(currentAd.iconName);
            }else{
                // Logged-out users see a fixed prompt at 14 sp in a fixed colour instead of the ad
                // name.
                saleName.setText("登录即可查看更多权益及优惠哦～");
                saleName.setTextSize(14);
                saleName.setTextColor(ContextCompat.getColor(context, R.color.color_5e6370));
            }

            ImageLoader.loadImage(currentAd.defaultIcon, saleSmallIcon);

            // A big icon is loaded only when dynamicParams parses as JSON with an iconIndex key. A
            // parse failure is printed and leaves saleBigIcon as it was.
            if (!TextUtils.isEmpty(currentAd.dynamicParams)) {
                try {
                    JSONObject dynamicParams = JSONObject.parseObject(currentAd.dynamicParams);
                    if (dynamicParams.containsKey("iconIndex")) {
                        String url = (String) dynamicParams.get("iconIndex");
                        ImageLoader.loadImage(url, saleBigIcon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each ad stays for its own rollTime, in milliseconds, before the next one replaces
            // it.
            handler.sendEmptyMessageDelayed(0, currentAd.rollTime);
        }
    };




    public HotNewsView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.hot_news_view, this);

        vf_news = (ViewFlipper) findViewById(R.id.vf_news);
        saleName = (TextView) findViewById(R.id.saleName);
        saleBigIcon = (ImageView) findViewById(R.id.saleBigIcon);
        saleSmallIcon = (ImageView) findViewById(R.id.saleSmallIcon);
        closeImg = (ImageView) findViewById(R.id.closeImg);
        // The close button stays hidden until an ad with isShowClose 1 is shown.
        closeImg.setVisibility(View.GONE);
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the strip and reports whichever ad is showing at that moment as closed;
                // pending handler messages are removed so the rotation stops.
                HotNewsView.this.setVisibility(View.GONE);
                handler.removeCallbacksAndMessages(null);

                NetmonitorManager.closeAdvertNotify(currentAd.id, currentAd.unifiedAdRuleConfId);
            }
        });
        moreName = (TextView) findViewById(R.id.moreName);
    }


    /**
     * An empty list, as CommhelperUtil.isEmpty judges it, hides the whole view and starts nothing.
     * Otherwise the ad at currentIndex is shown first and rotation begins after its rollTime.
     * currentIndex is kept when it is a valid index in the new list, otherwise it starts again at 0.
     */
    public void setData(HomeRowItem item, List<UnifiedAdInfo> datas) {
        if (CommhelperUtil.isEmpty(datas)) {
            this.setVisibility(View.GONE);
            return;
        } else{
            LogUtils.d(TAG,"setData size=" + datas.size());
            this.setVisibility(View.VISIBLE);
            this.datas = datas;
            if (currentIndex >= datas.size()) {
                currentIndex = 0;
            }
            currentAd = datas.get(currentIndex);
            // The close button shows only while the ad on show has isShowClose 1; each rotation
            // sets it again.
            if(datas.get(currentIndex).isShowClose==1){
                closeImg.setVisibility(View.VISIBLE);
            } else {
                closeImg.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(currentAd.defaultIcon, saleSmallIcon);
            if(PhoneInfoUtils.isLoginSuccess(context)){
                saleName.setText(currentAd.iconName);
            }else{
                saleName.setText("登录即可查看更多权益及优惠哦～");
                saleName.setTextSize(14);
                saleName.setTextColor(ContextCompat.getColor(context, R.color.color_5e6370));
            }
            saleName.setVisibility(View.VISIBLE);
            // Clearing pending messages before posting keeps a repeated setData from running two
            // rotations at once.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, currentAd.rollTime);
            if (!TextUtils.isEmpty(currentAd.dynamicParams)) {

                try {
                    JSONObject dynamicParams = JSONObject.parseObject(currentAd.dynamicParams);
                    if (dynamicParams.containsKey("iconIndex")) {
                        String url = (String) dynamicParams.get("iconIndex");
                        ImageLoader.loadImage(url, saleBigIcon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The listener reads currentAd when tapped, so it opens and reports whichever ad is on
            // show after rotation, not the one set here.
            saleName.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    new JumpClassUtil(context, currentAd.openType,
                            currentAd.openTitle, currentAd.openUrl, currentAd.openUrlId , JumpClassUtil.HOMEFLOATWINDOW).gotoJump();
                    GroupAction.updateHomeClickEvent("BTN_XXTXL");
                    //统计广告点击
                    NetmonitorManager.clickAdvertNotify(currentAd.id, currentAd.unifiedAdRuleConfId);
                }
            });

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears first so a repeated attach cannot leave two pending messages. The rotation
        // resumes only when an ad was set and the strip is visible, so a strip hidden by the close
        // button stays stopped.
        handler.removeCallbacksAndMessages(null);
        if (currentAd != null && getVisibility() == View.VISIBLE) {
            handler.sendEmptyMessageDelayed(0, currentAd.rollTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing pending messages stops the handler from updating views while the view is
        // detached.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void getNextAd() {

        // Wraps to the start after the last ad: with three ads, index 2 goes to 0.
        if (currentIndex + 1 == datas.size()) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
        currentAd = datas.get(currentIndex);
    }

    /**
     * Keeps the bitmap's aspect ratio at the view's measured height, using integer division, then
     * adds 10%. A 200×100 bitmap in a 40 px high view gives width 80, which is set as 88.
     */
    private class GetSmallImage implements GetImageTask.OnGetImageListener {
        @Override
        public void onGetImage(Bitmap bitmap) {
            if (bitmap != null) {
                int height = saleSmallIcon.getMeasuredHeight();
                int width = bitmap.getWidth() * height / bitmap.getHeight();
                ViewGroup.LayoutParams params = saleSmallIcon.getLayoutParams();
                params.width = (int) (width * 1.1);
                saleSmallIcon.setLayoutParams(params);
            }
        }
    }

    /**
     * Same resizing as GetSmallImage, applied to saleBigIcon.
     */
    private class GetBigImage implements GetImageTask.OnGetImageListener {
        @Override
        public void onGetImage(Bitmap bitmap) {
            if (bitmap != null) {
                int height = saleBigIcon.getMeasuredHeight();
                int width = bitmap.getWidth() * height / bitmap.getHeight();
                ViewGroup.LayoutParams params = saleBigIcon.getLayoutParams();
                params.width = (int) (width * 1.1);
                saleBigIcon.setLayoutParams(params);
            }
        }
    }

    private Timer timer;
    private TimerTask task;

    // 设置滚动消息
    private void initRollNotice(List<String> data) {
        //定义异步(线程)
        task = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.obj = data;
                mHandler.sendMessage(msg);
            }
        };
        timer = new Timer();
        //启动定时器(任务,延时时间，间隔时间)
        timer.schedule(task, 0, 1000);
    }

    // 下一条
    private void moveNext(List<String> data) {
        // setView appends the next item before showNext, so the flipper has a new child to move
        // to.
        setView(data, mCurrPos, mCurrPos + 1);
        vf_news.setInAnimation(context, R.anim.hot_in_bottom);
        vf_news.setOutAnimation(context, R.anim.hot_out_top);
        vf_news.showNext();
    }

    private int mCurrPos = 0;

    /**
     * next wraps at both ends: with three items, curr 2 and next 3 give 0, and curr 0 and next -1
     * give 2. The oldest child is dropped only when more than one is present, so the flipper holds
     * at most two views. mCurrPos keeps the wrapped index for the next call.
     */
    private void setView(List<String> data, int curr, int next) {
        if (curr < next && next > data.size() - 1) {
            next = 0;
        } else if (curr > next && next < 0) {
            next = data.size() - 1;
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TextView item = new TextView(context);
        item.setText(data.get(next));
        item.setLayoutParams(params);
        item.setGravity(Gravity.LEFT | Gravity.CENTER);
        if (vf_news.getChildCount() > 1) {
            vf_news.removeViewAt(0);
        }
        vf_news.addView(item, vf_news.getChildCount());
        mCurrPos = next;
    }

    //更新UI
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            // msg.obj is the list posted by initRollNotice's timer task.
            List<String> data = (List<String>) msg.obj;
            moveNext(data);
        }
    };
}
