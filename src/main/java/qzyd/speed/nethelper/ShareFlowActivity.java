/*
 * Shows a shared data pool: it reads intent extras and the cached family-network members, requests
 * the share-flow data, and fills a wave view, a pie chart and a member list from the reply. On
 * success the chart list gets two synthetic entries (own usage and remaining flow) ahead of the
 * server items, and the visible list keeps only non-expired members, each marked as family or not.
 * The add button leads either to family creation or to a contact picker. Results from child
 * activities and the picker's success callback trigger another refresh. A two-half 3D rotation
 * flips the container between the wave view and the pie chart.
 */
package qzyd.speed.nethelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.adapter.ShareMemberAdapter;
import qzyd.speed.nethelper.beans.ShareMemberItem;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogShareMember;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.FamilyMembers;
import qzyd.speed.nethelper.https.response.Get_hasShareMember_Response;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.layout.OpenShareSteptLayout;
import qzyd.speed.nethelper.layout.ThreeDPieChartViews;
import qzyd.speed.nethelper.layout.WaveItemView;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.Rotate3dAnimation;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.ContactView;
import qzyd.speed.nethelper.widget.ListNoScrollView;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;
import qzyd.speed.nethelper.widget.MySinkingView;

/**
 * Acts as its own click listener for every view wired below and as the picker's success listener,
 * so one onClick switch and sucess() handle all user actions.
 */
public class ShareFlowActivity extends BaseActivity implements View.OnClickListener, DialogShareMember.OnSucessResultListener {
	private static final String TAG = "ShareFlowActivity";
	private ImageView imgBack, imgBack_full;
	private Button tv_add;

	private TextView tv_rule, tv_default, tv_flow_Pool, tv_used_flow, tv_remind_flow, tv_homeManage;// 共享规则，无成员下的默认提示
	private ListNoScrollView ls_member;
	private ShareMemberAdapter shareMemberAdapter;
	/**
	 * Palette handed to the pie chart again on each successful refresh.
	 */
	private int[] tempColors = { R.color.circle_k1, R.color.circle_k2, R.color.circle_k3, R.color.circle_k4, R.color.circle_k5,
			R.color.circle_k6 };
	private LoadingProgressDialog loadingProgressDialog;
	private Get_hasShareMember_Response response;
	private PullToRefreshScrollView pullRefreshScrollView;
	private ContactView contactView;
	private OpenShareSteptLayout openShareSteptLayout;
	private LinearLayout ll_up, ll_down, ll_rule;
	private ViewGroup mContainer;
	private WaveItemView waveItemView;
	private MySinkingView mSinkingView;
	private ThreeDPieChartViews tp_chareView;
	/**
	 * Chart source: the two synthetic entries first, then every server item, expired ones
	 * included.
	 */
	private ArrayList<ShareMemberItem> memberListAll = new ArrayList<ShareMemberItem>();
	/**
	 * Same list instance the adapter was built with, so dealData refills it in place and
	 * notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<ShareMemberItem> memberList = new ArrayList<ShareMemberItem>();
	/**
	 * Family members parsed from the cache without the login number; stays null when the cache was
	 * never filled.
	 */
	private ArrayList<FamilyMembers> member;
	private String add_family_price, add_member_price, main_msisdn, iconName;
	private int add_member_max_num, add_member_num_every_time, family_type, is_action_period;
	private boolean isShowStept = true;
	private Intent intent;
	/**
	 * isReload starts true, is passed to the contact view on the first open, then set false; it is
	 * set true again after returning from family management.
	 */
	private boolean isFamileCheck = false, isReload = true;// 点击添加的时候判断是否有家庭网
	private CheckBox cb_tuch;
	private boolean is_main,is_member;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_flow);
		// Must run before titleInit and initView, which read iconName, isShowStept, prices and the
		// member limit taken from the extras and preferences.
		getIntentData();
		titleInit();
		initView();
		// 必须放在初始化init之后调用
		initPollView();
		// 开始刷新
		loadingProgressDialog.show();
		// 得到数据
		NetmonitorManager.refreshShareFlow(is_main, is_member,main_msisdn, callBackRefreshShareFlow);

	}

	private void getIntentData() {
		isShowStept = getIntent().getBooleanExtra("isShowStept", true);
		is_main = getIntent().getBooleanExtra("is_main", false);
		is_member = getIntent().getBooleanExtra("is_member", false);
		main_msisdn = getIntent().getStringExtra("main_msisdn");
		iconName = getIntent().getStringExtra("icon_name");
		family_type = getIntent().getIntExtra("is_family", 0);
		is_action_period = getIntent().getIntExtra("is_action_period", 0);
		getFamilyMember();
		add_member_price = ShareManager.getValue(this, Constant.SHRE_PRICE);
		add_family_price = ShareManager.getValue(this, Constant.FAMILY_PRICE);
		// With nothing stored, up to 4 members in total and 1 per add.
		add_member_max_num = ShareManager.getInt(this, Constant.SHRE_NUMBER, 4);
		add_member_num_every_time = ShareManager.getInt(this, Constant.SHARE_ONCE_NUMBER, 1);
	}

	/**
	 * Parses the cached JSON array. An empty cache leaves member unchanged, so it keeps any
	 * earlier list or stays null.
	 */
	private void getFamilyMember() {
		String familyCache = ShareManager.getValue(this, Constant.FAMILY_NUMBER_CACHE);
		if (!TextUtils.isEmpty(familyCache)) {
			member = (ArrayList<FamilyMembers>) JSON.parseArray(familyCache, FamilyMembers.class);
			removeMainMissin();
		}
	}

	/**
	 * Drops entries whose msisdn equals the login number, so the user is never counted as a family
	 * member.
	 */
	private void removeMainMissin() {
		for (int i = 0; i < member.size(); i++) {
			if (member.get(i).msisdn.equals(PhoneInfoUtils.getLoginPhoneNum(this))) {
				member.remove(i);
			}
		}
	}

	/**
	 * memberList gets only non-expired items; the synthetic entries are marked expired and stay
	 * chart-only. familyMember is set to 0 on each mismatch and to 1 on the first match, e.g.
	 * family [A, B] and item B: j=0 sets 0, j=1 sets 1 and breaks. With no family list, the flag
	 * keeps its server value.
	 */
	private void dealData() {
		memberList.clear();
		for (int i = 0; i < memberListAll.size(); i++) {
			if (!memberListAll.get(i).is_expired) {
				for (int j = 0; member != null && j < member.size(); j++) {
					if (memberListAll.get(i).msisdn.equals(member.get(j).msisdn)) {
						memberListAll.get(i).familyMember = 1;
						break;
					} else {
						memberListAll.get(i).familyMember = 0;
					}
				}
				memberList.add(memberListAll.get(i));
			}

		}
	}

	private void titleInit() {
		setRightImageVISIBLE();
		setRightImageIcon(R.drawable.share_black);
		setRightImgListener(this);
		// Uses the icon name from the intent when given, otherwise a fixed title.
		if (iconName == null) {
			setTitleNameByString("共享流量池");
		} else {
			setTitleNameByString(iconName);
		}
		setLeftBtnListener(this);
		setRightImgListener(this);
	}

	/**
	 * Pull-to-refresh repeats the initial request with the same callback. While scrolling, the
	 * plain back image is swapped for the full one and swapped back when scrolling ends.
	 */
	private void initPollView() {
		// 约束+设置监听
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

		pullRefreshScrollView.getHeaderLayout().setTextColor(this.getResources().getColor(R.color.transparent_60));
		pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
		pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("还没有更新过哦");
		pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				NetmonitorManager.refreshShareFlow(is_main, is_member,main_msisdn, callBackRefreshShareFlow);
			}
		});

		pullRefreshScrollView.setOnMyStarScrollListener(new PullToRefreshBase.OnMyStarScrollListener() {
			@Override
			public void onStartScroll() {// 开始滑动
				imgBack.setVisibility(View.GONE);
				imgBack_full.setVisibility(View.VISIBLE);
			}

			@Override
			public void onEndScroll() {// 结束滑动
				imgBack.setVisibility(View.VISIBLE);
				imgBack_full.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Binds the views. Step visibility comes from the intent extra, and the default text is built
	 * from the member limit and both prices.
	 */
	private void initView() {
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack_full = (ImageView) findViewById(R.id.imgBack_full);
		contactView = new ContactView(this);
		loadingProgressDialog = new LoadingProgressDialog(this);
		openShareSteptLayout = (OpenShareSteptLayout) findViewById(R.id.os_stept);
		openShareSteptLayout.setStepTwo();
		mContainer = (ViewGroup) findViewById(R.id.container);
		waveItemView = (WaveItemView) findViewById(R.id.wiv_view);
		setSteptGone(isShowStept);
		waveItemView.setOnClickListener(this);
		tp_chareView = (ThreeDPieChartViews) findViewById(R.id.tp_chareView);
		tp_chareView.setOnClickListener(this);
		ll_up = (LinearLayout) findViewById(R.id.ll_up);
		ll_down = (LinearLayout) findViewById(R.id.ll_down);
		ls_member = (ListNoScrollView) findViewById(R.id.ls_member);
		tv_default = (TextView) findViewById(R.id.tv_default);
		// If formatting throws, the exception is ignored and the layout's own default text stays.
		try {
			String content = String.format(getString(R.string.share_rule), add_member_max_num, add_family_price, add_member_price);
			tv_default.setText(content);
		} catch (Exception e) {
		}

		tv_add = (Button) findViewById(R.id.tv_add);
		tv_rule = (TextView) findViewById(R.id.tv_rule);
		tv_rule.setOnClickListener(this);
		// Built before any data arrives; it shows memberList as dealData fills it.
		shareMemberAdapter = new ShareMemberAdapter(this, memberList);
		addHeadview();
		ls_member.setAdapter(shareMemberAdapter);
		tv_add.setOnClickListener(this);
		cb_tuch = (CheckBox) findViewById(R.id.cb_tuch);
		tv_homeManage = (TextView) findViewById(R.id.tv_homeManage);
		tv_homeManage.setOnClickListener(this);
		// Keeps the animation drawing cache of the container that applyRotation spins.
		mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
	}

	private void addHeadview() {
		View view = LayoutInflater.from(this).inflate(R.layout.share_menber_item_head, null);
		ls_member.addHeaderView(view);
	}

	/**
	 * Checked: the add button reads as a next step, and onClick sends it to family creation.
	 * Unchecked: the button is restored by member count, hidden at the limit, "continue" above
	 * zero; at zero only the text changes and visibility is left as it was.
	 */
	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				isFamileCheck = true;
				tv_add.setVisibility(View.VISIBLE);
				tv_add.setText("下一步");
			} else {
				isFamileCheck = false;
				if (memberList.size() >= add_member_max_num) {
					tv_add.setVisibility(View.GONE);
				} else {
					if (memberList.size() > 0) {
						tv_add.setText(R.string.share_add_continue);
						tv_add.setVisibility(View.VISIBLE);
					}
					if (memberList.size() == 0) {
						tv_add.setText("添加成员");
					}

				}
			}
		}
	};

	/**
	 * family_type 0 shows the opt-in checkbox, with text chosen by is_action_period 0 or 1 (other
	 * values keep the current text). Type 1 shows the manage link, type 2 the check link. Any
	 * other value changes nothing.
	 */
	private void familyDeal() {
		if (family_type == 0) {
			cb_tuch.setVisibility(View.VISIBLE);
			cb_tuch.setOnCheckedChangeListener(checkListener);
			if (is_action_period == 0) {
				cb_tuch.setText("开通家庭网,共享功能费更优惠");
			}
			if (is_action_period == 1) {
				cb_tuch.setText("开通家庭网,免共享功能费");
			}

			tv_homeManage.setVisibility(View.GONE);
		}
		if (family_type == 1) {
			cb_tuch.setVisibility(View.GONE);
			tv_homeManage.setVisibility(View.VISIBLE);
			tv_homeManage.setText(getString(R.string.share_manange_home));
			tv_add.setText("添加成员");
		}
		if (family_type == 2) {
			cb_tuch.setVisibility(View.GONE);
			tv_homeManage.setVisibility(View.VISIBLE);
			tv_homeManage.setText(getString(R.string.share_check_home));
		}
	}

	private int getNavigationBarHeight() {
		// Looks up the platform dimension by name and returns 0 when the resource does not exist.
		int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	/**
	 * Treats a device with neither a hardware menu key nor a back key as having an on-screen
	 * navigation bar.
	 */
	public boolean checkDeviceHasNavigationBar(Context activity) {
		boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		// 没有实体菜单键和返回键时认为有虚拟导航栏
		return !hasMenuKey && !hasBackKey;
	}

	/**
	 * true shows the steps layout and false hides it; the flag is stored so later code sees the
	 * current state.
	 */
	public void setSteptGone(boolean mShowStept) {
		isShowStept = mShowStept;
		if (isShowStept) {
			openShareSteptLayout.setVisibility(View.VISIBLE);
		} else {
			openShareSteptLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtnLayout:// 左键键返回
		case R.id.btnTitleLeft:// 左键键返回
			finish();
			break;
		case R.id.tv_add:
			// Only with no family network and the checkbox ticked does add open family creation
			// (request 23). Otherwise it falls through to the contact picker.
			if (family_type == 0) {
				if (isFamileCheck) {
					intent = new Intent(this, FamilyCreateActivity.class);
					startActivityForResult(intent, 23);
					break;
				}
			}
			LogUtils.d(TAG, "member.size()="+(member == null ? 0 : member.size())+", memberList.size()="+memberList.size());
			LogUtils.d(TAG, "add_member_max_num="+add_member_max_num+", add_member_num_every_time="+add_member_num_every_time);
			if (memberList.size() < add_member_max_num) {
				contactView.showContactViewForFamily(member, memberList, isReload, add_member_max_num, add_member_num_every_time);
				// The picker may take the smaller of the free slots and the per-add limit, e.g.
				// max 4, 3 members, per-add 2 gives min(1, 2) = 1.
				contactView.setAddMoreCount(Math.min(add_member_max_num - memberList.size(), add_member_num_every_time));
				// Sets this activity as the picker's listener, so a successful add comes back
				// through sucess().
				contactView.setOnSuccessListener(this);
				isReload = false;
			} else {
				ToastUtils.showToastLong(this, "好友数已达上限，无法继续添加。");
			}
			break;
		case R.id.tv_rule:
			// The longer "FNllms_online" is checked first, because removing only "FNllms" would
			// leave "_online" in the rule page URL.
			if (HttpGetConstast.BASE_URL.indexOf("FNllms_online") != -1) {
				url = HttpGetConstast.BASE_URL.replace("FNllms_online", "") + "rule/flowShare/index.html";
			} else {
				url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "rule/flowShare/index.html";
			}
			IntentUtil.gotoWebView(this, 7, "流量共享规则", url);
			break;
		case R.id.tv_homeManage:// 进入家庭网管理界面
			// Type 1 starts for result (27) so that a return with 30 reloads the family flags;
			// type 2 just opens the screen.
			if (family_type == 2 || family_type == 1) {
				intent = new Intent(this, FamilyManageActivity.class);
				intent.putExtra("family_type", family_type);
				if (family_type == 1) {
					startActivityForResult(intent, 27);
				} else {
					startActivity(intent);
				}
			}
			break;
		case R.id.ivRightIcon:
			// With a network connection the share content comes from the server template;
			// otherwise the share screen opens with empty fields.
			if (NetUtils.isNetworkAvailable(this)) {
				getShareTemplate();
			} else {
				ShareUtil.jumpShareNoTip(this, "", "", "", "", 1, null);
			}
			break;
		case R.id.iv_manage:
			// Passes both lists and the account flags. A return to request 44 with result 55
			// triggers a refresh.
			intent = new Intent(this, FrienfManageActivity.class);
			intent.putExtra("member", memberList);
			intent.putExtra("family", member);
			intent.putExtra("is_main", is_main);
			intent.putExtra("is_member", is_member);
			intent.putExtra("main_msisdn", main_msisdn);
			startActivityForResult(intent,44);

			break;
		case R.id.iv_flip:
			// To the wave view: the first half turns 360 to 270, then SwapViews finishes with 90
			// to 0.
			applyRotation(-1, 360, 270);
			break;
		case R.id.iv_flip_above:
			// To the pie chart: the first half turns 0 to 90, then SwapViews finishes with 270 to
			// 360.
			applyRotation(0, 0, 90);
			break;
		default:
			break;
		}
	}

	private void getShareTemplate() {
		// Asks for share template "23". Both callbacks dismiss the loading dialog, and a
		// non-success reply still opens the share screen with empty fields.
		NetmonitorManager.shareTemplate("23", new RestCallBackLLms<ShareTemplate_Response>() {

			@Override
			public void success(ShareTemplate_Response response) {
				loadingProgressDialog.dismiss();
				if (response.isSuccess()) {
					ShareUtil.jumpShare(ShareFlowActivity.this, response.tplTitle, response.tplText, response.tplIcon, response.tplUrl,
							response.shareId, 1, response.channels);
				} else {
					ShareUtil.jumpShareNoTip(ShareFlowActivity.this, "", "", "", "", 1, null);
				}
			}

			@Override
			public void failure(RestError error) {
				loadingProgressDialog.dismiss();
				ConnectNetErrorShow.showErrorMsg(error);
			}
		});
	}

	@Override
	public void sucess() {
		setSteptGone(false);
		NetmonitorManager.refreshShareFlow(is_main, is_member,main_msisdn, callBackRefreshShareFlow);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogUtils.d("onActivityResult======requestCode==", requestCode + "");
		LogUtils.d("onActivityResult======resultCode==", resultCode + "");
		// Request/result pairs: 20/21 and 44/55 reload from the server, 23/24 marks the family
		// network as created, 27/30 reloads the family cache locally.
		if (requestCode == 20 && resultCode == 21) {
			setSteptGone(false);
			NetmonitorManager.refreshShareFlow(is_main, is_member,main_msisdn, callBackRefreshShareFlow);
		}
		if (requestCode == 44 && resultCode == 55) {
			setSteptGone(false);
			NetmonitorManager.refreshShareFlow(is_main, is_member,main_msisdn, callBackRefreshShareFlow);
		}
		if (requestCode == 23 && resultCode == 24) {
			// Family creation succeeded, so the UI is switched to the type 1 layout without a new
			// request.
			family_type = 1;
			familyDeal();
		}
		if (requestCode == 27 && resultCode == 30) {
			// Re-reads the family cache and re-marks the current list without a network call; the
			// picker reloads family data on its next open.
			isReload = true;
			getFamilyMember();
			dealData();
			shareMemberAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shared by the initial load, pull-to-refresh and every reload after a child activity, so each
	 * of them ends in the same two handlers.
	 */
	private RestCallBackLLms<Get_hasShareMember_Response> callBackRefreshShareFlow = new RestCallBackLLms<Get_hasShareMember_Response>() {

		@Override
		public void success(Get_hasShareMember_Response response) {
			// 刷新完成
			doRefreshShareFlow(response);
		}

		@Override
		public void failure(RestError error) {
			doOnError();
		}

	};

	@SuppressWarnings("deprecation")
	private void doRefreshShareFlow(Get_hasShareMember_Response response) {
		// 刷新完成
		loadingProgressDialog.dismiss();
		// Stops the pull indicator whatever the return code is.
		pullRefreshScrollView.onRefreshComplete();
		// Must be stored before addRemindFlow, which reads the totals from this field.
		this.response = response;
		// Only "0000" updates the views; any other code leaves the earlier data on screen.
		if (response.returnCode.equals("0000")) {
			if (response.shareContent != null) {
				waveItemView.setData(response.shareContent);
				tp_chareView.setData(response.shareContent);
				familyDeal();
				// Order matters: clear, add the two synthetic entries, then the server items, so
				// the chart gets the synthetic entries first. dealData then filters the combined
				// list.
				memberListAll.clear();
				addRemindFlow();
				memberListAll.addAll(response.shareContent.items);
				tp_chareView.SetColors(tempColors);
				tp_chareView.chartInit(memberListAll);
				dealData();
				// No visible members: the default text, the steps (step two for the main account)
				// and the add button are shown, and the manage buttons are hidden.
				if (CommhelperUtil.isEmpty(memberList)) {
					tv_default.setVisibility(View.VISIBLE);
					ls_member.setVisibility(View.GONE);
					waveItemView.setManageButtonVisiable(View.GONE);
					tp_chareView.setManageButtonVisiable(View.GONE, this);
					setSteptGone( true);
					if(openShareSteptLayout !=null&&is_main){
						openShareSteptLayout.setStepTwo();
					}
					tv_add.setText("添加好友");
					tv_add.setVisibility(View.VISIBLE);
				} else {
					setSteptGone(false);
					shareMemberAdapter.notifyDataSetChanged();
					ls_member.setVisibility(View.VISIBLE);
					tv_default.setVisibility(View.GONE);
					waveItemView.setManageButtonVisiable(View.VISIBLE);
					tp_chareView.setManageButtonVisiable(View.VISIBLE, this);
					// At the member limit the add button is hidden. Below it the button reads
					// "continue".
					if (memberList.size() >= add_member_max_num) {
						tv_add.setVisibility(View.GONE);
					} else if (memberList.size() > 0) {
						tv_add.setText(R.string.share_add_continue);
						tv_add.setVisibility(View.VISIBLE);
					}
				}
			} else {
				tv_default.setVisibility(View.VISIBLE);
				ls_member.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Builds the "own usage" and "remaining" entries from the pool totals. A percentage is
	 * computed only when the total is above zero, e.g. 300 used of 1000 gives 0.3 before
	 * formatting; otherwise the field keeps its default. Both entries are marked expired so they
	 * appear in the chart but never in the member list. The own entry is added only when its
	 * percentage is not negative. Any exception is discarded, keeping whatever was already added.
	 */
	private void addRemindFlow() {
		try {
			ShareMemberItem shareMemberItem = new ShareMemberItem();
			shareMemberItem.nick_name = "本人";
			if (response.shareContent.total_flow_size > 0)
				shareMemberItem.use_percent = Utils.FormateNumberPie(response.shareContent.personal_used_size
						/ ((float) response.shareContent.total_flow_size));
			shareMemberItem.flow_size = response.shareContent.personal_used_size;
			shareMemberItem.is_expired = true;
			if (shareMemberItem.use_percent >= 0)
				memberListAll.add(shareMemberItem);
			ShareMemberItem shareMemberItem1 = new ShareMemberItem();
			shareMemberItem1.nick_name = "剩余流量";
			if (response.shareContent.total_flow_size > 0)
				shareMemberItem1.use_percent = Utils.FormateNumber(response.shareContent.remain_size
						/ ((float) response.shareContent.total_flow_size));
			shareMemberItem1.flow_size = response.shareContent.remain_size;
			shareMemberItem1.is_expired = true;
			memberListAll.add(shareMemberItem1);
		} catch (Exception e) {

		}
	}

	/**
	 * Stops both loading indicators and leaves the last shown data in place.
	 */
	private void doOnError() {

		// 刷新完成
		loadingProgressDialog.dismiss();
		pullRefreshScrollView.onRefreshComplete();
	}

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param position
	 *            -1 to show the wave view afterwards, otherwise the pie chart
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	private void applyRotation(int position, float start, float end) {
		// Find the center of the container
		final float centerX = mContainer.getWidth() / 2.0f;
		// Rotation pivots on the container's current center, so it must run after layout has sized
		// the container.
		final float centerY = mContainer.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		// fillAfter holds the container at the end angle, edge-on, until SwapViews starts the
		// second half.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position));
		mContainer.startAnimation(rotation);

	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the
	 * container is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		/**
		 * The target (-1 for the wave view, anything else for the pie chart) is carried to
		 * SwapViews unchanged.
		 */
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// The swap is posted to the container's queue instead of run inside the animation
			// callback, so the views change after the first half has finished.
			mContainer.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		/**
		 * Recomputes the center in case the container size changed during the first half.
		 */
		public void run() {
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			// Any position above -1 shows the pie chart entering from 270; -1 shows the wave view
			// returning from 90.
			if (mPosition > -1) {
				waveItemView.setVisibility(View.GONE);
				tp_chareView.setVisibility(View.VISIBLE);
				rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 310.0f, false);
			} else {
				tp_chareView.setVisibility(View.GONE);
				waveItemView.setVisibility(View.VISIBLE);
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			// The first half accelerates into the edge-on point and this half decelerates out of
			// it.
			rotation.setInterpolator(new DecelerateInterpolator());

			mContainer.startAnimation(rotation);
		}
	}
}
