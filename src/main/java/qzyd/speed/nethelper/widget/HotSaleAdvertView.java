/*
 * Drives a rotating ad banner from a list of UnifiedAdInfo entries. setData shows the first entry
 * and schedules a delayed message on the handler. Each message moves to the next entry, refreshes
 * the name, icons and close button, and schedules the next message using that entry's rollTime.
 * This keeps the rotation going until the messages are removed. Attach and detach restart and stop
 * that chain. The click and close listeners read the shared currentAd when tapped, so they act on
 * whatever ad is on screen at that moment.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.UnifiedAdInfo;
import qzyd.speed.nethelper.https.GetImageTask;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;

/**
 * 首页广告轮播：按照规则设置一组图片广告循环切换
 */
public class HotSaleAdvertView extends LinearLayout {



    /**
     * The close button starts hidden. setData and each rotation step show it only while the ad
     * being displayed has isShowClose equal to 1.
     */
    private ImageView closeImg;//关闭按钮
    private TextView saleName;//销售品名称
    private ImageView saleBigIcon;//大图标
    private ImageView saleSmallIcon;//默认显示icon
    private Context context;
    /**
     * Held only after setData receives a non-empty list; getNextAd cycles through it by position.
     */
    private List<UnifiedAdInfo> datas;//循环广告数据信息
    private int currentIndex = 0;//当前下标
    /**
     * Kept in step with currentIndex by setData and getNextAd; the listeners and
     * onAttachedToWindow read it rather than capturing an ad, so they follow the rotation.
     */
    private UnifiedAdInfo currentAd;//当前实体
    public HotSaleAdvertView(Context context) {
        super(context);
        initView(context);
    }


    /**
     * The layout is inflated with this view as its root, so the findViewById lookups below search
     * this view's own children.
     */
    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.hot_sale_view,this);
        saleName = (TextView) findViewById(R.id.saleName);
        saleBigIcon = (ImageView) findViewById(R.id.saleBigIcon);
        saleSmallIcon = (ImageView) findViewById(R.id.saleSmallIcon);
        closeImg = (ImageView) findViewById(R.id.closeImg);
        closeImg.setVisibility(GONE);
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the view also blocks a later restart, because onAttachedToWindow only
                // reschedules while the view is VISIBLE.
                setVisibility(GONE);
                handler.removeCallbacksAndMessages(null);
                // currentAd is non-null here, because the button only becomes visible once
                // setData has run with a non-empty list.
                NetmonitorManager.closeAdvertNotify(currentAd.id,currentAd.unifiedAdRuleConfId);
            }
        });
    }

    public void setData(List<UnifiedAdInfo> data){
        // A null or empty list only hides the view; datas, currentAd and any scheduled message are
        // left as they were.
        if(CommhelperUtil.isEmpty(data)){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            datas = data;
            // currentIndex is reset here, so a new list always starts from its first entry.
            currentIndex = 0;
            currentAd = datas.get(currentIndex);
            if (data.get(currentIndex).isShowClose == 1) {
                closeImg.setVisibility(VISIBLE);
            } else {
                closeImg.setVisibility(GONE);
            }
            // The small icon is fetched twice: ImageLoader shows it, and the GetImageTask result
            // is used only by GetSmallImage to widen the view to the bitmap's aspect ratio.
            ImageLoader.loadImage(currentAd.defaultIcon, saleSmallIcon);
            GetImageTask getSmallTask = new GetImageTask();
            getSmallTask.setOnGetImageListener(new GetSmallImage());
            getSmallTask.execute(currentAd.defaultIcon);
            saleName.setText(currentAd.iconName);
            // Pending messages are cleared first so that repeated setData calls do not start
            // parallel rotation chains that would advance faster. rollTime is the delay in
            // milliseconds.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, currentAd.rollTime);
            // dynamicParams is optional JSON whose "iconIndex" entry, if present, is the big icon
            // URL. A parse failure or a non-String value is caught and printed, and the big icon
            // then keeps its previous image.
            if (!TextUtils.isEmpty(currentAd.dynamicParams)) {
                try {
                    JSONObject json = JSONObject.parseObject(currentAd.dynamicParams);
                    if (json.containsKey("iconIndex")) {
                        String url = (String) json.get("iconIndex");
                        ImageLoader.loadImage(url, saleBigIcon);
                        GetImageTask getBigTask = new GetImageTask();
                        getBigTask.setOnGetImageListener(new GetBigImage());
                        getBigTask.execute(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The listener is replaced on every non-empty setData; it opens and reports whichever
            // ad currentAd holds at tap time.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new JumpClassUtil(context, currentAd.openType, currentAd.openTitle, currentAd.openUrl, currentAd.openUrlId, JumpClassUtil.HOMEFLOATWINDOW).gotoJump();
                    NetmonitorManager.clickAdvertNotify(currentAd.id, currentAd.unifiedAdRuleConfId);
                }
            });
        }
    }

    /**
     * Overrides dispatchMessage, so any message on this handler, whatever its what value, advances
     * one ad. Each run posts the next message itself, so rotation continues until
     * removeCallbacksAndMessages(null) runs.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            getNextAd();
            // Unlike setData, rotation starts no GetImageTask, so both icon widths stay as they
            // were sized for the first ad of the list.
            closeImg.setVisibility(currentAd.isShowClose == 1 ? VISIBLE : GONE);
            saleName.setText(currentAd.iconName);
            ImageLoader.loadImage(currentAd.defaultIcon,saleSmallIcon);
            if(!TextUtils.isEmpty(currentAd.dynamicParams)){
                try {
                    JSONObject json = JSONObject.parseObject(currentAd.dynamicParams);
                    if(json.containsKey("iconIndex")) {
                        String url = (String) json.get("iconIndex");
                        ImageLoader.loadImage(url,saleBigIcon);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            handler.sendEmptyMessageDelayed(0, currentAd.rollTime);
        }
    };

    /**
     * Wraps to the start after the last entry: with 3 ads, index 2 becomes 0. A single-entry list
     * keeps returning index 0.
     */
    private void getNextAd(){
       if(currentIndex+1 == datas.size()){
           currentIndex = 0;
       }else{
           currentIndex++;
       }
        currentAd = datas.get(currentIndex);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarting here waits a full rollTime of the current ad before the next switch; nothing
        // is scheduled for an empty list or a hidden view.
        if (!CommhelperUtil.isEmpty(datas) && getVisibility() == VISIBLE) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, currentAd.rollTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Messages are removed before detaching so the handler stops touching these views once the
        // view leaves the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Sets the icon width from its measured height and the bitmap's aspect ratio, plus 10%. Height
     * 60 with a 200x100 bitmap gives 60*200/100 = 120, then 132. The arithmetic is integer until
     * the 1.1 factor.
     */
    private class GetSmallImage implements GetImageTask.OnGetImageListener{

        @Override
        public void onGetImage(Bitmap bmp) {
            if(bmp!=null) {
                int h = saleSmallIcon.getMeasuredHeight();
                int w = bmp.getWidth();
                int bh = bmp.getHeight();
                int scalaW = h * w / bh;
                ViewGroup.LayoutParams p = saleSmallIcon.getLayoutParams();
                p.width = (int) (scalaW * 1.1);
                saleSmallIcon.setLayoutParams(p);
            }
        }

    }

    private class GetBigImage implements GetImageTask.OnGetImageListener{

        @Override
        public void onGetImage(Bitmap bmp) {
            if(bmp!=null) {
                int h = saleBigIcon.getMeasuredHeight();
                int w = bmp.getWidth();
                int bh = bmp.getHeight();
                int scalaW = h * w / bh;
                ViewGroup.LayoutParams p = saleBigIcon.getLayoutParams();
                p.width = (int) (scalaW * 1.1);
                saleBigIcon.setLayoutParams(p);
            }
        }

    }







}
