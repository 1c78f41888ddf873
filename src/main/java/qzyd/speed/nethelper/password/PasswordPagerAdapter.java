/*
 * Two-page pager whose views are built once in the constructor: the modify layout and a
 * FrameLayout for reset whose single child is swapped from step one to step two by
 * showResetSecond. Step two receives the id, phone and random code either from step one's listener
 * or directly from the constructor, together with isGotoLoginPage.
 */
package qzyd.speed.nethelper.password;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 密码服务的两页：第 0 页修改密码；第 1 页重置密码——先第一步（手机号、证件号、随机码），
 * 填好后换成第二步（设新密码）。带着证件号、手机号和随机码进来时直接显示第二步。
 */
public class PasswordPagerAdapter extends PagerAdapter {

	private Activity mAct;
	private boolean isGotoLoginPage;
	private TabModifyPasswordLayout modifyLayout;
	private FrameLayout resetPage;

	public PasswordPagerAdapter(Activity act, int type, String user_id, String phone, String random_code,
								boolean isGotoLoginPage) {
		this.mAct = act;
		this.isGotoLoginPage = isGotoLoginPage;
		modifyLayout = new TabModifyPasswordLayout(act);
		resetPage = new FrameLayout(act);
		// All three values must be non-empty to skip step one; if any is missing the reset page
		// starts at step one.
		if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(random_code)) {
			showResetSecond(user_id, phone, random_code);
		} else {
			TabResetPasswordFirst first = new TabResetPasswordFirst(act);
			first.setOnNextListener(new TabResetPasswordFirst.OnNextListener() {
				@Override
				public void onNext(String user_id, String phone, String random_code) {
					showResetSecond(user_id, phone, random_code);
				}
			});
			resetPage.addView(first);
		}
	}

	private void showResetSecond(String user_id, String phone, String random_code) {
		TabResetPasswordSecond second = new TabResetPasswordSecond(mAct);
		second.setInParam(user_id, phone, random_code, isGotoLoginPage);
		// The frame is emptied before step two is added, so it holds one step at a time.
		resetPage.removeAllViews();
		resetPage.addView(second);
	}

	private View getPage(int position) {
		return position == 0 ? modifyLayout : resetPage;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getPage(position);
		// The same views are reused, so one still attached elsewhere is detached first; adding a
		// view that already has a parent throws IllegalStateException.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays held by this adapter and is added again when the pager
		// asks for it, keeping what was typed.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as its key, so identity comparison is enough.
		return view == object;
	}
}
