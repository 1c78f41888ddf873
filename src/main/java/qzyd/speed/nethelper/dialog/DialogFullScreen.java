/*
 * Presents the phone's contacts in a full-screen dialog where the user searches, jumps by initial
 * letter and picks numbers. Contacts load once into cotactNumber, and an initial-letter index is
 * built over that list. When isVip is set, family-network members are moved into familyContactList
 * and shown in a header list above the main list. showCustom instead sends all numbers to the
 * server in batches of 500 on background threads and waits on a latch, then keeps or drops the
 * matches before showing the dialog. In select mode 2 a broadcast receiver marks contacts as LLMS
 * users while the dialog is up, and it is unregistered on dismiss.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.AddresslistAdapter;
import qzyd.speed.nethelper.adapter.FamilylistAdapter;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.nethelper.beans.OutNumberBean;
import qzyd.speed.nethelper.beans.ShareMemberItem;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.bussiness.TrafficUserBussiness;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.FamilyMembers;
import qzyd.speed.nethelper.https.response.UserPhoneListCompare_Response;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PinYinUtil;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.MyLetterListView;
import qzyd.speed.nethelper.widget.StepShowOnlyTextView;
import qzyd.speed.nethelper.widget.StepShowView;

public class DialogFullScreen {

	private Context mContext;
	public List<ContactNameAndNumber> cotactNumber;
	private RelativeLayout rl_search;
	private View view;
	private Dialog dialog;
	private MyLetterListView mview;
	private TextView tvSelectFriendNum;
	private TextView tvAddressListHint;
	private EditText etSearch;
	private ImageButton ivbtnCancel;
    private ImageButton ivbtnSearch;
	private Button btnNext;
	private Button btn_manual_add;
	private ListView lvAddresslist;
	private View emptyView;
	private TextView emptyHint;
	private RelativeLayout leftBtnLayout;
	private AddresslistAdapter adapter;
	/**
	 * Maps a first-spell letter to the index of the first contact in cotactNumber with that
	 * letter; initOverlay fills it and the letter bar reads it.
	 */
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	/**
	 * Same length as cotactNumber; only the index where a new letter starts holds that letter, and
	 * every other slot stays null.
	 */
	private String[] sections;
	private List<ContactNameAndNumber> filterDateList;

	private StepShowView stepHintLayout;
	private StepShowOnlyTextView stepHintOnlyTextLayout;
	private View headView;// 家庭网的头布局

	/**
	 * Wires all views and listeners, but loads no contacts; data arrives later through
	 * getCotactNumber, show or showCustom.
	 */
	public DialogFullScreen(final Context context) {
		mContext = context;
		view = LayoutInflater.from(context).inflate(R.layout.act_addresslist,
				null);
		dialog = new Dialog(context, R.style.zzCustomDialog);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				// selectMode is read when the dialog appears rather than at construction, so a
				// receiver that a dismiss unregistered is registered again on the next show.
				if (selectMode == 2) {
					registerReceiver();
				}
			}
		});
		rl_search = view.findViewById(R.id.rl_search);
		mview = view.findViewById(R.id.address_mletterlv);
		tvSelectFriendNum = view.findViewById(R.id.tv_select_friend_num);
		tvTitle = view.findViewById(R.id.tvTitle);
		tvQueryFailed = view.findViewById(R.id.tv_query_failed);
		// adapter is still null here, so initTotalSelectCnt skips it and only the counter text is
		// set.
		setSelectFriendNum(0);
		tvAddressListHint = view.findViewById(R.id.tv_addressList_hint);
		etSearch = view.findViewById(R.id.et_search);
		ivbtnCancel = view.findViewById(R.id.ivbtn_cancel);
        ivbtnSearch = view.findViewById(R.id.ivbtn_search);
		btnNext = view.findViewById(R.id.btn_nexts);
		btn_manual_add = view.findViewById(R.id.btn_manual_add);
		ivbtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
		lvAddresslist = view.findViewById(R.id.lv_addresslist);
		emptyView = view.findViewById(R.id.emptyView);
		emptyHint = view.findViewById(R.id.emptyHint);
		btnClose = view.findViewById(R.id.btnTitleRight);
		leftBtnLayout = view.findViewById(R.id.leftBtnLayout);
		// cotactNumber is still null at this point; the adapter receives the real list later
		// through setAllContactNumbers and updateListView.
		adapter = new AddresslistAdapter(mContext, cotactNumber,
				tvSelectFriendNum, etSearch);

		// Filters on every keystroke, so clearing the text through the cancel button or listCleans
		// also restores the full lists.
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的内容发生变化的时候回调的方法
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

        tvName = view.findViewById(R.id.tv_name);
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the tvName placeholder for the real search field and raises the keyboard;
                // initInputHint reverses the swap.
                etSearch.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                etSearch.setFocusable(true);
                tvName.setVisibility(View.GONE);
                ivbtnSearch.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

		lvAddresslist
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Any change in scroll state hides the soft keyboard.
						setDisappear();
					}
					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});

		mview.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(final String s) {
				// Letters with no contact have no entry and are ignored. The header count is added
				// because the family header, when present, sits at row 0; for example letter index
				// 5 with one header selects row 6.
				if (alphaIndexer.get(s) != null) {
					int position = alphaIndexer.get(s);
					lvAddresslist.setSelection(position + lvAddresslist.getHeaderViewsCount());
					ToastUtils.customToast(mContext, sections[position],
							Toast.LENGTH_SHORT);
				}
			}
		});

		stepHintLayout = view.findViewById(R.id.stepHintLayout);
		stepHintOnlyTextLayout = view.findViewById(R.id.stepHintOnlyTextLayout);
	}

	/** 显示三步的步骤提示 */
	public void initStepHintStr(String stepOneStr, String stepTwoStr, String stepThreeStr) {
		stepHintLayout.initStepHintStr(stepOneStr, stepTwoStr, stepThreeStr);
		stepHintLayout.setVisibility(View.VISIBLE);
	}

	public void disableStepHint() {
		stepHintLayout.setVisibility(View.GONE);
	}
    /* ***************************家庭网逻辑***************************************** */
	private ArrayList<FamilyMembers> list;
	private ListView listView;
	private FamilylistAdapter adafamilyAdapter;
	private boolean isVip = false;//是否展示家庭网成员

	/*****************************************************************/
	private int selectMode = 0; // 0多选，1单选，2多选以LLMS用户为前提
	private static final String TAG = "DialogFullScreen";
	private int maxPeople;
	private int minPeople;

	public void setCheckBefore(boolean isBefore) {
		if (isBefore && adapter != null) {
			adapter.setBefore(true);
		}
	}

	public void setShowFamilyMember(boolean isShowFamilyMember,
			String Lable) {
		if (isShowFamilyMember && adapter != null)
			adapter.setShowFamilyMember(isShowFamilyMember, Lable);
	}
    public List<ContactNameAndNumber> getSearchContactNumbers() {
        return familyContactList;
    }
    public void setFamilyMember(ArrayList<FamilyMembers> list) {
		this.list = list;
	}
	/**
	 * 初始化家庭网vip的样式
	 */
	public void initFamilyVip() {
		// The header is inflated and added only once, but the adapter is reattached and the nested
		// list resized on every call so that a refilled familyContactList shows.
		if (headView == null) {
			headView = LayoutInflater.from(mContext).inflate(
					R.layout.family_vip_item, null);
			listView = headView.findViewById(R.id.lv_family_list);
			adafamilyAdapter = new FamilylistAdapter(mContext,
					familyContactList, tvSelectFriendNum,
					etSearch, adapter);
			adafamilyAdapter.setBefore(true);
			adafamilyAdapter.setShowFamilyMember(true, "家庭网成员");//头文字
			// Reads the current minPeople and maxPeople, so setMaxMinSelectPeople must run before
			// the first call for the family list to get those limits.
			adafamilyAdapter.setMaxMinSelectPeople(minPeople,maxPeople);
			lvAddresslist.addHeaderView(headView);
		}
		listView.setAdapter(adafamilyAdapter);
		Utils.setListViewHeightBasedOnChildren(listView);
	}
	/* ***************************家庭网逻辑***************************************** */

	private static final String INTENT_ACTION = "qzyz.action_refresh_llms_user";
	private ContactLLMSUserCheckReceiver contactLLMSUserCheckReceiver;
	private boolean isUploadLLMSUser = false;

	private List<ContactNameAndNumber> familyContactList = new ArrayList<>();


	/**
	 * Mode 2 makes the contact loader also load LLMS-user data and starts listening for result
	 * broadcasts. Mode 1 fixes both limits at one person. The adapter always gets the mode.
	 */
	public void setContactSelectMode(int selectMode) {
		this.selectMode = selectMode;
		if (this.selectMode ==2){
			isUploadLLMSUser = true;
			registerReceiver();
		}
		if (this.selectMode == 1){
			setMaxMinSelectPeople(1,1);
		}
		adapter.setContactSelectMode(selectMode);
	}

	public void setSearchGone(){
		rl_search.setVisibility(View.GONE);
	}

	public void setICustomCallBack(ICallBackListener callBackListener) {
		this.callBackListener = callBackListener;
		adapter.setICustomCallBack(callBackListener);
		if (adafamilyAdapter!=null)
		adafamilyAdapter.setICustomCallBack(callBackListener);
	}
/**
 * 首次调用时读取通讯录联系人并刷新列表
 */
	public List<ContactNameAndNumber> getCotactNumber(boolean isCity) {
		// Loads only on the first call; later calls return the cached list unchanged, so isVip and
		// isCity matter only on that first load.
		if (cotactNumber == null) {
			cotactNumber = TrafficUserBussiness.getContactNameAndNumber(mContext,
					isUploadLLMSUser, isCity);
			// Family members must leave cotactNumber before initOverlay, so the letter index
			// covers only the contacts left in the main list.
			if (isVip){
				clearFamilyMember();
				initFamilyVip();
			}
			initOverlay();
			adapter.setAllContactNumbers(cotactNumber);
			adapter.updateListView(cotactNumber);
			lvAddresslist.setAdapter(adapter);

			// An empty result shows the empty view, and its hint depends on whether the contacts
			// permission is granted.
			if (cotactNumber == null || cotactNumber.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				checkContactPermission(R.string.contact_empty_contact);
				lvAddresslist.setVisibility(View.GONE);
			}else{
				lvAddresslist.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}
		return cotactNumber;
	}

	public List<ContactNameAndNumber> getCotactNumber(){
		return getCotactNumber(false);
	}

	/**
	 * 注册广播
	 */
	private void registerReceiver() {
		// Guards against double registration, because both setContactSelectMode and the show
		// listener call this in mode 2.
		if (contactLLMSUserCheckReceiver != null) {
			return;
		}
		contactLLMSUserCheckReceiver = new ContactLLMSUserCheckReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(INTENT_ACTION);
		Utils.registerAppReceiver(mContext, contactLLMSUserCheckReceiver, intentFilter);
	}

	/**
	 * 取消广播
	 */
	private void unRegisterBroadcastReceiver() {
		if (contactLLMSUserCheckReceiver!=null) {
			mContext.unregisterReceiver(contactLLMSUserCheckReceiver);
			contactLLMSUserCheckReceiver = null;
		}
	}

	/**
	 * 设置成全局的弹窗
	 */
	public void setSysAlert() {
		// From API 26 only TYPE_APPLICATION_OVERLAY is accepted for windows above other apps;
		// older versions use TYPE_SYSTEM_ALERT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		} else {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}
	public void setCancelableOnTouchOutside(boolean flag) {
		dialog.setCanceledOnTouchOutside(flag);
	}
	/**
	 * Replaces any earlier dismiss listener; the callback receives code 0 with no data.
	 */
	public void setOnDismissListener(final ICallBackListener l) {
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (l != null) {
					l.doWork(0, null);
				}
				// Unregistered here, so the receiver stops touching contacts once the dialog
				// closes.
				unRegisterBroadcastReceiver();
			}
		});
	}
	public void show() {
		// Loads contacts with isCity false, then shows the dialog full width with the keyboard
		// hidden.
		getCotactNumber();
		dialog.getWindow().setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.show();
	}

	public void show(boolean isFamily, boolean isCity) {
		// isVip must be set before getCotactNumber, which reads it to decide on the family header.
		isVip = isFamily;
		getCotactNumber(isCity);
		dialog.getWindow().setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.show();
	}

	/**
	 * Returns true when it loaded or began loading contacts, and false when it only showed an
	 * already loaded list. In the loading path with a non-empty list, the dialog appears only
	 * later, from onPostExecute.
	 */
	public boolean showCustom(int smt) {
		boolean isearchNull = false;
		// Also reloads when an earlier load never finished, as tracked by hasloadSuccess.
		if (cotactNumber == null||!hasloadSuccess) {
			cotactNumber = TrafficUserBussiness.getContactNameAndNumber(mContext,
					false);
			ArrayList<String> checkList = new ArrayList<>();
 			for (ContactNameAndNumber item : cotactNumber){
				checkList.add(item.getNumber());
			}
			// With nothing to compare, the empty dialog shows at once and the callback still
			// receives code -1, the same signal onPostExecute sends when loading ends.
			if (CommhelperUtil.isEmpty(cotactNumber)){
				hasloadSuccess = true;
				emptyView.setVisibility(View.VISIBLE);
				checkContactPermission(R.string.contact_empty_contact);
				lvAddresslist.setVisibility(View.GONE);
				dialog.getWindow().setContentView(view);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				dialog.show();
				hasloadSuccess = true;
				callBackListener.doWork(-1, null);
			}else {
				// checkList is emptied by startUploadThread as it cuts batches.
				startUploadThread(checkList, smt);
			}
			isearchNull = true;
		  } else {
			dialog.getWindow().setContentView(view);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			dialog.show();
		}
		return isearchNull;
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			setDisappear();
			dialog.dismiss();
		}
	}
	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}
	public void setCancelable(boolean flag) {
		dialog.setCancelable(flag);
	}
    private TextView tvTitle;

	/**
	 * 设置底部按钮是否可以显示
	 */
	public void setbtnAddVisibility(int visibility){
		btn_manual_add.setVisibility(visibility);
	}

	public void setHint(String content) {
		tvAddressListHint.setVisibility(View.VISIBLE);
		tvAddressListHint.setText(content);
	}
	public void setHint(SpannableStringBuilder builder) {
		tvAddressListHint.setVisibility(View.VISIBLE);
		tvAddressListHint.setText(builder);
	}
	public void setNextBtnListener(View.OnClickListener l) {
		btnNext.setOnClickListener(l);
	}

	public void setAddNumber(View.OnClickListener l) {
		btn_manual_add.setOnClickListener(l);
	}

	public void setAddShareMember(ArrayList<ShareMemberItem> datas) {
		adapter.setAddShareMember(datas);
		if (adafamilyAdapter != null) {
			adafamilyAdapter.setAddShareMember(datas);
		}
	}

	public void setFamilyMemberAdded(ArrayList<FamilyMembers> datas) {
		adapter.setFamilyMemberAdded(datas);
	}

	public void setCloseBtnListener(View.OnClickListener l) {
		leftBtnLayout.setOnClickListener(l);
	}

	public void setOutNumberList(List<OutNumberBean> mlist) {
		adapter.getOutNumber(mlist);
	}
	/**
	 * 内部通讯录更新 状态
	 */
	public void updateList(boolean isDel) {
		// A removal lowers the adapter's running selection count and reports the new count through
		// the callback with code 0.
		if (isDel) {
			adapter.currentCount--;
			callBackListener.doWork(0, adapter.currentCount);
		}
		adapter.notifyDataSetChanged();
	}


	public void updateListHead() {
		if (adafamilyAdapter != null) {
			adafamilyAdapter.notifyDataSetChanged();
		}
	}

	public void setSelectOwnHint(String msg) {
		adapter.setSelectOwnHint(msg);
	}

    public void setSelectFriendNum(int selectCnt) {
		// After listCleans sets isForceClean, this method does nothing until resetForce is called,
		// so adapters cannot push a non-zero count back into the label.
		if (!isForceClean){
			tvSelectFriendNum.setText(TextStytleUtil.setTextStytle(
					R.string.addressList_select_friend, "" + selectCnt,
					R.color.litter_red));
			initTotalSelectCnt(selectCnt);
		}

    }
    private boolean isForceClean = false;
    public void resetForce(){
		isForceClean = false;
	}
    public void setDialogTitle(String title) {
		tvTitle.setText(title);
	}

	public void setMaxMinSelectPeople(int min, int max) {
		// A max of zero or less falls back to 20, for example (1, 0) becomes min 1 and max 20.
		if (max <= 0) {
			max = 20;
		}
		this.minPeople = min;
		this.maxPeople = max;
		if (adapter != null){
			adapter.setMaxMinSelectPeople(min,max);
		}
	}

	private void initOverlay() {
		if (cotactNumber != null && cotactNumber.size() > 0) {
            // Relies on cotactNumber already being ordered by first spell; each change of letter
            // records one section start.
            sections = new String[cotactNumber.size()];
            for (int i = 0; i < cotactNumber.size(); i++) {
				String currentStr =  cotactNumber.get(i).getFristSpell();
                // The first contact is compared with a single space, so it always starts a section
                // unless its own spell is a space. With spells A, A, B the map becomes {A:0, B:2}.
                String previewStr = (i - 1) >= 0 ? cotactNumber.get(i - 1).getFristSpell() : " ";
                if (previewStr != null && !previewStr.equals(currentStr)) {
                    String name = cotactNumber.get(i).getFristSpell();
                    alphaIndexer.put(name, i);
                    sections[i] = name;
				}
			}
		}

	}
	//把家庭网成员从通讯录中移到头部列表，不在通讯录中的成员单独生成
	private void clearFamilyMember(){
		// Rebuilt from list on every load. Each family number found in cotactNumber is flagged
		// isVip and moved out of it, and a family number not found there gets a new entry.
		familyContactList.clear();
		boolean isAdd = false;
//		有家庭网的成员
		if (!CommhelperUtil.isEmpty(list)){
			// The inner scan stops at the first matching number, so only one contact per family
			// number is moved.
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < cotactNumber.size(); j++) {
//					找到数据
					if (cotactNumber.get(j).getNumber().equals(list.get(i).msisdn)){
						cotactNumber.get(j).isVip = true;
						familyContactList.add(cotactNumber.get(j));
						cotactNumber.remove(j);
						isAdd=true;
						//找到了，要把它移到list
						break;
					}else {
						isAdd = false;
					}
				}
			/*	有家庭网成员，但是不在手机通讯录*/
				if (!isAdd){
					// Built from the family record; its spell fields come from PinYinUtil applied
					// to the member's name.
					ContactNameAndNumber item = new ContactNameAndNumber();
					item.isVip = true;
					item.setNumber(list.get(i).msisdn);
					if (!TextUtils.isEmpty(list.get(i).name)){
					item.setName(list.get(i).name);
					item.setFristSpell(PinYinUtil.getFirstSpell(
							list.get(i).name.substring(0, 1)));
					item.setFristAllSpell(PinYinUtil
							.getFirstSpell(list.get(i).name));
					item.setAllSpell(PinYinUtil
							.getFullSpell(list.get(i).name));
					}else {

					item.setName("");
					// A member with no name is given "#" as its spell, so it sorts and searches as
					// a nameless entry.
					item.setFristSpell("#");
					item.setAllSpell("#");
					}
					familyContactList.add(item);
					isAdd = false;
				}
				}
			}
	}
	private List<ContactNameAndNumber> filterHeadDataList;
	private void filterData(final String filterStr) {
		filterDateList = new ArrayList<ContactNameAndNumber>();
		filterHeadDataList = new ArrayList<ContactNameAndNumber>();
		// An empty query puts the original lists back, not copies, so the adapters again show the
		// full lists.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = cotactNumber;
			filterHeadDataList = familyContactList;
			ivbtnCancel.setVisibility(View.GONE);
		} else {
			ivbtnCancel.setVisibility(View.VISIBLE);
			for (ContactNameAndNumber sortModel : familyContactList) {
				String number = sortModel.getNumber();
				String name = sortModel.getName();
				String fristSpell = sortModel.getFristAllSpell();
				String allSpell = sortModel.getAllSpell();
//如果是没名字的那就直接根据手机号来筛选
				if (TextUtils.isEmpty(name)){
					// Nameless family entries match only on a number substring.
					if (number.indexOf(filterStr) != -1){
						filterHeadDataList.add(sortModel);
					}
				}else {
					// Matches a name or number substring, an uppercased query within the initials,
					// or an uppercased query at the start of any suffix of the full spell.
					if ((name.indexOf(filterStr) != -1 || number.indexOf(filterStr) != -1)
							|| fristSpell.contains(filterStr.toUpperCase())
							|| (matcherSpell(allSpell.split(":"), filterStr.toUpperCase()))) {
						filterHeadDataList.add(sortModel);
					}
				}
			}
			for (ContactNameAndNumber sortModel : cotactNumber) {
				String number = sortModel.getNumber();
				String name = sortModel.getName();
				String fristSpell = sortModel.getFristAllSpell();
				String allSpell = sortModel.getAllSpell();
				if ((name.indexOf(filterStr) != -1 || number.indexOf(filterStr) != -1)
						|| fristSpell.contains(filterStr.toUpperCase())
						|| (matcherSpell(allSpell.split(":"), filterStr.toUpperCase()))) {
					filterDateList.add(sortModel);
				}
			}
		}
		if ( adafamilyAdapter != null) {
			adafamilyAdapter.updateListView(filterHeadDataList);
			Utils.setListViewHeightBasedOnChildren(listView);
//家庭网的头隐藏 占位
			if (filterHeadDataList.size() > 0) {
				// Padding is restored because hiding the header also shifted it up by its own
				// height.
				headView.setVisibility(View.VISIBLE);
				headView.setPadding(0, 0, 0, 0);
			} else {
				// A ListView keeps a space for a header even when it is GONE, so the negative top
				// padding pulls that space out of sight; this runs only while it is still visible.
				if (headView.getVisibility() == View.VISIBLE){
					headView.setVisibility(View.GONE);
					headView.setPadding(0, -headView.getHeight(), 0, 0);
				}
			}
		}
		adapter.updateListView(filterDateList);
		// The no-result text shows only when both the header and the main list are empty.
		if (filterDateList.size() > 0 || filterHeadDataList.size() > 0) {
			tvQueryFailed.setVisibility(View.GONE);
		} else {
			tvQueryFailed.setVisibility(View.VISIBLE);
		}
	}

    private TextView tvQueryFailed;
	private boolean matcherSpell(String[] split, String str) {
		// allSpell holds colon-separated syllables. Each entry holds the syllables from one
		// position to the end, joined; for example "ZHANG:SAN" gives "ZHANGSAN" and "SAN".
		String[] tempString = new String[split.length];
		// 从每个位置开始把后面的拼音拼接成一个字符串
		int k;
		for (int i = 0; i < split.length; i++) {
			String temp = "";
			for (k = i; k <= split.length - 1; k++) {
				temp += split[k];
			}
			tempString[i] = temp;
		}
		// 将组装好的拼音（字符串数组）和需要匹配的字母相比较，如果以它开头，则符合搜索结果
		boolean isTure = false;
		for (int i = 0; i < tempString.length; i++) {
			// A match needs the query to start one of those suffixes, so "SAN" and "ZHANGS" match
			// "ZHANG:SAN" while "ZS" does not.
			if (tempString[i].startsWith(str)) {
				isTure = true;
				return isTure;
			}
		}
		return isTure;
	}
//清除选中的记录，全部号码不选 
	public void listHeadCleans(){
		if (familyContactList != null && familyContactList.size() > 0) {
			for (int i = 0; i < familyContactList.size(); i++) {
				familyContactList.get(i).ischeck = false;
			}
			// Clearing the search also refreshes both lists through filterData.
			etSearch.setText("");
		}
	}

	/**
	 * 重置数据数据
	 */
	public void listCleans() {
		if (cotactNumber != null && cotactNumber.size() > 0) {
			for (int i = 0; i < cotactNumber.size(); i++) {
				cotactNumber.get(i).ischeck = false;
			}
			etSearch.setText("");
			setSelectFriendNum(0);
			// Set after setSelectFriendNum(0), so that reset still reaches the label before later
			// updates are blocked.
			isForceClean = true;
			initTotalSelectCnt(0);
		}
	}

	/**
	 * 把已选人数同步给通讯录适配器
	 */
	public void initTotalSelectCnt(int listCount) {
		if (adapter != null){
			adapter.initTotalSelectCnt(listCount);
		}
	}

	private TextView tvName;
	private ImageView btnClose;

	public void initInputHint(){
		etSearch.setVisibility(View.GONE);
		tvName.setVisibility(View.VISIBLE);
	}

	public List<AddressListPhoneNo> getAddrestNumber() {
		List<AddressListPhoneNo> items = new ArrayList<AddressListPhoneNo>();
		// Checked family entries come first with is_family 1, then checked ordinary contacts with
		// 0.
		for (ContactNameAndNumber contact : familyContactList) {
			if (contact.ischeck) {
				AddressListPhoneNo addresslist = new AddressListPhoneNo();
				addresslist.setName(contact.getName());
				addresslist.setPhone_no(contact.getNumber());
				addresslist.setIs_family(1);
				items.add(addresslist);
			}
		}
		for (ContactNameAndNumber contact : cotactNumber) {
			if (contact.ischeck) {
				AddressListPhoneNo addresslist = new AddressListPhoneNo();
				addresslist.setName(contact.getName());
				addresslist.setPhone_no(contact.getNumber());
				addresslist.setIs_family(0);
				items.add(addresslist);
			}
		}
		return items;
	}

	public void setDisappear() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);   
		// 强制隐藏键盘
		imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
	}

	/***
	 * 上传一批号码到服务器比对，把结果加入共享列表后计数减一
	 */
	class Worker implements Runnable {
		/**
		 * Checks one batch of numbers with the server and adds the matching numbers to a shared
		 * list. It counts the latch down once, on success or on failure, so the waiting task can
		 * go on.
		 */
		private final CountDownLatch mDoneSignal;
		private final List<String> result;
		private final ArrayList<String> peopleList ;
		private final int type ;

		public Worker(List<String> result,CountDownLatch doneSignal, ArrayList<String> peopleList,int type) {
			this.mDoneSignal = doneSignal;
			this.result = result;
			this.peopleList = peopleList;
			this.type = type;
		}

		@Override
		public void run() {
			try {
				NetmonitorManager.compareLlmsUserNumber(this.peopleList,
						this.type, new RestCallBackLLms<UserPhoneListCompare_Response>() {
							@Override
							public void success(UserPhoneListCompare_Response data) {
								// Every successful batch overwrites these shared fields, so the
								// values used afterwards come from whichever reply arrived last.
								compareType.status = data.status;
								compareType.icon_url = data.icon_url;
								compareType.only_select = data.only_select;
								ArrayList<String> peopleList = data.getData();
								if (peopleList != null) {
									LogUtils.println("====下载数量=====" + peopleList.size());
									if (peopleList.size() > 0) {
										// result is the synchronized list from startUploadThread,
										// so batches from several threads can add to it at the
										// same time.
										result.addAll(peopleList);
									}
								}
								mDoneSignal.countDown();
							}

							@Override
							public void failure(RestError restError) {
								mDoneSignal.countDown();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private static final int MaxThreadPeopleSize = 500;//每个线程上传的号码数

	private ICallBackListener callBackListener;

	private void startUploadThread(final ArrayList<String> checkList, final int type) {
		LogUtils.println("上传的人数===" + checkList.size());
		new AsyncTask<Integer, Integer, List<String>>() {
			@Override
			protected List<String> doInBackground(Integer... integers) {
				// Ceiling division by the batch size: 1200 numbers give (1199 / 500) + 1 = 3
				// batches of 500, 500 and 200.
				int THREAD_SIZE = (checkList.size() - 1) / MaxThreadPeopleSize + 1;
				List<String> peopleList = Collections
						.synchronizedList(new ArrayList<String>());
				final CountDownLatch mDoneSignal = new CountDownLatch(THREAD_SIZE);
				for (int i = 0; i < THREAD_SIZE; i++) {
					int max = MaxThreadPeopleSize;
					// The last batch takes whatever is left when fewer than 500 numbers remain.
					if (MaxThreadPeopleSize > checkList.size()) {
						max = checkList.size();
					}
					List<String> tmp =  checkList.subList(0, max);
					ArrayList<String> checkListChild = new ArrayList<>(tmp);
					// Clearing the sublist removes those numbers from checkList, so each pass cuts
					// the next batch from the front; the copy made just before keeps the batch's
					// data.
					tmp.clear();
					new Thread(new Worker(peopleList,mDoneSignal, checkListChild, type)).start();
					LogUtils.println("====上传数量=====" + checkListChild.size());
				}
				try {
					// Blocks this background thread until every batch has counted down; only then
					// is the merged list published.
					mDoneSignal.await();
					compareType.result = peopleList;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<String> peopleList) {

				// When only_select is 1, status 1 keeps just the matched contacts and any other
				// status removes them; when only_select is not 1 the list stays as it is.
				if (compareType.result != null) {
					List<ContactNameAndNumber> tmp = new ArrayList<>();
					if (compareType.only_select == 1) {
						for (ContactNameAndNumber item : cotactNumber){
							if  (compareType.result.contains(item.getNumber())){
								tmp.add(item);
							}
						}
						if (compareType.status == 1){
							//只要结果
							cotactNumber = tmp;
						}else {
							//或者不要结果
							cotactNumber.removeAll(tmp);
						}
					}
				}else {
					// With no result, a keep-only-matches reply leaves nothing to show.
					if (compareType.only_select == 1 && compareType.status == 1){
						cotactNumber.clear();
					}
				}
				//由适配器做其余本地化过滤
				adapter.setUnSelectData(compareType.result,compareType.status,compareType.icon_url);
				// The header and letter index are built after the server filtering, so they
				// reflect the reduced list.
				if (isVip){
					clearFamilyMember();
					initFamilyVip();
				}
				initOverlay();
				adapter.setAllContactNumbers(cotactNumber);
				adapter.updateListView(cotactNumber);
				lvAddresslist.setAdapter(adapter);
				if (cotactNumber == null || cotactNumber.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					checkContactPermission(R.string.contact_no_recommend);
					lvAddresslist.setVisibility(View.GONE);
				}else{
					lvAddresslist.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
				dialog.getWindow().setContentView(view);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				dialog.show();
				//用来判断是否拥有了通讯录信息
				hasloadSuccess = true;
				// Marks the contacts as loaded for the next showCustom, then signals the caller
				// with code -1 that loading has finished.
				callBackListener.doWork(-1, null);
			}
		}.execute(100);
	}

	private boolean hasloadSuccess = false;

	private void checkContactPermission(int hint){
		// Without the contacts permission the general hint is shown instead of the one passed in.
		if (!XXPermissions.isHasPermission(mContext, "android.permission.READ_CONTACTS")){
			emptyHint.setText(mContext.getString(R.string.contact_empty_hint));
		}else {
			emptyHint.setText(mContext.getString(hint));
		}
	}





	class ContactLLMSUserCheckReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals(INTENT_ACTION)) {
				try {
					// The extra is expected to be an array of number strings; each matching
					// contact is flagged, and any bad cast or null value lands in the catch and is
					// only printed.
					Object[] resultObj = (Object[]) intent.getSerializableExtra("contactData");
					HashSet<String> result = new HashSet<>();
					for (Object item : resultObj){
						result.add((String) item);
					}
					// Flags are only ever set, never cleared, so a contact stays marked across
					// later broadcasts.
					for (ContactNameAndNumber contact : cotactNumber) {
						if (result.contains(contact.getNumber())) {
							contact.isLLMSUser = true;
						}
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 服务器比对的结果
    final UserPhoneListCompare_Response compareType = new UserPhoneListCompare_Response();

}
