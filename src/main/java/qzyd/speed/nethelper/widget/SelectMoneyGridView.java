/*
 * A non-scrolling grid of recharge amounts in which clientDefault == 1 marks the selected item,
 * plus one chosen voucher that must be usable at that amount. Clicks, the adapter's own callback,
 * new amount lists, new voucher sets and voucher choices all end in onSelectChanged.
 * onSelectChanged drops the chosen voucher if canUse no longer holds, then reports the position
 * and item. canUse checks a voucher against the current selection's price through checkCondition.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.adapter.MoneyProductAdapter;
import qzyd.speed.nethelper.beans.BillRechargeListSelectData;
import qzyd.speed.nethelper.beans.VoucherCard;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;

/**
 * 充值金额选择格子：每格一个面额（或自定义金额），点一格即选中它（clientDefault=1）。
 * 同时管理代金券：选中的代金券须满足当前面额的使用条件，换面额后不满足的自动取消。
 * 每次选择变化都回调 doWork(位置, 面额)。
 */
public class SelectMoneyGridView extends NoScrollGridView implements AdapterView.OnItemClickListener {

	private MoneyProductAdapter adapter;
	private ArrayList<BillRechargeListSelectData> list = new ArrayList<BillRechargeListSelectData>();
	private List<VoucherCard> cards = new ArrayList<VoucherCard>();
	/**
	 * Null when no voucher is chosen. It is checked again in each onSelectChanged and cleared once
	 * the current amount no longer allows it.
	 */
	private VoucherCard selectCard;
	private ICallBackListener callBackListener;

	public SelectMoneyGridView(Context context) {
		super(context);
		init(context);
	}

	public SelectMoneyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		adapter = new MoneyProductAdapter(context, list);
		// The adapter's arguments are ignored; any report from it simply re-evaluates the current
		// selection.
		adapter.setCallBackListener(new ICallBackListener() {
			@Override
			public void doWork(int methodType, Object resultArray) {
				onSelectChanged(getSelectPosition());
			}
		});
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	public void setCallBackListener(ICallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	/** 换一批面额；没有默认选中的就选中第一个 */
	public void updateListData(ArrayList<BillRechargeListSelectData> data) {
		list = data == null ? new ArrayList<BillRechargeListSelectData>() : data;
		// Unlike the flow grid, several marked items are left as they are here; getSelectPosition
		// then uses the earliest.
		if (getSelectPosition() < 0 && !list.isEmpty()) {
			list.get(0).clientDefault = 1;
		}
		adapter.setData(list);
		adapter.notifyDataSetChanged();
		// Runs even for an empty list, in which case the callback receives -1 and null.
		onSelectChanged(getSelectPosition());
	}

	private int getSelectPosition() {
		// Returns the first marked index, so when several items are marked the earliest one
		// counts.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).clientDefault == 1) {
				return i;
			}
		}
		return -1;
	}

	/** 当前选中的面额，没有时为 null */
	public BillRechargeListSelectData getCurrentSelectFlowPkg() {
		int position = getSelectPosition();
		return position < 0 ? null : list.get(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).clientDefault = i == position ? 1 : 0;
		}
		adapter.notifyDataSetChanged();
		onSelectChanged(position);
	}

	private void onSelectChanged(int position) {
		// For example, a voucher that passes checkCondition for the old amount's price but not for
		// the newly clicked one is cleared before the callback runs.
		if (selectCard != null && !canUse(selectCard)) {
			selectCard = null;
		}
		if (callBackListener != null) {
			callBackListener.doWork(position, position < 0 ? null : list.get(position));
		}
	}

	private boolean canUse(VoucherCard card) {
		BillRechargeListSelectData data = getCurrentSelectFlowPkg();
		// With no amount selected, no voucher can be used.
		return data != null && card.checkCondition(data.price);
	}

	/** 设置可用的代金券 */
	public void initMoneyByCards(List<VoucherCard> cardList) {
		// The caller's list is copied, so removals in userCard change only this copy and not the
		// caller's list.
		cards = cardList == null ? new ArrayList<VoucherCard>() : new ArrayList<VoucherCard>(cardList);
		// A previously chosen voucher that is absent from the new set is dropped.
		if (selectCard != null && !cards.contains(selectCard)) {
			selectCard = null;
		}
		onSelectChanged(getSelectPosition());
	}

	/** 当前面额下有没有能用的代金券 */
	public boolean hasCardCoupon() {
		for (VoucherCard card : cards) {
			if (canUse(card)) {
				return true;
			}
		}
		return false;
	}

	/** 选中的代金券，没有时为 null */
	public VoucherCard getSelectCard() {
		return selectCard;
	}

	/** 按代金券 ID 选中代金券（当前面额不能用时不选） */
	public void setSelectCardByNum(long lfpsuId) {
		// Cleared first, so an unknown ID, or a voucher that fails canUse, leaves no voucher
		// chosen.
		selectCard = null;
		for (VoucherCard card : cards) {
			if (card.lfpsuId == lfpsuId && canUse(card)) {
				selectCard = card;
				break;
			}
		}
		onSelectChanged(getSelectPosition());
	}

	/** 代金券已用掉：从可用列表去掉 */
	public void userCard(long lfpsuId) {
		// Walking backwards keeps the indexes of entries not yet visited valid after a removal, so
		// every entry with this ID is removed.
		for (int i = cards.size() - 1; i >= 0; i--) {
			if (cards.get(i).lfpsuId == lfpsuId) {
				cards.remove(i);
			}
		}
		// Unlike the other voucher changes, this one does not call onSelectChanged, so no callback
		// fires.
		if (selectCard != null && selectCard.lfpsuId == lfpsuId) {
			selectCard = null;
		}
	}

	/** 在选中的格子上显示折扣价 */
	public void setDiscountValue(String value) {
		int position = getSelectPosition();
		if (position >= 0) {
			// getChildAt counts visible children, so the adapter position is offset by the first
			// visible position; for example, position 5 with first visible 3 gives child 2.
			adapter.setDiscountValue(getChildAt(position - getFirstVisiblePosition()), position, value);
		}
	}

	/** 选中的是自定义金额时，收起输入，确定所填金额 */
	public void showCustomView() {
		int position = getSelectPosition();
		if (position >= 0 && list.get(position).isCustom()) {
			// Acts only when the selected item reports isCustom; for any other selection nothing
			// is done.
			adapter.setCustomShowText(getChildAt(position - getFirstVisiblePosition()), position);
		}
	}
}
