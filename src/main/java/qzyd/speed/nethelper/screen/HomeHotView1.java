/*
 * A home-screen row that shows a rotating list of ads in a ViewFlipper, with a large icon beside
 * it, or a login prompt when the user is not logged in. setData passes the row settings and ad
 * list to startFlipping. startFlipping builds one item view per ad, wires click handlers that jump
 * and report, and auto-flips when there are two or more items. The in-animation listener and the
 * close button both read unifiedAdInfos by the flipper's displayed-child index, so children and
 * list must stay in the same order. A separate timer path (initRollNotice, moveNext, setView)
 * rotates HTML text items through the same flipper.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 首页 热销
 */
public class HomeHotView1 extends LinearLayout {

    private final static String TAG = "HomeHotView";

    private Context context;

    private ImageView saleBigIcon;
    private ImageView saleBigIcon1;
    private TextView saleName1;
    private ViewFlipper vf_news;
    private LinearLayout login_flipper;
    private LinearLayout un_login_flipper;

    /**
     * List that getNextAd cycles through; it must be assigned and non-empty before getNextAd runs.
     */
    private List<UnifiedAdInfo> datas;
    private UnifiedAdInfo currentAd;
    private int currentIndex = 0;
    private ImageView closeImg;

    /**
     * Index into the text list of the item most recently appended by setView; moveNext asks for
     * the one after it.
     */
    private int mCurrPos = 0;


    /**
     * Created by initRollNotice; each call makes a new Timer and task.
     */
    private Timer timer;
    private TimerTask task;
    private android.view.animation.Animation inAnim;
    private android.view.animation.Animation outAnim;
    /**
     * The list last given to startFlipping, whose positions match the flipper's children one to
     * one.
     */
    List<UnifiedAdInfo> unifiedAdInfos;


    public HomeHotView1(Context context) {
        super(context);
        initView(context);
    }

    public HomeHotView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeHotView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the row into this view and keeps its children. The close button stays hidden until
     * startFlipping meets an ad whose isShowClose is 1.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.home_hot_view1, this);
        vf_news = (ViewFlipper) findViewById(R.id.vf_news);
        un_login_flipper = (LinearLayout) findViewById(R.id.un_login_flipper);
        saleBigIcon1 = (ImageView) findViewById(R.id.saleBigIcon1);
        saleName1 = (TextView) findViewById(R.id.saleName1);
        saleBigIcon = (ImageView) findViewById(R.id.saleBigIcon);
        login_flipper = (LinearLayout) findViewById(R.id.login_flipper);
        closeImg = (ImageView) findViewById(R.id.closeImg);
        closeImg.setVisibility(GONE);
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the whole row before reporting the close for the displayed ad.
                setVisibility(GONE);
                //广告栏关闭为list的【id，规则id】
                UnifiedAdInfo shownAd = unifiedAdInfos.get(vf_news.getDisplayedChild());
                // The displayed-child index is a valid list index because startFlipping adds
                // exactly one child per ad, in list order.
                NetmonitorManager.closeAdvertNotify(shownAd.id, shownAd.unifiedAdRuleConfId);

            }
        });
        // Run once at construction. When startFlipping adds children, it switches back to
        // login_flipper.
        IfExistLogin();

    }

    /**
     * Only the logged-out case changes anything. It shows the fallback panel with a fixed icon and
     * prompt in place of the flipper panel.
     */
    private void IfExistLogin() {
        //没有登录
        if (!PhoneInfoUtils.isLoginSuccess(context)) {
            login_flipper.setVisibility(View.GONE);
            un_login_flipper.setVisibility(View.VISIBLE);
            saleBigIcon1.setImageResource(R.drawable.wexintishi);
            saleName1.setText("尊敬的客户：登录即可查看更多优惠哦～");
        }
    }


    /**
     * 启动滚动组件
     *
     * @param data 要滚动的数据
     */
    private void startFlipping(HomeRowItem item, List<UnifiedAdInfo> data) {
        // A null or empty list hides the whole row and leaves the old children and unifiedAdInfos
        // as they were.
        if (CommhelperUtil.isEmpty(data)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            unifiedAdInfos = data;
            // Clearing first means a repeated setData replaces the items instead of appending to
            // them.
            vf_news.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.home_hot_view_item, null);

                final UnifiedAdInfo adInfo = data.get(i);

                // 找到控件
                TextView colorName = (TextView) view.findViewById(R.id.colorName);
                TextView saleName = (TextView) view.findViewById(R.id.saleName);
                TextView moreName = (TextView) view.findViewById(R.id.moreName);
                ImageView saleSmallIcon = (ImageView) view.findViewById(R.id.saleSmallIcon);

                ImageView moreSplit = (ImageView) view.findViewById(R.id.moreSplit);

                // Any one ad with isShowClose 1 makes the close button visible. Nothing in this
                // method hides it again.
                if (data.get(i).isShowClose == 1) {
                    closeImg.setVisibility(VISIBLE);
                }

                saleName.setText(adInfo.iconName);
                // dynamicParams is JSON such as
                // {"small_title":{"title":"Hot","color":"#FF6600"},"more":{"title":"More","openType":"1","url":"..."}}.
                // Each key is optional, and a missing key hides the matching views.
                if (!TextUtils.isEmpty(adInfo.dynamicParams)) {
                    try {
                        // A parse error or a non-numeric openType goes to the catch below. The
                        // item then keeps whatever was set before the failure.
                        JSONObject dynamicParams = JSONObject.parseObject(adInfo.dynamicParams);

                        if (dynamicParams.containsKey("small_title")) {
                            JSONObject small_title = dynamicParams.getJSONObject("small_title");
                            String title = small_title.getString("title");
                            String color = small_title.getString("color");
                            colorName.setText(title);
                            // For example, "#FF6600" becomes the opaque color 0xFFFF6600 through
                            // convertColor.
                            colorName.setTextColor(convertColor(color));


                        } else {
                            colorName.setVisibility(View.GONE);
                        }


                        if (dynamicParams.containsKey("more")) {
                            JSONObject more = dynamicParams.getJSONObject("more");

                            String title = more.getString("title");
                            String openType = more.getString("openType");
                            String url = more.getString("url");

                            moreSplit.setVisibility(View.VISIBLE);
                            moreName.setVisibility(View.VISIBLE);
                            moreName.setText(title);

                            // 处理更多点击事件
                            ElementConf item1 = new ElementConf();
                            item1.iconName = title;
                            // openType arrives as a string and must parse as an int. Otherwise the
                            // catch below skips the rest of this JSON block.
                            item1.openType = Integer.parseInt(openType);
                            item1.openUrl = url;
                            moreName.setOnClickListener(new JumpClassUtil(context, JumpClassUtil.BANNER_MID, item1));


                        } else {
                            moreSplit.setVisibility(View.GONE);
                            moreName.setVisibility(View.GONE);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Tapping the ad name opens its target, then logs a home click event and reports
                // the click for this ad's id and rule id.
                saleName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new JumpClassUtil(context, adInfo.openType, adInfo.openTitle, adInfo.openUrl, adInfo.openUrlId, JumpClassUtil.HOMEFLOATWINDOW).gotoJump();
                        GroupAction.updateHomeClickEvent("BTN_XXTXL");
                        NetmonitorManager.clickAdvertNotify(adInfo.id, adInfo.unifiedAdRuleConfId);
                    }
                });

                // This runs after the per-ad JSON block. When the row-level "more" is enabled, it
                // overwrites the per-ad more title and click target on every item.
                if (!TextUtils.isEmpty(item.moreTileName) && item.isShowMore == 1) {
                    moreSplit.setVisibility(View.VISIBLE);
                    moreName.setVisibility(View.VISIBLE);
                    moreName.setText(item.moreTileName);
                    // 处理更多点击事件
                    ElementConf conf = new ElementConf();
                    conf.iconName = item.moreTileName;
                    conf.openType = Integer.parseInt(item.moreOpenType);
                    conf.openUrl = item.moreOpenUrl;
                    conf.openUrlId = item.moreOpenUrlId;
                    moreName.setOnClickListener(new JumpClassUtil(context, JumpClassUtil.HOMECLICK, conf));
                }


                // Each child's id is its position in the list.
                view.setId(i);
                vf_news.addView(view);
            }

            inAnim = AnimationUtils.loadAnimation(context, R.anim.notice_in);
            outAnim = AnimationUtils.loadAnimation(context, R.anim.notice_out);
            vf_news.setInAnimation(inAnim);
            vf_news.setOutAnimation(outAnim);

            inAnim.setAnimationListener(new Animation.AnimationListener() {
                private int pos = 0;
                @Override
                public void onAnimationStart(Animation animation) {
                    // At the start of the in-animation the displayed child is already the incoming
                    // one. Its ad's defaultIcon therefore drives the big icon, which is hidden
                    // when the icon is empty.
                    pos = vf_news.getDisplayedChild();
                    if (!TextUtils.isEmpty(unifiedAdInfos.get(pos).defaultIcon)) {
                        saleBigIcon.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(unifiedAdInfos.get(pos).defaultIcon, saleBigIcon);
                    } else {
                        saleBigIcon.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (vf_news.getChildCount() > 0) {
                login_flipper.setVisibility(View.VISIBLE);
                un_login_flipper.setVisibility(View.GONE);
                // Flipping is enabled only with two or more children. A single child has no
                // in-animation, so its icon is set in the branch below.
                if (vf_news.getChildCount() > 1) {
                    vf_news.startFlipping();
                    vf_news.setDisplayedChild(0);


                    // The interval comes from the first ad only, and 0 means a default of 3000 ms.
                    // For example, rollTime 5000 flips every 5 seconds for the whole row.
                    vf_news.setFlipInterval((int) (data.get(0).rollTime == 0 ? 3000 : data.get(0).rollTime));


                } else if (vf_news.getChildCount() == 1 && unifiedAdInfos != null && unifiedAdInfos.size() > 0) {
                    if (!TextUtils.isEmpty(unifiedAdInfos.get(0).defaultIcon)) {
                        saleBigIcon.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(unifiedAdInfos.get(0).defaultIcon, saleBigIcon);
                    } else {
                        saleBigIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                setVisibility(View.GONE);
            }
        }


    }


    /**
     * Hides the row for a null or empty list, otherwise rebuilds it from the new row settings and
     * ads.
     */
    public void setData(HomeRowItem item, List<UnifiedAdInfo> data) {
        if (CommhelperUtil.isEmpty(data)) {
            setVisibility(GONE);
        } else {
            startFlipping(item, data);
        }
    }


    /**
     * 获取下一个广告项
     */
    private void getNextAd() {
        // Wraps around at the end. With three ads the index goes 0, 1, 2, 0.
        if ((currentIndex + 1) == datas.size()) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
        currentAd = datas.get(currentIndex);
    }


    //说明文字滚动
    private void initRollNotice(final List<String> data) {
        // The task runs at once and then every 1000 ms on the Timer's thread. It only posts the
        // list to mHandler, so the view changes happen on the handler's thread.
        task = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.obj = data;
                mHandler.sendMessage(msg);
            }
        };

        timer = new Timer();
        timer.schedule(task, 0, 1000);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that built this view, which is
     * where messages from the timer are handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            List<String> data = (List<String>) msg.obj;
            moveNext(data);
        }
    };

    /**
     * Appends the next text item before calling showNext, so showNext always has a fresh child to
     * animate to.
     */
    private void moveNext(List<String> data) {
        setView(data, mCurrPos, mCurrPos + 1);
        vf_news.setInAnimation(context, R.anim.notice_in);
        vf_news.setOutAnimation(context, R.anim.notice_out);
        vf_news.showNext();

    }

    private void setView(List<String> data, final int curr, int next) {
        // Forward wrap: with three strings and curr 2, next 3 becomes 0. Backward wrap: next -1
        // becomes the last index.
        if (curr < next && next > data.size() - 1) {
            next = 0;
        } else if (curr > next && next < 0) {
            next = data.size() - 1;
        }


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView item = new TextView(context);
        item.setText(Html.fromHtml(data.get(next)));
        item.setTextSize(12);
        item.setTextColor(Color.argb(255, 81, 81, 81));
        item.setLayoutParams(params);
        item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Drops the oldest child once two exist. The flipper then holds only the shown item and
        // the newly appended one.
        if (vf_news.getChildCount() > 1) {
            vf_news.removeViewAt(0);
        }
        vf_news.addView(item, vf_news.getChildCount());
        // Records the wrapped index, so the next call continues from the item just added.
        mCurrPos = next;
    }


    /**
     * 根据颜色值的字符串生成颜色对象
     * 六位的颜色值会补上 ff 透明度
     */
    private int convertColor(String str) {
        // Strips "#". Six hex digits get an "ff" alpha prefix, so "#336699" becomes "ff336699".
        // Eight digits are kept as ARGB. Parsing as a long and casting to int keeps the 32 bits
        // when the alpha byte exceeds 7f.
        String temp = str.replace("#", "");
        if (temp.length() == 6) {
            temp = "ff" + temp;
        }
        return (int) Long.parseLong(temp, 16);
    }

}
