/*
 * Shows a friend's forest screen. The user can collect gold from it, water the tree and leave
 * messages, and gold changes are reported back to the launching screen. onCreate reads the
 * friend's identity from the intent and initView binds views and starts the floating animations.
 * Each onResume refetches forest info (getData, which calls setImage) and the gold state
 * (generateGolds). The gold state drives two CountDownTimers: timer counts down until gold can be
 * collected, and timer2 refreshes once the gold's lost time has passed. Clicks go through onClick
 * to network calls whose callbacks update shared fields such as tips, canGetGolds, hasFutureTime
 * and totalGetGolds.
 */
package qzyd.speed.bmsh.activities.forest;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.friends.FriendDetailActvity_;
import qzyd.speed.bmsh.activities.manager.FlowForestManager;
import qzyd.speed.bmsh.activities.manager.NetmonitorManager;
import qzyd.speed.bmsh.model.FlowForestRankings;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.ForestSendMessageRequest;
import qzyd.speed.bmsh.network.request.ForestWateringRequest;
import qzyd.speed.bmsh.network.request.GetFriendForestInfoRequest;
import qzyd.speed.bmsh.network.request.GetGoldsRequest;
import qzyd.speed.bmsh.network.request.GoldGenerateRequest;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.network.response.ForestWateringResponse;
import qzyd.speed.bmsh.network.response.GetFriendForestInfoResponse;
import qzyd.speed.bmsh.network.response.GetGoldsResponse;
import qzyd.speed.bmsh.network.response.GoldGenerateResponse;
import qzyd.speed.bmsh.service.MusicService;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.bmsh.utils.Tool;
import qzyd.speed.bmsh.views.ForestTreeTipToast;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * Acts as the single click listener for its own views and for the views inside the message dialog,
 * telling them apart by view id in onClick.
 */
public class ForestFriendActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back_ll;

    /**
     * tree_iv shows random tips, water_iv triggers watering, sendmessage_iv opens the message
     * dialog, and watering_iv holds the frame animation played after a successful watering.
     */
    private ImageView tree_iv, sendmessage_iv, water_iv, watering_iv;
    private LinearLayout send_message_ll;
    private ImageView friend_send_head_icon;
    /**
     * Slide animation loaded once in initView and replayed on send_message_ll each time a message
     * is sent successfully.
     */
    private Animation anim;
    private TextView send_message_tv;
    private TextView title_tv;
    private CircleImageView head_icon;
    /**
     * The dialog views send_msm_bn, send_msm_et, del_iv and tv1 to tv5 are re-bound every time
     * showDialog inflates a fresh layout, so they are null until the dialog is first opened.
     */
    private Button send_msm_bn;
    private EditText send_msm_et;
    /**
     * Counts down to the gold's generate time. It is created in generateGolds and cancelled (and
     * nulled) before every refetch and in onStop, so a new countdown never runs alongside an old
     * one.
     */
    private CountDownTimer timer;
    private RelativeLayout forest_bg_ll;
    private ImageView del_iv;
    private TextView tv1, tv2, tv3, tv4, tv5;
    //dialog tab tips;
    private AlertDialog dialog;
    /**
     * Tip strings for tree taps. onResume resets this to an empty list, and it is replaced by the
     * server list once getData succeeds.
     */
    private List<String> tips;
    private LinearLayout send_dialog_ll;
    private AlertDialog.Builder builder;
    private TextView gold_ll_tv;
    private RelativeLayout gold_prepare_ll;
    private LinearLayout gold_ll;
    private TextView remain_time_tv;
    /**
     * Id of the current gold item from generateGolds. When it is 0, a tap on the gold is refused
     * with a "no gold" toast.
     */
    private long getGoldId;
    /**
     * Remaining gold amount, shown in remain_time_tv once the gold can be collected.
     */
    private double amount;
    /**
     * Milliseconds from server time to the gold's generate time. It is only meaningful while
     * hasFutureTime is true.
     */
    private long millisInFuture;
    /**
     * Milliseconds from server time to the gold's lost time, or 0 when that time has passed. Any
     * positive value arms timer2.
     */
    private long clearTime;
    /**
     * Set to the class name in onCreate and used as the screen key for UserAction click
     * statistics.
     */
    private String TAG = "";
    private TextView grade_tv;
    private int grade;
    private boolean hasFutureTime;//是否生长起来没有  true为 倒计时
    /**
     * Fires shortly after the gold's lost time to refetch the gold and forest data. It is managed
     * in the same way as timer.
     */
    private CountDownTimer timer2;
    /**
     * Kept so that onStop can stop the bark sound service started from a dog tap.
     */
    private Intent musicServiceIntent;
    private ImageView dog_iv;
    /**
     * Frame animation of the dog's tail, taken from dog_iv's background. onResume re-reads it
     * after resetting the background, because a dog tap swaps in the bark animation.
     */
    private AnimationDrawable doganim;
    /**
     * True only once the countdown has finished or no future generate time exists. The gold tap
     * handler calls getGolds only when this is set.
     */
    private boolean canGetGolds;
    private String headPortrait;
    private String nickName;
    /**
     * Last gold-state response. The gold tap handler checks it for null before reading any gold
     * fields.
     */
    private GoldGenerateResponse goldGenerateResponse;
    /**
     * Holds the launching intent. getGolds later writes updated ranking items back into that same
     * intent for setResult.
     */
    private Intent getIntent;
    /**
     * Ranking entry of the friend, passed in by startForResult. When it is present, every gold
     * result is reported back with result code 102.
     */
    private FlowForestRankings.RankingsPageInfo.RankingItem friendRankingInfo;
    //总共从好友身上获取的金币
    private double totalGetGolds = 0;
    private String friendPhone;
    private AnimationDrawable dogwanganim;
    private ImageView dogfood_iv;
    /**
     * Current user's ranking entry. Its gold total is adjusted by each gold change and returned to
     * the caller.
     */
    private FlowForestRankings.RankingsPageInfo.RankingItem myRankingInfo;
    /**
     * Every animator started by floatAnim, kept so that onDestroy can cancel the infinitely
     * repeating ones.
     */
    private List<Animator> floatAnimators = new ArrayList<Animator>();

    /**
     * Launches this screen for a result, passing both ranking entries as serializable extras.
     * onCreate reads them back under the same keys, and getGolds returns them with result code
     * 102.
     */
    public static void startForResult(Activity context, FlowForestRankings.RankingsPageInfo.RankingItem friendRankingInfo, FlowForestRankings.RankingsPageInfo.RankingItem myRankingItem, int requestCode) {
        Intent intent = new Intent(context, ForestFriendActivity.class);
        intent.putExtra("friend_ranking_info", friendRankingInfo);
        intent.putExtra("my_ranking_info", myRankingItem);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forest_friend);
        TAG = getClass().getName();
        getIntent = getIntent();
        // Explicit "friendPhone" and "nickName" extras take priority. The friend's ranking entry
        // only fills in whichever of the two is empty.
        friendPhone = getIntent.getStringExtra("friendPhone");
        nickName = getIntent.getStringExtra("nickName");
        friendRankingInfo = (FlowForestRankings.RankingsPageInfo.RankingItem) getIntent.getSerializableExtra("friend_ranking_info");
        if (friendRankingInfo != null) {
            if (TextUtils.isEmpty(friendPhone)) {
                friendPhone = friendRankingInfo.getPhoneNo();
            }
            if (TextUtils.isEmpty(nickName)) {
                nickName = friendRankingInfo.getNickName();
            }
        }
        myRankingInfo = (FlowForestRankings.RankingsPageInfo.RankingItem) getIntent.getSerializableExtra("my_ranking_info");
        LogUtils.d("friendPhone", friendPhone);
        // initView runs after nickName is resolved because it writes the title from it. The server
        // nickname later overwrites the title in setImage.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting tips here means tree taps show nothing until the new getData response arrives.
        tips = new ArrayList<>();
        getData(friendPhone);
        generateGolds();
        // A bark animation left running from a dog tap is stopped. The tail animation is then
        // restored so setImage can start it again if the dog is owned.
        if (dogwanganim != null) {
            if (dogwanganim.isRunning()) {
                dogwanganim.stop();
            }
        }
        dog_iv.setBackgroundResource(R.drawable.dog_tail);
        doganim = (AnimationDrawable) dog_iv.getBackground();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the cached image URLs makes setImage load the tree and background again when
        // the screen returns, instead of treating them as unchanged.
        ShareManager.setValue("treeImg", "");
        ShareManager.setValue("backgroundImg", "");
    }

    /**
     * 设置头像，背景，树木
     *
     * @param baseNewResponse
     */
    public void setImage(GetFriendForestInfoResponse baseNewResponse) {
        // Applies a forest-info response: title, avatar, grade, gold tank count and shop items. It
        // reloads the tree and background only when the URL differs from the copy cached in
        // ShareManager.
        GetFriendForestInfoResponse.FriendFlowForestInfo flowForestInfo = baseNewResponse.getFriendFlowForestInfo();
        headPortrait = flowForestInfo.getHeadPortrait();
        nickName = flowForestInfo.getNickName();
        title_tv.setText(nickName + "的森林");
        GlideApp.with(this).load(headPortrait).error(R.drawable.head).placeholder(R.drawable.head).into(head_icon);
        grade = flowForestInfo.getGrade();
        String treeImg = ShareManager.getValue(ForestFriendActivity.this, "treeImg");
        String backgroundImg = ShareManager.getValue(ForestFriendActivity.this, "backgroundImg");
        // The cached value is the receiver of equals, so a null URL from the server counts as
        // changed rather than throwing.
        if (!treeImg.equals(flowForestInfo.getTreeImg())) {
            ImageLoader.loadImage(flowForestInfo.getTreeImg(), tree_iv);
            ShareManager.setValue("treeImg", flowForestInfo.getTreeImg());
        }
        if (!backgroundImg.equals(flowForestInfo.getBackgroundImg())) {
            // Glide delivers the background as a Drawable through SimpleTarget, because it is set
            // as the layout's background rather than into an ImageView.
            Glide.with(this).load(flowForestInfo.getBackgroundImg()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    forest_bg_ll.setBackground(resource);
                }
            });
            ShareManager.setValue("backgroundImg", flowForestInfo.getBackgroundImg());
        }
        grade_tv.setText("Lv: " + grade);

        gold_ll_tv.setText(flowForestInfo.getFlowTank() + "");
        // Each shop item is matched by commodity name: one name shows the dog and starts its tail
        // animation, the other shows the dog food. These views are only hidden when the shop list
        // is null or empty.
        if (baseNewResponse.getShopList() != null && baseNewResponse.getShopList().size() > 0) {
            for (int i = 0; i < baseNewResponse.getShopList().size(); i++) {
                if (baseNewResponse.getShopList().get(i).getCommodityName().equals("看门狗")) {
                    dog_iv.setVisibility(View.VISIBLE);
                    doganim.start();
                }
                if (baseNewResponse.getShopList().get(i).getCommodityName().equals("狗粮")) {
                    dogfood_iv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            dog_iv.setVisibility(View.GONE);
            dogfood_iv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The float animators repeat without end, so they are cancelled here before the activity
        // goes away.
        for (Animator animator : floatAnimators) {
            animator.cancel();
        }
        floatAnimators.clear();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling both timers here stops countdown ticks from updating views while the screen
        // is stopped. onResume creates fresh timers through generateGolds.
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
        if (doganim != null) {
            if (doganim.isRunning()) {
                doganim.stop();
            }
        }
    }

    /**
     * Fetches the friend's forest info. On success it applies the images and replaces tips.
     * Failures are ignored, leaving the previous state on screen.
     */
    private void getData(String phoneNo) {
        GetFriendForestInfoRequest request = new GetFriendForestInfoRequest();
        request.setFriendPhoneNo(phoneNo);
        addJob(FlowForestManager.getFriendForestInfo(request, new RestNewCallBack<GetFriendForestInfoResponse>() {
            @Override
            public void success(GetFriendForestInfoResponse response) {
                setImage(response);
                tips = response.getTips();
            }

            @Override
            public void failure(RestError error) {

            }
        }));
    }

    /**
     * Binds the main views and registers this activity as their click listener. It also starts the
     * floating motion of both gold containers and places gold_prepare_ll at a random point on
     * screen.
     */
    private void initView() {
        setBackGround();
        tree_iv = (ImageView) findViewById(R.id.tree_iv);
        sendmessage_iv = (ImageView) findViewById(R.id.sendmessage_iv);
        water_iv = (ImageView) findViewById(R.id.water_iv);
        head_icon = (CircleImageView) findViewById(R.id.head_icon);
        send_message_ll = (LinearLayout) findViewById(R.id.send_message_ll);
        friend_send_head_icon = (ImageView) findViewById(R.id.friend_send_head_icon);
        send_message_tv = (TextView) findViewById(R.id.send_message_tv);
        anim = AnimationUtils.loadAnimation(this, R.anim.send_message);
        back_ll = (LinearLayout) findViewById(R.id.back_ll);
        title_tv = (TextView) findViewById(R.id.title_tv);
        watering_iv = (ImageView) findViewById(R.id.watering_iv);
        gold_ll = (LinearLayout) findViewById(R.id.gold_ll);
        gold_prepare_ll = (RelativeLayout) findViewById(R.id.gold_prepare_ll);
        gold_ll_tv = (TextView) findViewById(R.id.gold_ll_tv);
        remain_time_tv = (TextView) findViewById(R.id.remain_time_tv);
        dog_iv = (ImageView) findViewById(R.id.dog_iv);
        dogfood_iv = (ImageView) findViewById(R.id.dogfood_iv);
        grade_tv = (TextView) findViewById(R.id.grade_tv);
        dog_iv.setOnClickListener(this);
        water_iv.setOnClickListener(this);
        sendmessage_iv.setOnClickListener(this);
        back_ll.setOnClickListener(this);
        gold_prepare_ll.setOnClickListener(this);
        head_icon.setOnClickListener(this);
        tree_iv.setOnClickListener(this);
        floatAnim(gold_ll, 500);
        floatAnim(gold_prepare_ll, 500);
        setRandomView(gold_prepare_ll);
        title_tv.setText(nickName + "的森林");
        //init my forest god dogView
        doganim = (AnimationDrawable) dog_iv.getBackground();
    }

    /**
     * 生成金币接口
     */
    private void generateGolds() {
        // Fetches the friend's current gold item. It shows the gold only when a generate dates
        // value exists, resets both timers, and derives millisInFuture and clearTime from server
        // time so that device clock drift does not matter.
        GoldGenerateRequest request = new GoldGenerateRequest();
        request.setPhoneNo(friendPhone);
        addJob(FlowForestManager.goldGerenate(request, new RestNewCallBack<GoldGenerateResponse>() {
            @Override
            public void success(final GoldGenerateResponse response) {
                goldGenerateResponse = response;
                if (goldGenerateResponse != null && goldGenerateResponse.getGoldGenerate() != null && goldGenerateResponse.getGoldGenerate().getDates() != null) {
                    gold_prepare_ll.setVisibility(View.VISIBLE);
                    getGoldId = goldGenerateResponse.getGoldGenerate().getId();
                    amount = goldGenerateResponse.getGoldGenerate().getSurplus();
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timer2 != null) {
                        timer2.cancel();
                        timer2 = null;
                    }
                    // Reset before parsing so that a lost time already in the past leaves timer2
                    // unarmed.
                    clearTime = 0;
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date genTime = format.parse(goldGenerateResponse.getGoldGenerate().getGenerateTime());
                        Date nowTime = new Date(goldGenerateResponse.serverNowTimeLong);
                        if (genTime.getTime() > nowTime.getTime()) {
                            hasFutureTime = true;
                            millisInFuture = genTime.getTime() - nowTime.getTime();
                        } else {
                            hasFutureTime = false;
                        }
                        // This local Date shadows the clearTime field, which is why the assignment
                        // below qualifies the field with ForestFriendActivity.this.
                        Date clearTime = format.parse(goldGenerateResponse.getGoldGenerate().getLostTime());
                        // When the lost time has already passed, clearTime stays 0. A parse
                        // failure leaves hasFutureTime and millisInFuture unchanged.
                        if (clearTime.getTime() > nowTime.getTime()) {
                            ForestFriendActivity.this.clearTime = clearTime.getTime() - nowTime.getTime();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Countdowns of 1000 ms or less are treated as already due, and the gold
                    // becomes collectable at once.
                    if (hasFutureTime && millisInFuture > 1000) {
                        if (timer == null) {
                            timer = new CountDownTimer(millisInFuture, 1000) {

                                public void onTick(long millisUntilFinished2) {
                                    canGetGolds = false;
                                    // Ticks are turned into whole seconds and shown by magnitude.
                                    // For example, 125 s shows "02:05", while 3725 s (over an
                                    // hour) shows hours and minutes as "01:02".
                                    long millisUntilFinished = millisUntilFinished2 / 1000;
                                    if (millisUntilFinished < 60) {
                                        remain_time_tv.setText(String.format("00:%02d", millisUntilFinished));
                                    } else if (millisUntilFinished >= 60 && millisUntilFinished < 60 * 60) {
                                        remain_time_tv.setText(String.format("%02d:%02d", millisUntilFinished / 60,
                                                millisUntilFinished % 60));
                                    } else {
                                        remain_time_tv.setText(String.format("%02d:%02d", millisUntilFinished / 3600,
                                                millisUntilFinished / 60 % 60));
                                    }
                                }

                                public void onFinish() {
                                    // At zero the gold becomes collectable and the label switches
                                    // from the countdown to the remaining amount.
                                    hasFutureTime = false;
                                    canGetGolds = true;
                                    remain_time_tv.setText("" + amount);
                                    cancel();
                                }
                            };
                            timer.start();
                        }
                    } else {
                        hasFutureTime = false;
                        canGetGolds = true;
                        remain_time_tv.setText("" + amount);
                    }
                    if (clearTime > 0) {
                        LogUtils.d("lxk_clearTime", "消失时间还未走到了");
                        if (timer2 == null) {
                            // Runs 5000 ms past the lost time, giving the server a margin to
                            // change the gold item before it is refetched. onTick does nothing.
                            timer2 = new CountDownTimer(clearTime + 5000, 1000) {
                                @Override
                                public void onTick(long l) {
                                }

                                @Override
                                public void onFinish() {
                                    // Refetches both gold and forest info. The cancel posted 2000
                                    // ms later acts on this timer object, which has usually
                                    // already been replaced by the refetch.
                                    generateGolds();
                                    getData(friendPhone);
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
                } else {
                    gold_prepare_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RestError error) {

            }
        }));
    }


    /**
     * 上下浮动动画
     *
     * @param target
     * @param delay
     */
    private void floatAnim(View target, int delay) {
        // Moves the target up and down between -13 and 13 pixels over 2000 ms without end. The
        // ObjectAnimator is started directly and is also played inside an AnimatorSet with the
        // given start delay. Both are tracked in floatAnimators so they can be cancelled.
        List<Animator> animatorList = new ArrayList<Animator>();
        ObjectAnimator btnAnimator5 = ObjectAnimator.ofFloat(target, "translationY", -13, 13, -13);
        btnAnimator5.setDuration(2000);
        btnAnimator5.setRepeatCount(-1);
        btnAnimator5.start();
        animatorList.add(btnAnimator5);
        floatAnimators.add(btnAnimator5);

        AnimatorSet btnSexAnimatorSet = new AnimatorSet();
        btnSexAnimatorSet.playTogether(animatorList);
        btnSexAnimatorSet.setStartDelay(delay);
        btnSexAnimatorSet.start();
        floatAnimators.add(btnSexAnimatorSet);
    }

    private void showDialog() {
        // Inflates a new message dialog each time it is opened and docks it full-width at the
        // bottom of the screen. Cancel, the five quick replies and the send button are wired
        // through initDialog and onClick.
        send_dialog_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_send_message, null);
        builder = new AlertDialog.Builder(this, R.style.MyDialog2);
        dialog = builder.create();
        Window window = dialog.getWindow();
        dialog.show();
        // Clearing these two window flags lets the dialog's EditText take focus and receive the
        // soft keyboard. SOFT_INPUT_STATE_VISIBLE asks for the keyboard to show when the dialog
        // opens.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The content view is set on the window after show(), so it replaces the dialog's default
        // content.
        window.setContentView(send_dialog_ll);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        del_iv = (ImageView) send_dialog_ll.findViewById(R.id.del);
        send_msm_et = (EditText) send_dialog_ll.findViewById(R.id.send_msm_et);
        send_msm_bn = (Button) send_dialog_ll.findViewById(R.id.send_msm_bn);
        send_msm_bn.setOnClickListener(this);
        initDialog();
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void initDialog() {
        // Binds the five quick-reply texts. Each one sends its own displayed text as the message
        // when tapped.
        tv1 = (TextView) send_dialog_ll.findViewById(R.id.tv1);
        tv2 = (TextView) send_dialog_ll.findViewById(R.id.tv2);
        tv3 = (TextView) send_dialog_ll.findViewById(R.id.tv3);
        tv4 = (TextView) send_dialog_ll.findViewById(R.id.tv4);
        tv5 = (TextView) send_dialog_ll.findViewById(R.id.tv5);
        send_msm_et = (EditText) send_dialog_ll.findViewById(R.id.send_msm_et);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);

    }

    private void setBackGround() {
        forest_bg_ll = (RelativeLayout) findViewById(R.id.forest_bg_ll);
        // Hours 6 to 17 get the day background and all other hours get the night one. For example,
        // 18:00 already counts as night.
        if (DateUtils.getThisHH() >= 6 && DateUtils.getThisHH() < 18) {
            forest_bg_ll.setBackgroundResource(R.drawable.forest_bg);
        } else {
            forest_bg_ll.setBackgroundResource(R.drawable.forest_bg2);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tree_iv:
                // Each throttled case returns early if the previous tap was within its window: 1 s
                // for the tree and water, 2 s for the dog and the gold.
                if (Tool.isFastClick(1 * 1000)) {
                    return;
                }
                if (tips != null) {
                    if (tips.size() > 0) {
                        // Picks a tip uniformly at random. For example, with 3 tips nextInt
                        // returns 0, 1 or 2.
                        Random random = new Random();
                        int count = random.nextInt(tips.size());
                        ForestTreeTipToast.showToast(ForestFriendActivity.this, tips.get(count));
                    }
                }
                break;
            case R.id.dog_iv:
                if (Tool.isFastClick(2 * 1000)) {
                    return;
                }
                if (dog_iv.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (doganim.isRunning()) {
                    doganim.stop();
                }
                // Swaps the tail animation for the bark animation. onResume swaps it back when the
                // user returns from the dog detail screen.
                dog_iv.setBackgroundResource(R.drawable.dog_wang);
                dogwanganim = (AnimationDrawable) dog_iv.getBackground();
                dogwanganim.start();

                musicServiceIntent = new Intent(this, MusicService.class);
                musicServiceIntent.putExtra("sound", R.raw.friends_dog_wang);
                startService(musicServiceIntent);

                Intent dogintent = new Intent(ForestFriendActivity.this, ForestDogDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", "看门狗");
                bundle.putString("detail", "汪！汪！汪！");
                dogintent.putExtra("shop_detail", bundle);
                startActivity(dogintent);
                break;
            case R.id.gold_prepare_ll:
                if (Tool.isFastClick(2 * 1000)) {
                    return;
                }
                UserAction.updateAction(TAG, "BTN_HYJB");
                // Checks run in order: no gold response, no gold item, a pending countdown, then
                // whether collection is allowed. Only when all pass is getGolds called with type
                // "3".
                if (goldGenerateResponse == null || goldGenerateResponse.getGoldGenerate() == null) {
                    return;
                }
                if (goldGenerateResponse.getGoldGenerate().getDates() == null || getGoldId == 0) {
                    ToastUtils.showToastShort("无金币");
                    remain_time_tv.setVisibility(View.GONE);
                    remain_time_tv.setText("");
                    return;
                } else {
                    remain_time_tv.setVisibility(View.VISIBLE);
                }
                if (hasFutureTime) {
                    ToastUtils.showToastShort("请稍等片刻");
                    return;
                }
                if (canGetGolds) {
                    getGolds(getGoldId, "3");
                } else {
                    ToastUtils.showToastShort("无金币");
                    return;
                }
                break;
            case R.id.back_ll:
                finish();
                break;
            case R.id.head_icon:
                UserAction.updateAction(TAG, "BTN_HYTXJDJ");
                Intent intent = new Intent(this, FriendDetailActvity_.class);
                intent.putExtra("friend_phone", friendPhone);
                // Request code 202 is matched in onActivityResult, where result 101 from the
                // friend detail screen closes this screen as well.
                intent.putExtra("is_from_forest", 1);//1表示从森林返回flag
                startActivityForResult(intent, 202);
                break;
            case R.id.water_iv:
                if (Tool.isFastClick(1 * 1000)) {
                    return;
                }
                UserAction.updateAction(TAG, "BTN_HYJS");

                getWatering();
                break;
            case R.id.sendmessage_iv:
                showDialog();
                break;
            case R.id.tv1:
                getSendMessage(tv1.getText().toString());
                break;
            case R.id.tv2:
                getSendMessage(tv2.getText().toString());
                break;
            case R.id.tv3:
                getSendMessage(tv3.getText().toString());
                break;
            case R.id.tv4:
                getSendMessage(tv4.getText().toString());
                break;
            case R.id.tv5:
                getSendMessage(tv5.getText().toString());
                break;
            case R.id.send_msm_bn:
                // The length limit is checked on the trimmed text, but the emptiness check and the
                // sent message use the untrimmed text.
                String etStr = send_msm_et.getText().toString().trim();
                int length = FriendPhoneUtils.length(etStr);
                if (TextUtils.isEmpty(send_msm_et.getText().toString())) {
                    ToastUtils.showToastShort("请填写留言");
                } else if (length > 20) {
                    ToastUtils.showToastShort("对话不能超过10位（20位中英文字符)");
                } else {
                    getSendMessage(send_msm_et.getText().toString());
                }
                break;
        }
    }

    /**
     * 随机金币
     *
     * @param gold_prepare_ll
     */
    private void setRandomView(View gold_prepare_ll) {
        // Places the gold at a random x in [20%, 75%] of the display width and a random y in [40%,
        // 75%] of the height.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int h = wm.getDefaultDisplay().getHeight();
        int w = wm.getDefaultDisplay().getWidth();
        int minHeight = (int) (h * 0.4);
        int maxHeight = (int) (h * 0.75);
        int maxWight = (int) (w * 0.75);
        int minWidth = (int) (w * 0.2);
        int randomHeight = getRandom(minHeight, maxHeight);
        int randomWidth = getRandom(minWidth, maxWight);
        gold_prepare_ll.setX(randomWidth);
        gold_prepare_ll.setY(randomHeight);
    }

    private int getRandom(int min, int max) {
        Random random = new Random();
        // Traced for a display 1000 wide: min 200 and max 750. nextInt(750) gives 0 to 749, mod
        // 551 gives 0 to 550, and adding 200 gives 200 to 750.
        int result = random.nextInt(max) % (max - min + 1) + min;
        return result;
    }

    /**
     * Asks the server to take gold from the friend. The response type chooses the toast, the
     * dog-detail screen and the sign of the change to totalGetGolds. Every branch cancels both
     * timers, and all except "6" refetch the gold state.
     */
    private void getGolds(long goldCoinId, String type) {
        GetGoldsRequest request = new GetGoldsRequest();
        request.setFriendPhoneNo(friendPhone);
        request.setGoldCoinId(goldCoinId);
        request.setType(type);
        addJob(FlowForestManager.getGolds(request, new RestNewCallBack<GetGoldsResponse>() {
            @Override
            public void success(GetGoldsResponse response) {
                GetGoldsResponse getGoldsResponse = response;
                double getGolds = getGoldsResponse.getGold();
                getGolds = Math.abs(getGolds);
                // totalBefore is captured so the ranking update below adds only this response's
                // change, not the running total again.
                double totalBefore = totalGetGolds;
                String stealResult = getGoldsResponse.getStealResult();
                switch (getGoldsResponse.getType()) {
                    case "1":
                        totalGetGolds += getGolds;
                        ToastUtils.showToastShort("收取了 " + nickName + " " + getGolds + "金币");
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timer2 != null) {
                            timer2.cancel();
                            timer2 = null;
                        }
                        generateGolds();
                        break;
                    case "2":
                        totalGetGolds += getGolds;
                        ToastUtils.showToastShort(stealResult);
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timer2 != null) {
                            timer2.cancel();
                            timer2 = null;
                        }
                        generateGolds();
                        break;
                    // This branch and "4" subtract the amount, since the gold went the other way,
                    // and open the dog detail screen with the server's result text.
                    case "":
                        totalGetGolds -= getGolds;
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timer2 != null) {
                            timer2.cancel();
                            timer2 = null;
                        }
                        generateGolds();
                        Intent dogintent = new Intent(ForestFriendActivity.this, ForestDogDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("name", "看门狗");
                        bundle.putString("detail", stealResult);
                        dogintent.putExtra("shop_detail", bundle);
                        startActivity(dogintent);
                        break;
                    case "4":
                        totalGetGolds -= getGolds;
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timer2 != null) {
                            timer2.cancel();
                            timer2 = null;
                        }
                        generateGolds();

                        Intent intent1 = new Intent(ForestFriendActivity.this, ForestDogDetailActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("name", "看门狗");
                        bundle1.putString("detail", stealResult);
                        intent1.putExtra("shop_detail", bundle1);
                        startActivity(intent1);

                        break;
                    case "5":
                        totalGetGolds += getGolds;
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timer2 != null) {
                            timer2.cancel();
                            timer2 = null;
                        }
                        ToastUtils.showToastShort(stealResult);
                        generateGolds();
                        break;
                    // Type "6" only shows the server text. It changes no total and does not
                    // refetch, so the gold stays as last shown until the next onResume.
                    case "6":
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timer2 != null) {
                            timer2.cancel();
                            timer2 = null;
                        }
                        ToastUtils.showToastShort(stealResult);
                        break;
                }
                // Writes both ranking entries back into the launching intent and sets result 102.
                // The friend's entry is marked not shown, and the user's gold is adjusted by this
                // call's change.
                if (friendRankingInfo != null) {
                    Intent intent = getIntent();
                    com.apkfuns.logutils.LogUtils.d(intent);
                    intent.putExtra("friend_ranking_info", friendRankingInfo);
                    friendRankingInfo.setShow(false);
                    if (myRankingInfo != null) {
                        // Rounded half-up to two decimals. For example, a gold count of "10.5"
                        // plus 2.333 gives 12.833, which is stored as "12.83".
                        double myTotalGold = Double.parseDouble(myRankingInfo.getGoldNum());
                        myTotalGold += totalGetGolds - totalBefore;
                        //保留两位小数  四舍五入
                        BigDecimal bigDecimal = new BigDecimal(myTotalGold);
                        double total = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        myRankingInfo.setGoldNum(total + "");
                        intent.putExtra("my_ranking_info", myRankingInfo);
                    }
                    setResult(102, intent);
                }
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 101 from the friend detail screen is passed up with this friend's phone, and this
        // screen closes too.
        if (requestCode == 202 && resultCode == 101) {
            Intent intent = new Intent();
            intent.putExtra("friend_phone", friendPhone);
            setResult(101, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发送消息的动画
     *
     * @param msg
     */
    private void setSendmessageAnim(final String msg) {
        //dialog dismiss
        dialog.dismiss();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                send_message_ll.setVisibility(View.VISIBLE);
                String headIcon = ShareManager.getValue(ForestFriendActivity.this, "MyForestHead");
                ImageLoader.loadImage(headIcon, friend_send_head_icon);
                send_message_tv.setText(msg);
                send_message_ll.startAnimation(anim);
                Handler handler = new Handler();
                Runnable runnable2 = new Runnable() {
                    @Override
                    public void run() {
                        send_message_ll.setVisibility(View.INVISIBLE);
                    }
                };
                handler.postDelayed(runnable2, 5000);
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(runnable, 500);
    }

    //浇水动画
    private void setWateringAnim() {
        // Shows the watering frames and hides the view after 1500 ms. The frame animation itself
        // is started but not stopped here.
        watering_iv.setVisibility(View.VISIBLE);
        AnimationDrawable anim = (AnimationDrawable) watering_iv.getBackground();
        anim.start();
        Handler handler = new Handler();
        Runnable runnable2 = new Runnable() {
            @Override
            public void run() {
                watering_iv.setVisibility(View.INVISIBLE);
            }
        };
        handler.postDelayed(runnable2, 1500);
    }

    /**
     * 好友浇水
     */
    private void getWatering() {
        // On success plays the watering animation and toasts the experience gained from the
        // server. On failure it toasts the server's error message.
        ForestWateringRequest forestWateringRequest = new ForestWateringRequest();
        forestWateringRequest.setFriendPhoneNo(friendPhone);
        addJob(NetmonitorManager.getForestWatering(forestWateringRequest, new RestNewCallBack<ForestWateringResponse>() {
            @Override
            public void success(ForestWateringResponse forestWateringResponse) {
                setWateringAnim();
                String experietice = forestWateringResponse.getExperience();
                String toastStr = "+" + experietice + "经验";
                ToastUtils.showToastShort(toastStr);
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    /**
     * Logs the click, then sends the message to the friend. The dialog is dismissed and the bubble
     * shown only on success, so after a failure the dialog stays open with the error toast.
     */
    private void getSendMessage(final String message) {
        UserAction.updateAction(TAG, "BTN_HYJHLY");

        ForestSendMessageRequest forestWateringRequest = new ForestSendMessageRequest();
        forestWateringRequest.setMessage(message);
        forestWateringRequest.setFriendPhoneNo(friendPhone);
        addJob(NetmonitorManager.getForestSendMessage(forestWateringRequest, new RestNewCallBack<BaseNewResponse>() {
            @Override
            public void success(BaseNewResponse baseNewResponse) {
                setSendmessageAnim(message);
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

}
