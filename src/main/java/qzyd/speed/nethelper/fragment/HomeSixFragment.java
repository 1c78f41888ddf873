/*
 * Home fragment that takes all its content from HomeNewFragment and adds only a way to scroll its
 * pull-to-refresh container back to the top.
 */
package qzyd.speed.nethelper.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.widget.PullToRefreshLinearLayout;

/**
 * 首页（6.0 版本起）：沿用 HomeNewFragment 的首页内容，EVENT 与 MianHeadPageCount 同它一份；
 * 点底部首页标签时回到顶部。
 */
@SuppressLint("ValidFragment")
public class HomeSixFragment extends HomeNewFragment {

	public void srollTop() {
		View view = getView();
		// Does nothing if the view is not created yet or is already destroyed, or if the layout
		// has no pullTo view.
		if (view != null) {
			PullToRefreshLinearLayout pullToRefresh = (PullToRefreshLinearLayout) view.findViewById(R.id.pullTo);
			if (pullToRefresh != null) {
				pullToRefresh.scrollTop();
			}
		}
	}
}
