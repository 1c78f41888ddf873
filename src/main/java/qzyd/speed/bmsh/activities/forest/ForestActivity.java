/*
 * Shows the signed-in user's forest screen and reloads it on every resume. onResume sends three
 * forest-info requests, a gold-generation request and a newest-friends request, and each success
 * callback fills its own part of the view. Callbacks store fields such as state, tips,
 * gold_ll_amount, goldGenerateResponse, getGoldId, canGetGolds and hasFutureTime, which onClick
 * later reads to choose between a login prompt, a redirect or the per-view action. setDanmu
 * spreads up to ten friend messages over three rows using timed handler posts, and two
 * CountDownTimers follow the pending gold pile. onStop cancels the timers and pending message
 * posts, and onPause clears the cached image URLs.
 */
package qzyd.speed.bmsh.activities.forest;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.friends.FindFriendsActivity_;
import qzyd.speed.bmsh.activities.friends.FlowCoinActivity_;
import qzyd.speed.bmsh.activities.friends.ForgestHeadActivity_;
import qzyd.speed.bmsh.activities.friends.MyDynamicActivity_;
import qzyd.speed.bmsh.activities.manager.FlowForestManager;
import qzyd.speed.bmsh.activities.manager.NetmonitorManager;
import qzyd.speed.bmsh.activities.my.friends.PersonalSettingActivity_;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.FlowForestRankings;
import qzyd.speed.bmsh.model.FriendModel;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.model.PersonalModel;
import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.BaseNewRequest;
import qzyd.speed.bmsh.network.request.ForestWateringRequest;
import qzyd.speed.bmsh.network.request.GetGoldsRequest;
import qzyd.speed.bmsh.network.request.GoldGenerateRequest;
import qzyd.speed.bmsh.network.requestNew.FriendManager.ContentResponse;
import qzyd.speed.bmsh.network.response.ForestUserInfo1;
import qzyd.speed.bmsh.network.response.ForestUserInfo2;
import qzyd.speed.bmsh.network.response.ForestUserInfo3;
import qzyd.speed.bmsh.network.response.ForestWateringResponse;
import qzyd.speed.bmsh.network.response.GetGoldsResponse;
import qzyd.speed.bmsh.network.response.GoldGenerateResponse;
import qzyd.speed.bmsh.network.response.MessageList;
import qzyd.speed.bmsh.service.MusicService;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.bmsh.utils.Tool;
import qzyd.speed.bmsh.views.ForestTreeTipToast;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ShadeForestActivity;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.DensityUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 森林界面
 */
public class ForestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the runtime class name in onCreate and passed as the screen key to every
     * UserAction.updateAction call.
     */
    private String TAG = "";
    private LinearLayout back_ll;
    private LinearLayout gold_ll;
    private RelativeLayout gold_prepare_ll;
    private ImageView tree_iv;
    private CircleImageView head_icon;
    private TextView availableGold_tv;
    private ImageView new_dynamic;
    private ImageView golds_iv;
    private TextView get_gold_tv;
    private TextView send_message_tv;
    private TextView send_message_tv2;
    private TextView send_message_tv3;
    private CircleImageView friend_send_head_icon;
    private CircleImageView friend_send_head_icon2;
    private CircleImageView friend_send_head_icon3;
    private ImageView dog_iv;
    private AnimationDrawable doganim;
    private AnimationDrawable dogwanganim;
    private TextView gold_ll_tv;
    private TextView grade_tv;
    private ImageView guide_iv;
    private TextView remain_time_tv;
    private ImageView new_find_friend;
    private ImageView dynamic;
    private LinearLayout send_message_ll;
    private LinearLayout send_message_ll2;
    private LinearLayout send_message_ll3;
    private Animation anim;
    private Animation danmuAnim;

    private TextView tree_no;
    private ImageView new_tree_icon;
    private LinearLayout new_tree_ll;

    private ImageView shop_iv;
    private ImageView mission_iv;
    private ImageView water_iv;
    private ImageView getgolds_iv;
    private ImageView watering_iv;
    private ImageView dogfood_iv;

    /**
     * ShareManager keys that hold the last tree and background URLs loaded by setImage1. They let
     * a refresh skip reloading an unchanged image, and onPause resets both to "".
     */
    public static final String TREE_IMG_URL   = "treeImgUrl";
    public static final String BACKGROUND_IMG_URL = "backgroundImgUrl";
    private String myPhone;

    /**
     * Copied from MyFlowForestInfo.getState(). When it is "1" or "2" for a logged-in user, onClick
     * sends every view except back_ll to ForgestHeadActivity_. It starts as "" so the equals calls
     * in onClick work before any data arrives.
     */
    private String state="";
    private String headPortrait;
    private String remainTime;
    /**
     * Surplus of the current generated gold pile. remain_time_tv shows it once no countdown is
     * running.
     */
    private double amount;


    /**
     * Set true after a successful type "2" collection in getGolds and set false when that
     * collection fails.
     */
    private boolean hasGetGolds;
    /**
     * True while the pile's generateTime is still after the server's current time. onClick then
     * answers a pile tap with a wait toast instead of collecting.
     */
    private boolean hasFutureTime;
    /**
     * Task page address from ForestUserInfo3. When it is empty, onClick builds one from
     * ApiClient.BASE_URL and request fields.
     */
    private String missionUrl;

    private double mLiuLiang = 0;
    private double mGold = 0;

    /**
     * Last gold-generation response. onClick ignores pile taps until it and its GoldGenerate are
     * non-null.
     */
    private GoldGenerateResponse goldGenerateResponse;
    /**
     * Becomes true when the countdown finishes or when no countdown is needed. It is the last
     * condition checked before a type "2" collection.
     */
    private boolean canGetGolds;
    /**
     * Id of the current generated pile, sent as goldCoinId. onClick treats 0 as "no pile".
     */
    private long getGoldId;

    /**
     * Member grade from setImage1. It is shown as "Lv: n" and passed to ForestShopActivity under
     * "grade".
     */
    private int grade;

    private LinearLayout search_friend_ll;
    private List<String> danmuTips;
    /**
     * timer counts down to the pile's generateTime and timer2 runs until just past its lostTime.
     * Both are cancelled and set to null before being recreated, because generateGolds only builds
     * a timer when its field is null.
     */
    private CountDownTimer timer;
    /**
     * One handler per message row (handler, handler2, handler3), created lazily. onStop clears all
     * three so queued rows do not run after the screen stops.
     */
    private Handler handler;
    private Handler handler2;
    private Handler handler3;
    /**
     * Milliseconds from server time until generateTime. It is valid only while hasFutureTime is
     * true.
     */
    private long millisInFuture;
    private CountDownTimer timer2;
    /**
     * Milliseconds from server time until the pile's lostTime, or 0 when that time has passed or
     * could not be parsed.
     */
    private long clearTime;
    /**
     * Tree tip texts from ForestUserInfo1. onResume replaces them with an empty list, and a tree
     * tap shows one at random.
     */
    private List<String> tips;
    /**
     * Flow tank value from ForestUserInfo2. A gold_ll tap collects a type "1" gold only when this
     * is above 0.
     */
    private float gold_ll_amount;
    private RelativeLayout forest_bg_ll;
    /**
     * Intent of the last MusicService start, made for a dog bite or a dog tap. onStop passes it to
     * stopService.
     */
    private Intent musicServiceIntent;

    private FlowForestRankings.RankingsPageInfo.RankingItem myRankingInfo;

    /**
     * Latest runnable built for each message row. Runnables posted earlier stay queued even after
     * these fields are reassigned.
     */
    private Runnable runnable;
    private Runnable runnable2;
    private Runnable runnable3;
    /**
     * Set true after the first new-tree dialog, so repeated refreshes of the same activity
     * instance open it only once.
     */
    private boolean isFirstGetNewTree = false;

    /**
     * 启动自己
     *
     * @param myRankingItem
     */
    public static void startForResult(final Activity activity, FlowForestRankings.RankingsPageInfo.RankingItem myRankingItem, int requestCode) {
        // Starts this screen for a result and attaches the ranking item under the
        // "friend_ranking_info" extra.
        Intent intent = new Intent(activity, ForestActivity.class);
        intent.putExtra("friend_ranking_info", myRankingItem);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forest);
        TAG = getClass().getName();
        // initView must run first, because showGuide and every later callback use the views and
        // animations it sets up.
        initView();
        showGuide();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one. The screen reloads its
        // data in onResume, not here.
        setIntent(intent);
    }

    /**
     * Plays one message on row 1: show the row, load a fresh send_message animation, set head
     * image and text, start the animation, then hide the row after 5000 ms. The hide step goes to
     * a new local Handler, so onStop's clearing of handler does not remove it.
     */
    private void setSendmessageAnim(final String msg, final String headUrl) {
        runnable = new Runnable() {
            public void run() {
                send_message_ll.setVisibility(View.VISIBLE);
                danmuAnim = AnimationUtils.loadAnimation(ForestActivity.this, R.anim.send_message);
                ImageLoader.loadImage(headUrl, friend_send_head_icon);
                send_message_tv.setText(msg);
                send_message_ll.startAnimation(danmuAnim);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        send_message_ll.setVisibility(View.INVISIBLE);
                    }
                }, 5000);
            }
        };

        // The first row's handler is created here or in setDanmu, whichever runs first, and both
        // post to the same instance.
        if (handler == null) handler = new Handler();
        handler.post(runnable);
    }

    /**
     * Same as setSendmessageAnim but for row 2, using send_message_ll2, its text and head views,
     * and handler2.
     */
    private void setSendmessageAnim2(final String msg, final String headUrl) {
        runnable2 = new Runnable() {
            public void run() {
                send_message_ll2.setVisibility(View.VISIBLE);
                danmuAnim = AnimationUtils.loadAnimation(ForestActivity.this, R.anim.send_message);
                send_message_tv2.setText(msg);
                ImageLoader.loadImage(headUrl, friend_send_head_icon2);
                send_message_ll2.startAnimation(danmuAnim);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        send_message_ll2.setVisibility(View.INVISIBLE);
                    }
                }, 5000);
            }
        };

        if (handler2 == null) handler2 = new Handler();
        handler2.post(runnable2);

    }

    /**
     * Same as setSendmessageAnim but for row 3, using send_message_ll3, its text and head views,
     * and handler3.
     */
    private void setSendmessageAnim3(final String msg, final String headUrl) {
        runnable3 = new Runnable() {
            public void run() {
                send_message_ll3.setVisibility(View.VISIBLE);
                danmuAnim = AnimationUtils.loadAnimation(ForestActivity.this, R.anim.send_message);
                ImageLoader.loadImage(headUrl, friend_send_head_icon3);
                send_message_tv3.setText(msg);
                send_message_ll3.startAnimation(danmuAnim);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        send_message_ll3.setVisibility(View.INVISIBLE);
                    }
                }, 5000);
            }
        };

        if (handler3 == null) handler3 = new Handler();
        handler3.post(runnable3);

    }

    @Override
    public void onPause() {
        // With both cached URLs set to "", the next setImage1 sees them as different from the
        // server URLs and reloads the tree and background images.
        super.onPause();
        ShareManager.setValue(TREE_IMG_URL, "");
        ShareManager.setValue(BACKGROUND_IMG_URL, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a login or logout in another screen is seen before getNewFriend
        // sends the number.
        myPhone = PhoneInfoUtils.getLoginPhoneNum(App.getInstance());
        tips = new ArrayList<>();
        // getData and generateGolds start independent requests, and their callbacks may finish in
        // any order.
        getData();
        generateGolds();
        // A dog tap switches dog_iv to the barking drawable. Here the bark is stopped and the tail
        // drawable is put back, so doganim again holds the animation that setImage2 starts.
        if (dogwanganim != null && dogwanganim.isRunning()) {
            dogwanganim.stop();
        }
        dog_iv.setBackgroundResource(R.drawable.dog_tail);
        doganim = (AnimationDrawable) dog_iv.getBackground();
        getNewFriend();
        // Placeholder tank value for a logged-out user. setImage2 overwrites it if its request
        // later succeeds.
        if (!PhoneInfoUtils.isLoginSuccess(this)) {
            gold_ll_tv.setText("5");
        }
    }

    /**
     * Shows the new_find_friend badge when any returned friend has isNew equal to "0". For
     * example, isNew values "1" and "0" collect one model, so the badge shows. A null content or
     * data list leaves the badge unchanged, and a failure hides it and shows the error.
     */
    private void getNewFriend(){
        addJob(FriendManager.getNewestFriends(myPhone, new RestNewCallBack<ContentResponse<FriendModel>>() {
            @Override
            public void success(ContentResponse<FriendModel> friendsModel) {
                if(friendsModel.getContent() != null){
                    List<FriendsModel> models = friendsModel.getContent().getData();
                    if(models != null){
                        List<FriendsModel> list = new ArrayList<>();
                        for(FriendsModel model:models){
                            if(!TextUtils.isEmpty(model.getIsNew())&&"0".equals(model.getIsNew())){
                                list.add(model);
                            }
                        }
                        if(list.size()>0){
                            new_find_friend.setVisibility(View.VISIBLE);
                        } else {
                            new_find_friend.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
                LogUtils.d("是否有好友",error.msg+"");
                new_find_friend.setVisibility(View.INVISIBLE);
            }
        }));
    }

    /**
     * Starts three separate forest-info requests, each handled by its own setImage method. Only a
     * failure of the first shows a toast; the other two only log.
     */
    private void getData() {
        LogUtils.d("ip", ApiClient.BASE_URL + ";" + HttpGetConstast.BASE_URL);

        addJob(NetmonitorManager.getMyForestInfo1(new RestNewCallBack<ForestUserInfo1>() {
            @Override
            public void success(ForestUserInfo1 forestUserInfo1) {
                setImage1(forestUserInfo1);
                LogUtils.d("BASE_URL", ApiClient.BASE_URL);
                LogUtils.d("HttpGetConstast_BASE_URL", HttpGetConstast.BASE_URL);
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
                LogUtils.d("forest", error.msg);
            }
        }));

        addJob(NetmonitorManager.getMyForestInfo2(new RestNewCallBack<ForestUserInfo2>() {
            @Override
            public void success(ForestUserInfo2 forestUserInfo2) {
                setImage2(forestUserInfo2);
            }

            @Override
            public void failure(RestError error) {
                LogUtils.d("forest", error.msg);
            }
        }));

        addJob(NetmonitorManager.getMyForestInfo3(new RestNewCallBack<ForestUserInfo3>() {
            @Override
            public void success(ForestUserInfo3 forestUserInfo3) {
                setImage3(forestUserInfo3);
            }

            @Override
            public void failure(RestError error) {
                LogUtils.d("forest", error.msg);
            }
        }));
    }

    /**
     * Opens ForestNewTreeTipActivity with the new tree's tips under the "tips" extra.
     */
    private void showNewTreeDialog(ForestUserInfo1.NewTree newTree){
        Intent intent = new Intent(ForestActivity.this, ForestNewTreeTipActivity.class);
        intent.putExtra("tips", newTree.getTips());
        startActivity(intent);
    }

    /**
     * Fills the header and images from ForestUserInfo1. Nothing changes when MyFlowForestInfo is
     * null, and tips then keeps the empty list set in onResume.
     */
    private void setImage1(ForestUserInfo1 forestUserInfo1) {
        ForestUserInfo1.MyFlowForestInfo myFlowForestInfo1 = forestUserInfo1.getMyFlowForestInfo();
        if (myFlowForestInfo1 != null) {
            state = myFlowForestInfo1.getState();
            // new_tree_ll, which opens ForestMyTreesActivity, is shown only when the user has at
            // least one tree.
            if (myFlowForestInfo1.getMyTreeNum() > 0){
                new_tree_ll.setVisibility(View.VISIBLE);
            } else {
                new_tree_ll.setVisibility(View.GONE);
            }
            headPortrait = myFlowForestInfo1.getHeadPortrait();
            // The head portrait URL is also saved under "MyForestHead" in ShareManager.
            ShareManager.setValue(this, "MyForestHead", headPortrait);
            float availableGold = myFlowForestInfo1.getAvailableGold();
            GlideApp.with(this).
                     load(headPortrait).error(R.drawable.head).placeholder(R.drawable.head).into(head_icon);
            availableGold_tv.setText(availableGold + "");
            grade = myFlowForestInfo1.getGrade();
            String tree_imgUrl = ShareManager.getValue(this, TREE_IMG_URL);
            String background_url = ShareManager.getValue(this, BACKGROUND_IMG_URL);
            // Loads the tree image only when its URL differs from the cached one, then caches the
            // new URL. Right after onPause the cache is "", so the image always loads.
            if (!tree_imgUrl.equals(myFlowForestInfo1.getTreeImg())) {
                ImageLoader.loadImage(myFlowForestInfo1.getTreeImg(), tree_iv);
                ShareManager.setValue(TREE_IMG_URL, myFlowForestInfo1.getTreeImg());
            }
            if (!background_url.equals(myFlowForestInfo1.getBackgroundImg())) {
                // The background is loaded into a SimpleTarget and set as forest_bg_ll's
                // background drawable, replacing the day or night drawable from setBackGround.
                Glide.with(this).load(myFlowForestInfo1.getBackgroundImg()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        forest_bg_ll.setBackground(resource);
                    }
                });
                ShareManager.setValue(BACKGROUND_IMG_URL, myFlowForestInfo1.getBackgroundImg());
            }
            grade_tv.setText("Lv: " + grade);
            // For a logged-out user, the gold and grade texts that were just filled are replaced
            // with dashes.
            if(!PhoneInfoUtils.isLoginSuccess(this)){
                availableGold_tv.setText("- -");
                grade_tv.setText("Lv: - -");
            }
            tips = forestUserInfo1.getTips();
            // Opens the dialog only for the first response in this activity instance that has a
            // new tree.
            if(forestUserInfo1.getNewTree() != null & !isFirstGetNewTree){
                showNewTreeDialog(forestUserInfo1.getNewTree());
                isFirstGetNewTree = true;
            }
        }
    }

    /**
     * Shows the flow tank and the shop items. An item named 看门狗 shows dog_iv and starts the tail
     * animation, which must already be in doganim from onResume. An item named 狗粮 shows
     * dogfood_iv. A null or empty list hides both, and a list without them leaves their visibility
     * unchanged.
     */
    private void setImage2(ForestUserInfo2 forestUserInfo2) {
        gold_ll_amount = forestUserInfo2.getFlowTank();
        gold_ll_tv.setText(gold_ll_amount + "");
        if (forestUserInfo2.getShopList() != null && forestUserInfo2.getShopList().size() > 0) {
            for (int i = 0; i < forestUserInfo2.getShopList().size(); i++) {
                if (forestUserInfo2.getShopList().get(i).getCommodityName().equals("看门狗")) {
                    dog_iv.setVisibility(View.VISIBLE);

                    doganim.start();
                }
                if (forestUserInfo2.getShopList().get(i).getCommodityName().equals("狗粮")) {
                    dogfood_iv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            dog_iv.setVisibility(View.GONE);
            dogfood_iv.setVisibility(View.GONE);
        }
    }


    /**
     * Handles the news badge, dog-bite events, the task URL and the friend messages from
     * ForestUserInfo3.
     */
    private void setImage3(ForestUserInfo3 forestUserInfo3) {
        int newsNum = forestUserInfo3.getNewsNum();
        if (newsNum > 0) {
            new_dynamic.setVisibility(View.VISIBLE);
        } else {
            new_dynamic.setVisibility(View.GONE);
        }
        int dogBiteNum = forestUserInfo3.getDogBiteNum();
        missionUrl = forestUserInfo3.getTaskUrl();
        // With dogBiteNum 3, the dog_yaodiao sound plays through MusicService and
        // ForestDogDetailActivity opens with the name 看门狗 and a detail text containing 3.
        if (dogBiteNum > 0) {
            musicServiceIntent = new Intent(this, MusicService.class);
            musicServiceIntent.putExtra("sound", R.raw.dog_yaodiao);
            startService(musicServiceIntent);
            Intent intent = new Intent(this, ForestDogDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("name", "看门狗");
            bundle.putString("detail", "" + "汪！汪！汪！主人，今天抓了" + dogBiteNum + "个“偷金狂人”，快来奖励我~");
            intent.putExtra("shop_detail", bundle);
            startActivity(intent);
        }
        // Message texts and head URLs are collected into two parallel lists of equal length, so
        // setDanmu can index both with the same position.
        List<MessageList> messageList = forestUserInfo3.getMessageList();
        if(messageList != null){
            List<String> url = new ArrayList<>();
            List<String> tips =new ArrayList<>();
            if (messageList != null && messageList.size() > 0) {
                for (int i = 0; i < messageList.size(); i++) {
                    String message = messageList.get(i).getMessage();
                    tips.add(message);
                    String head = messageList.get(i).getHeadPortrait();
                    url.add(head);
                }
                setDanmu(tips,url);
            }
        }

    }

    /**
     * Schedules at most ten messages, one every row in turn: index i goes to row (i mod 3)+1. The
     * delays from this call are 0, 1000, 2000, 5500, 6500, 7500, 11000, 12000, 13000 and 16500 ms.
     * Each row hides after 5000 ms, so row 1 is free again by 5500 ms. Messages past the tenth are
     * dropped, and head must hold at least as many entries as message.
     */
    private void setDanmu(final List<String> message, final List<String> head) {
        if (message.size() >= 1) {
            setSendmessageAnim(message.get(0), head.get(0));
        }
        if (message.size() >= 2) {
            if (handler2 == null) handler2 = new Handler();
            runnable2 = new Runnable() {
                @Override
                public void run() {
                    setSendmessageAnim2(message.get(1), head.get(1));
                }
            };
            handler2.postDelayed(runnable2, 1000);
        }
        if (message.size() >= 3) {
            if (handler3 == null) handler3 = new Handler();
            runnable3 = new Runnable() {
                @Override
                public void run() {
                    setSendmessageAnim3(message.get(2), head.get(2));
                }
            };
            handler3.postDelayed(runnable3, 2000);
        }
        if (message.size() >= 4) {
            if (handler == null) handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    setSendmessageAnim(message.get(3), head.get(3));
                }
            };
            handler.postDelayed(runnable, 5500);
        }
        if (message.size() >= 5) {
            if (handler2 == null) handler2 = new Handler();
            runnable2 = new Runnable() {
                @Override
                public void run() {
                    setSendmessageAnim2(message.get(4), head.get(4));
                }
            };
            handler2.postDelayed(runnable2, 6500);
        }
        if (message.size() >= 6) {
            if (handler3 == null) handler3 = new Handler();
            runnable3 = new Runnable() {
                @Override
                public void run() {
                    setSendmessageAnim3(message.get(5), head.get(5));
                }
            };
            handler3.postDelayed(runnable3, 7500);
        }
        if (message.size() >= 7) {
            if (handler == null) handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    setSendmessageAnim(message.get(6), head.get(6));
                }
            };
            handler.postDelayed(runnable, 11000);
        }
        if (message.size() >= 8) {
            if (handler2 == null) handler2 = new Handler();
            runnable2 = new Runnable() {
                @Override
                public void run() {
                    setSendmessageAnim2(message.get(7), head.get(7));
                }
            };
            handler2.postDelayed(runnable2, 12000);
        }
        if (message.size() >= 9) {
            if (handler3 == null) handler3 = new Handler();
            runnable3 = new Runnable() {
                @Override
                public void run() {
                    setSendmessageAnim3(message.get(8), head.get(8));
                }
            };
            handler3.postDelayed(runnable3, 13000);
        }
        // handler needs no null check here: a list of ten or more also passed the size >= 4
        // branch, which created it.
        if (message.size() >= 10) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    setSendmessageAnim(message.get(9), head.get(9));
                }
            };
            handler.postDelayed(runnable, 16500);
        }

    }

    /**
     * Picks the day background from 06:00 to 17:59 and the night one otherwise; hour 18, for
     * example, gives forest_bg2. A background image loaded in setImage1 replaces it.
     */
    private void setBackGround() {
        forest_bg_ll = findViewById(R.id.forest_bg_ll);
        if (DateUtils.getThisHH() >= 6 && DateUtils.getThisHH() < 18) {
            forest_bg_ll.setBackgroundResource(R.drawable.forest_bg);
        } else {
            forest_bg_ll.setBackgroundResource(R.drawable.forest_bg2);
        }
    }

    /**
     * Shows message in get_gold_tv with the forest_get_golds animation, then hides it after 1500
     * ms. anim must already be loaded by initView.
     */
    private void setForetGetGold(final String message) {
        Runnable runnable = new Runnable() {
            public void run() {
                get_gold_tv.setVisibility(View.VISIBLE);
                get_gold_tv.setText(message);
                get_gold_tv.startAnimation(anim);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        get_gold_tv.setVisibility(View.INVISIBLE);
                    }
                }, 1500);
            }

        };
        Handler handler = new Handler();
        handler.post(runnable);
    }

    /**
     * Binds views, click listeners and the two starting animations. setBackGround runs first
     * because it looks up forest_bg_ll, and anim is loaded here before setForetGetGold can use it.
     */
    private void initView() {
        setBackGround();
        anim = AnimationUtils.loadAnimation(this, R.anim.forest_get_golds);
        get_gold_tv = findViewById(R.id.get_gold_tv);
        tree_iv = findViewById(R.id.tree_iv);
        dog_iv = findViewById(R.id.dog_iv);
        golds_iv = findViewById(R.id.golds_iv);
        gold_ll = findViewById(R.id.gold_ll);
        gold_prepare_ll = findViewById(R.id.gold_prepare_ll);

        shop_iv = findViewById(R.id.shop_iv);
        mission_iv = findViewById(R.id.mission_iv);
        water_iv = findViewById(R.id.water_iv);
        getgolds_iv = findViewById(R.id.getgolds_iv);
        watering_iv = findViewById(R.id.watering_iv);

        search_friend_ll = (LinearLayout) findViewById(R.id.search_friend_ll);
        head_icon = findViewById(R.id.head_icon);
        availableGold_tv = findViewById(R.id.availableGold_tv);
        new_dynamic = findViewById(R.id.new_dynamic);
        gold_ll_tv = findViewById(R.id.gold_ll_tv);
        grade_tv = findViewById(R.id.grade_tv);
        dynamic = findViewById(R.id.dynamic);
        new_find_friend = findViewById(R.id.new_find_friend);
        guide_iv = findViewById(R.id.guide_iv);
        remain_time_tv = findViewById(R.id.remain_time_tv);
        dogfood_iv = findViewById(R.id.dogfood_iv);
        dog_iv.setOnClickListener(this);
        guide_iv.setOnClickListener(this);

        shop_iv.setOnClickListener(this);
        mission_iv.setOnClickListener(this);
        water_iv.setOnClickListener(this);
        getgolds_iv.setOnClickListener(this);

        search_friend_ll.setOnClickListener(this);

        availableGold_tv.setOnClickListener(this);
        head_icon.setOnClickListener(this);
        dynamic.setOnClickListener(this);

        // Both gold bubbles float up and down without end, with a 500 ms start delay.
        floatAnim(gold_ll, 500);
        floatAnim(gold_prepare_ll, 500);

        gold_prepare_ll.setOnClickListener(this);

        tree_iv.setOnClickListener(this);
        gold_ll.setOnClickListener(this);

        back_ll = (LinearLayout) findViewById(R.id.back_ll);
        back_ll.setOnClickListener(this);

        send_message_ll = (LinearLayout) findViewById(R.id.send_message_ll);
        send_message_ll2 = (LinearLayout) findViewById(R.id.send_message_ll2);
        send_message_ll3 = (LinearLayout) findViewById(R.id.send_message_ll3);
        send_message_tv = findViewById(R.id.send_message_tv);
        send_message_tv2 = findViewById(R.id.send_message_tv2);
        send_message_tv3 = findViewById(R.id.send_message_tv3);

        friend_send_head_icon = findViewById(R.id.friend_send_head_icon);
        friend_send_head_icon2 = findViewById(R.id.friend_send_head_icon2);
        friend_send_head_icon3 = findViewById(R.id.friend_send_head_icon3);

        // gold_ll gets a random spot and get_gold_tv is placed at the same x and dip2px(this, 180)
        // above it. gold_prepare_ll gets its own random spot and no label.
        setRandomView(gold_ll, get_gold_tv);
        setRandomView(gold_prepare_ll,null);

        new_tree_icon = findViewById(R.id.new_tree_icon);
        tree_no = findViewById(R.id.tree_no);
        new_tree_ll = findViewById(R.id.new_tree_ll);
        new_tree_ll.setOnClickListener(this);

    }

    /**
     * Stops the sound service, cancels both timers and sets them to null, stops the tail animation
     * and drops queued message posts. The timers are set to null so that generateGolds, called
     * again from onResume, can build new ones.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (musicServiceIntent != null) {
            stopService(musicServiceIntent);
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }

        if (doganim != null && doganim.isRunning()) {
            doganim.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        if (handler3 != null) {
            handler3.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Checks run in order. A logged-out user gets the login dialog for every view except back,
     * shop, mission and guide; those four fall through to the switch. A logged-in user whose state
     * is "1" or "2" is sent to ForgestHeadActivity_ by every view except back. Everyone else
     * reaches the per-view actions.
     */
    @Override
    public void onClick(View v) {
        LogUtils.d("xyz", "" + v.getId());
        if (!PhoneInfoUtils.isLoginSuccess(this) && v.getId() != R.id.back_ll&&v.getId() !=R.id.shop_iv&&v.getId() !=R.id.mission_iv&&v.getId() !=R.id.guide_iv ) {
            LogUtils.d("xyz", "排除屌的");
            MainUtils.showLoginDialog(this);
        } else if (PhoneInfoUtils.isLoginSuccess(this) && (state.equals("1") || state.equals("2"))&&v.getId() != R.id.back_ll) {
            UserAction.updateAction(TAG, "BTN_QWS");
            ForgestHeadActivity_.intent(this).start();
        } else {
            switch (v.getId()) {
                case R.id.tree_iv:
                    // The tap is ignored whenever Tool.isFastClick(1000) returns true.
                    if (!Tool.isFastClick(1000)) {
                        if (tips != null && tips.size() > 0) {
                            Random random = new Random();
                            // nextInt(size) returns an index from 0 to size - 1; with three tips,
                            // one of indexes 0, 1 or 2 is shown.
                            int no = random.nextInt(tips.size());
                            ForestTreeTipToast.showToast(this, tips.get(no));
                        }
                    }
                    break;
                case R.id.dog_iv:
                    // Only a visible dog reacts. It stops the tail animation, starts the bark
                    // drawable, plays dog_haha and opens ForestDogDetailActivity with one of three
                    // random lines. onResume brings back the tail drawable.
                    if (!Tool.isFastClick(2000)) {
                        if (dog_iv.getVisibility() == View.VISIBLE) {
                            if (doganim != null && doganim.isRunning()) {
                                doganim.stop();
                            }
                            dog_iv.setBackgroundResource(R.drawable.dog_wang);
                            dogwanganim = (AnimationDrawable) dog_iv.getBackground();
                            dogwanganim.start();

                            musicServiceIntent = new Intent(this, MusicService.class);
                            musicServiceIntent.putExtra("sound", R.raw.dog_haha);
                            startService(musicServiceIntent);

                            Intent intent = new Intent(this, ForestDogDetailActivity.class);
                            Bundle bundle = new Bundle();
                            List<String> tips = new ArrayList<>();
                            tips.add("主人，主人，我好想你哦~");
                            tips.add("主人，我还要，快来摸摸我~");
                            tips.add("主人，摸摸我头呀，汪~");
                            Random random = new Random();
                            int tipNo = random.nextInt(tips.size());
                            bundle.putString("name", "看门狗");
                            bundle.putString("detail", "" + tips.get(tipNo));
                            intent.putExtra("shop_detail", bundle);
                            startActivity(intent);
                        }
                    }
                    break;
                // Collects the flow tank as type "1" with gold id 0, using gold_ll_amount from
                // setImage2.
                case R.id.gold_ll:
                    if (!Tool.isFastClick(2000)) {
                        UserAction.updateAction(TAG, "BTN_QP");
                        UserAction.updateAction(TAG, "BTN_LLC");
                        if (gold_ll_amount > 0) {
                            getGolds(0, "1");
                        } else {
                            ToastUtils.showToastShort("流量槽中没有金币可领取");
                        }
                    }
                    break;
                // Both analytics events are recorded before the fast-click check, so they count
                // taps that are then ignored.
                case R.id.gold_prepare_ll:
                    UserAction.updateAction(TAG, "BTN_QP");
                    UserAction.updateAction(TAG, "BTN_JB");
                    if (!Tool.isFastClick(2000)) {
                        if (goldGenerateResponse != null && goldGenerateResponse.getGoldGenerate() != null) {
                            // No dates or an id of 0 means no pile, and the countdown text is
                            // hidden. Otherwise a pending countdown shows a wait toast, a ready
                            // pile is collected as type "2", and any other case reports no gold.
                            if (goldGenerateResponse.getGoldGenerate().getDates() == null || getGoldId == 0) {
                                ToastUtils.showToastShort("无金币");
                                remain_time_tv.setVisibility(View.GONE);
                                remain_time_tv.setText("");
                            } else {
                                remain_time_tv.setVisibility(View.VISIBLE);
                                if (hasFutureTime) {
                                    ToastUtils.showToastShort("主人请稍等片刻");
                                } else if (canGetGolds) {
                                    getGolds(getGoldId, "2");
                                } else {
                                    ToastUtils.showToastShort("无金币");
                                }
                            }
                        }
                    }
                    break;
                case R.id.back_ll:
                    finish();
                    break;
                case R.id.search_friend_ll:
                    UserAction.updateAction(TAG, "BTN_JHY");
                    FindFriendsActivity_.intent(this).start();
                    break;
                case R.id.head_icon:
                    UserAction.updateAction(TAG, "BTN_GRZZSZ");
                    // Request code 110 here and 100 for FlowCoinActivity_ are the codes
                    // onActivityResult checks.
                    PersonalSettingActivity_.intent(this).startForResult(110);
                    break;
                case R.id.new_tree_ll:
                    UserAction.updateAction(TAG, "BTN_BEFTREE");
                    Intent intent = new Intent(ForestActivity.this,ForestMyTreesActivity.class);
                    startActivity(intent);
                    break;
                case R.id.availableGold_tv:
                    UserAction.updateAction(TAG, "BTN_JBSL");
                    FlowCoinActivity_.intent(this).startForResult(100);
                    break;
                case R.id.guide_iv:
                    UserAction.updateAction(TAG, "BTN_SYZN");
                    startActivity(new Intent(this, GuideActivity.class));
                    break;
                case R.id.dynamic:
                    UserAction.updateAction(TAG, "BTN_GDDT");
                    MyDynamicActivity_.intent(this).start();
                    break;

                case R.id.shop_iv:
                    UserAction.updateAction(TAG, "BTN_DJSD");
                    Intent shopIntent = new Intent(this, ForestShopActivity.class);
                    shopIntent.putExtra("grade", grade);
                    startActivity(shopIntent);
                    break;
                case R.id.mission_iv:
                    UserAction.updateAction(TAG, "BTN_RW");
                    Intent intent2 = new Intent(this, ATWebActivity.class);

                    BaseNewRequest baseNewRequest = new BaseNewRequest();
                    // An empty task URL becomes BASE_URL + "task/index/" +
                    // portalType/versionCode/login phone/home_city. A URL from the server goes
                    // through PushUtil.replaceUrl. The result is stored back in missionUrl, and
                    // the next ForestUserInfo3 response overwrites it.
                    if (TextUtils.isEmpty(missionUrl)) {
                        missionUrl = ApiClient.BASE_URL + "task/index/" + baseNewRequest.portalType + "/" + baseNewRequest.versionCode + "/" + PhoneInfoUtils.getLoginPhoneNum(this) + "/" + baseNewRequest.home_city;
                    }else {
                        missionUrl = PushUtil.replaceUrl(this, missionUrl);
                    }
                    intent2.putExtra("url", missionUrl);
                    startActivity(intent2);
                    break;
                case R.id.water_iv:
                    if (!Tool.isFastClick(1000)) {
                        UserAction.updateAction(TAG, "BTN_JS");
                        getWatering();
                    }
                    break;
                case R.id.getgolds_iv:
                    startActivity(new Intent(this, ForestGetGoldsActivity.class));
                    break;
            }
        }
    }

    /**
     * Collects gold: type "1" takes the flow tank with id 0, and type "2" takes the generated pile
     * with getGoldId. Each shows the amount gained. Type "1" then refreshes the forest info; type
     * "2" also hides the pile, stops both timers and asks for the next pile. A null response
     * changes nothing.
     */
    private void getGolds(long goldCoinId, final String type) {
        GetGoldsRequest getGoldsRequest = new GetGoldsRequest();
        getGoldsRequest.setFriendPhoneNo("");
        getGoldsRequest.setGoldCoinId(goldCoinId);
        getGoldsRequest.setType(type);
        addJob(FlowForestManager.getGolds(getGoldsRequest, new RestNewCallBack<GetGoldsResponse>() {
            @Override
            public void success(GetGoldsResponse response) {
                LogUtils.d("goldgold", "收取金币成功");
                if (response != null) {
                    double goldAmount = response.getGold();
                    if (type.equals("1")) {
                        getData();
                        LogUtils.d("goldgold", "收取流量槽成功");
                        ToastUtils.showToastShort("收取了" + goldAmount + "金币");
                    } else if (type.equals("2")) {
                        LogUtils.d("goldgold", "收取金币槽成功");
                        ToastUtils.showToastShort("收取了" + goldAmount + "金币");
                        gold_prepare_ll.setVisibility(View.GONE);
                        // Stops the countdown from writing to remain_time_tv and stops timer2 from
                        // firing a second refresh while the new pile is being requested.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timer2 != null) {
                            timer2.cancel();
                            timer2 = null;
                        }
                        hasGetGolds = true;
                        getData();
                        generateGolds();
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                LogUtils.d("goldgold", "收取金币失败");
                // Only a failed pile collection resets hasGetGolds. Every failure shows the server
                // message.
                if (type.equals("2")) {
                    hasGetGolds = false;
                }
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }


    /**
     * Asks for the current generated pile and sets up its view and timers. A null response or a
     * null GoldGenerate leaves the pile view as it was, and null dates hide it. A failure is
     * ignored, so the previous state stays.
     */
    private void generateGolds() {
        GoldGenerateRequest goldGenerateRequest = new GoldGenerateRequest();

        goldGenerateRequest.setPhoneNo(PhoneInfoUtils.getLoginPhoneNum(App.getInstance()));

        addJob(FlowForestManager.goldGerenate(goldGenerateRequest, new RestNewCallBack<GoldGenerateResponse>() {
            @Override
            public void success(GoldGenerateResponse response) {
                goldGenerateResponse = response;
                if (goldGenerateResponse == null) {
                    LogUtils.d("xyz", "无金币啊啊啊啊啊啊");
                } else if (goldGenerateResponse.getGoldGenerate() != null) {
                    if (goldGenerateResponse.getGoldGenerate().getDates() == null) {
                        gold_prepare_ll.setVisibility(View.GONE);
                        LogUtils.d("xyz", "没返回goldGenerate");
                    } else {
                        gold_prepare_ll.setVisibility(View.VISIBLE);
                        getGoldId = goldGenerateResponse.getGoldGenerate().getId();
                        amount = goldGenerateResponse.getGoldGenerate().getSurplus();
                        // A pile with surplus 0 or less is hidden, though its id and timers are
                        // still set below.
                        if (amount <= 0) {
                            gold_prepare_ll.setVisibility(View.GONE);
                        }

                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timer2 != null) {
                            timer2.cancel();
                            timer2 = null;
                        }
                        clearTime = 0;
                        try {
                            // Both times are compared with serverNowTimeLong, not the device
                            // clock. For example, a generateTime of 12:00:30 against a server time
                            // of 12:00:00 gives millisInFuture 30000. If parsing fails, clearTime
                            // stays 0, so timer2 is not started, and hasFutureTime keeps its
                            // earlier value when generateTime is the part that fails.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date dt1 = sdf.parse(goldGenerateResponse.getGoldGenerate().getGenerateTime());
                            Date dt2 = new Date(goldGenerateResponse.serverNowTimeLong);
                            if (dt1.getTime() > dt2.getTime()) {
                                hasFutureTime = true;
                                millisInFuture = dt1.getTime() - dt2.getTime();
                            } else {
                                hasFutureTime = false;
                            }
                            Date dt3 = sdf.parse(goldGenerateResponse.getGoldGenerate().getLostTime());
                            if (dt3.getTime() > dt2.getTime()) {
                                clearTime = dt3.getTime() - dt2.getTime();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A countdown starts only when more than one second remains. With 800 ms
                        // left, the pile counts as ready at once and shows its amount.
                        if (hasFutureTime && millisInFuture > 1000) {
                            if (timer == null) {
                                timer = new CountDownTimer(millisInFuture, 1000) {
                                    @Override
                                    public void onTick(long l) {
                                        canGetGolds = false;
                                        // Under a minute shows "00:ss", under an hour "mm:ss", and
                                        // above that "hh:mm". For example, 125 s shows "02:05" and
                                        // 3725 s shows "01:02", that is one hour and two minutes.
                                        long second = l / 1000;
                                        if (second < 60) {
                                            remain_time_tv.setText(String.format("00:%02d", second));
                                        } else if (second >= 60 && second < 3600) {
                                            remain_time_tv.setText(String.format("%02d:%02d", second / 60, second % 60));
                                        } else {
                                            remain_time_tv.setText(String.format("%02d:%02d", second / 3600, second / 60 % 60));
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        // When the countdown ends, the pile becomes collectible
                                        // and remain_time_tv changes from the countdown to the
                                        // gold amount.
                                        canGetGolds = true;
                                        hasFutureTime = false;
                                        remain_time_tv.setText(amount + "");
                                        cancel();
                                    }
                                };
                                timer.start();
                            }
                        } else {
                            canGetGolds = true;
                            hasFutureTime = false;
                            remain_time_tv.setText(amount + "");
                        }

                        if (clearTime > 0) {
                            LogUtils.d("xyz_clearTime", "消失时间还未走到了");
                            if (timer2 == null) {
                                // Runs until 5000 ms past lostTime; onTick only logs. onFinish
                                // asks again for the pile and the forest info, and that
                                // generateGolds response cancels timer2 and sets it to null, so
                                // the next pile can start a new clear timer.
                                timer2 = new CountDownTimer(clearTime + 5000, 1000) {
                                    @Override
                                    public void onTick(long l) {
                                        LogUtils.d("xyz", "时间在走吗");
                                    }

                                    @Override
                                    public void onFinish() {
                                        generateGolds();
                                        getData();

                                        Handler handler = new Handler();
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                cancel();
                                            }
                                        };
                                        handler.postDelayed(runnable, 2000);
                                    }
                                };
                                timer2.start();
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RestError error) {

            }
        }));
    }

    /**
     * watering_iv's background must be an AnimationDrawable, because it is cast without a check.
     * The view is shown, its frames start, and it is hidden after 1500 ms.
     */
    private void setWateringAnim() {
        watering_iv.setVisibility(View.VISIBLE);
        AnimationDrawable anim = (AnimationDrawable) watering_iv.getBackground();
        anim.start();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                watering_iv.setVisibility(View.INVISIBLE);
            }
        }, 1500);
    }

    /**
     * Places view at a random point in 20% to 75% of the screen width and 40% to 75% of the
     * height. On a 1080 by 1920 screen, x falls in 216 to 810 and y in 768 to 1440.
     */
    private void setRandomView(View view, TextView textView) {
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int height = point.y;
        int wight = point.x;
        int min_height_y = (int) (height * 0.4);
        int max_height_y = (int) (height * 0.75);
        int max_wight_x = (int) (wight * 0.75);
        int min_wight_x = (int) (wight * 0.2);

        int y = getRandom(min_height_y, max_height_y);
        int x = getRandom(min_wight_x, max_wight_x);
        view.setX(x);
        view.setY(y);
        LogUtils.d("000getX", "" + x);
        LogUtils.d("000getY", "" + y);
        if (textView != null) {
            textView.setX(x + DensityUtil.dip2px(this, 0));
            textView.setY(y - DensityUtil.dip2px(this, 180));
        }
    }

    /**
     * Returns a value from min to max inclusive; max must be positive and not below min. For
     * example, min 768 and max 1440: nextInt(1440) gives 0 to 1439, mod 673 gives 0 to 672, and
     * adding 768 gives 768 to 1440.
     */
    private int getRandom(int min, int max) {
        Random random = new Random();
        int s = random.nextInt(max) % (max - min + 1) + min;
        return s;
    }

    /**
     * Sends a watering request. On success it plays the watering animation and toasts either the
     * new grade (isUpgrade 1) or the experience gained, then reloads the forest info so the grade
     * text updates.
     */
    private void getWatering() {
        ForestWateringRequest forestWateringRequest = new ForestWateringRequest();
        addJob(NetmonitorManager.getForestWatering(forestWateringRequest, new RestNewCallBack<ForestWateringResponse>() {
            @Override
            public void success(ForestWateringResponse forestWateringResponse) {
                LogUtils.d("water", "success");
                setWateringAnim();
                int upGrade = forestWateringResponse.getIsUpgrade();
                int grade = forestWateringResponse.getGrade();
                if (upGrade == 1) {
                    ToastUtils.showToastShort("您的会员级别达到" + grade + "级，将享受更高的流量回馈");
                } else {
                    String experience = forestWateringResponse.getExperience();
                    String toastStr = "+" + experience + "经验";
                    ToastUtils.showToastShort(toastStr);
                }

                getData();

            }

            @Override
            public void failure(RestError error) {
                LogUtils.d("water", "failure");
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }


    /**
     * The view floats 13 px up and down over 2000 ms, forever. delay is the start delay in
     * milliseconds.
     */
    private void floatAnim(View view, int delay) {
        List<Animator> animatorList = new ArrayList<>();
        // 属性动画：上下浮动
        ObjectAnimator translationUpAnim = ObjectAnimator.ofFloat(view, "translationY", -13, 13, -13);
        translationUpAnim.setDuration(2000);
        translationUpAnim.setRepeatCount(ObjectAnimator.INFINITE);
        translationUpAnim.start();

        animatorList.add(translationUpAnim);
        // The single animator goes into an AnimatorSet so that the set's start delay applies
        // before it starts.
        AnimatorSet btnSexAnimatorSet = new AnimatorSet();
        btnSexAnimatorSet.playTogether(animatorList);
        btnSexAnimatorSet.setStartDelay(delay);
        btnSexAnimatorSet.start();

    }

    /**
     * Code 100 with result 10 puts the returned "coin" text into availableGold_tv. Code 110 with
     * result 11 posts "modify_success" on the default EventBus and reloads the head image when a
     * PersonalModel comes back. In both cases data is read without a null check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == 10) {
            String coin = data.getStringExtra("coin");
            availableGold_tv.setText(coin);
        } else if (requestCode == 110 && resultCode == 11) {
            PersonalModel model = (PersonalModel) data.getSerializableExtra("personal");
            EventBus.getDefault().post("modify_success");

            if (model != null) {
                String headIconUrlString = model.getHeadPortrait();
                GlideApp.with(this)
                        .load(headIconUrlString)
                        .error(R.drawable.head)
                        .into(head_icon);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows ShadeForestActivity while the "key_first_my_forest" flag is still true, its default
     * when unset.
     */
    private void showGuide() {
        final boolean isFirstForest = ShareManager.getBooleanValue(App.context, "key_first_my_forest", true);
        if (isFirstForest) {
            startShade(ShadeForestActivity.class);
        }
    }

    /**
     * Sends the flag's key name under "KEY_START_FOREST" to the started activity.
     */
    private void startShade(Class<?> c) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), c);
        intent.putExtra("KEY_START_FOREST", "key_first_my_forest");
        startActivity(intent);
    }

}
