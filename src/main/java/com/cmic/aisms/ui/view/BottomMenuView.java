/*
 * Builds a bottom bar of up to three equal-width menu buttons, one per non-empty list, each
 * labelled with its list's first entry. setMenus stores the lists and posts a rebuild that runs
 * once the view has a width. The rebuild adds the buttons first, then vertical separators, a top
 * divider and arrows on columns with more than one entry, so buttons hold the lowest child
 * positions. A click reads the button's column tag and hands that list's first entry to the SDK,
 * whose callback opens a shared SubMenuPopup with the whole list, a web page or a phone call.
 */
package com.cmic.aisms.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.aisms.sdk.AISMSSDK;
import com.chinamobile.aisms.sdk.MpEventListener;
import com.chinamobile.aisms.sdk.MpModel;
import com.cmic.aisms.R;
import com.cmic.aisms.activity.ASWebViewActivity;
import com.cmic.aisms.sdk.ASSMSSDK;
import com.cmic.aisms.sdk.ASWebSiteJumpListener;
import com.cmic.aisms.utils.DensityUtils;
import com.cmic.aisms.utils.FastClickGuard;

import java.util.List;

/**
 * 底部菜单自定义View
 */

public class BottomMenuView extends RelativeLayout implements View.OnClickListener
{
	// 列数
	private int columnCount;
	// 下一个视图id
	private int nextViewId = 1;
	// 每项宽度
	private int itemWidth;
	// 第一列菜单List
	private List<MpModel> firstMenus;
	// 第二列菜单List
	private List<MpModel> secondMenus;
	// 第三列菜单List
	private List<MpModel> thirdMenus;
	// 子菜单弹窗
	private SubMenuPopup subMenuPopup;

	public BottomMenuView(Context context)
	{
		this(context, null);
	}

	public BottomMenuView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public BottomMenuView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	/**
	 * 初始化View
	 */
	private void initView(Context context, AttributeSet attrs)
	{

	}

	/**
	 * 设置菜单
	 */
	public void setMenus(List<MpModel> first, List<MpModel> second, List<MpModel> third)
	{
		this.firstMenus = first;
		this.secondMenus = second;
		this.thirdMenus = third;

		columnCount = 0;
		nextViewId = 1;
		itemWidth = 0;
		// Dropping the popup reference makes the next sub-menu request build a fresh SubMenuPopup
		// for the new lists.
		subMenuPopup = null;
		layoutMenus(first, second, third);
	}

	/**
	 * 布局菜单
	 */
	private void layoutMenus(final List<MpModel> first, final List<MpModel> second, final List<MpModel> third)
	{
		// 等View有宽度后再布局
		post(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs on the UI thread after pending layout, so getWidth() returns the laid-out
				// width; everything is rebuilt from scratch, so the counters are reset here as
				// well as in setMenus.
				removeAllViews();
				nextViewId = 1;
				columnCount = 0;
				countNonEmptyLists(first);
				countNonEmptyLists(second);
				countNonEmptyLists(third);
				// 没有菜单时不做除法
				itemWidth = columnCount == 0 ? 0 : getWidth() / columnCount;
				// Buttons get ids 1, 2, 3 in the order they are added, and empty lists add
				// nothing, so ids and child positions stay packed. With a width of 1080 and the
				// second list empty, the first and third lists get 540-pixel buttons with ids 1
				// and 2.
				addMenuItem(0, itemWidth, first);
				addMenuItem(1, itemWidth, second);
				addMenuItem(2, itemWidth, third);
				// Must run before the divider and arrows are added, because it treats every
				// existing child as a button.
				addSeparators();
				addDivider();
				// Arrows look up the item by its child position, which skips empty earlier
				// columns.
				addSubMenuArrow(childPosition(0, first, second), first);
				addSubMenuArrow(childPosition(1, first, second), second);
				addSubMenuArrow(childPosition(2, first, second), third);

				if (getChildCount() == 0)
				{
					setVisibility(GONE);
				} else
				{
					setVisibility(VISIBLE);
				}
			}
		});

	}

	/**
	 * Refreshes the visible labels in place without rebuilding. Each column shows its list's first
	 * entry, found at the child position that skips empty earlier columns.
	 */
	public void updateTitles(List<MpModel> first, List<MpModel> second, List<MpModel> third)
	{
		// 更新文字标题
		if (first != null && first.size() > 0 && getChildCount() > 0)
		{
			// 设置新的标题
			MpModel mpModel = first.get(0);
			((TextView) getChildAt(0)).setText(mpModel.getName());
		}
		// Assumes the lists have the same empty and non-empty columns as those last laid out;
		// otherwise the computed position can land on a separator or arrow rather than a button.
		if (second != null && second.size() > 0 && getChildCount() > 0)
		{
			// 设置新的标题
			MpModel mpModel = second.get(0);
			((TextView) getChildAt(childPosition(1, first, second))).setText(mpModel.getName());
		}
		if (third != null && third.size() > 0 && getChildCount() > 0)
		{
			// 设置新的标题
			MpModel mpModel = third.get(0);
			((TextView) getChildAt(childPosition(2, first, second))).setText(mpModel.getName());
		}
	}

	/**
	 * 列号对应的菜单项位置（跳过前面的空列）
	 */
	private int childPosition(int column, List<MpModel> first, List<MpModel> second)
	{
		// Counts the non-empty columns before the given one. Column 2 with the first list empty
		// and the second filled gives 1, the second button.
		int position = 0;
		if (column > 0 && first != null && first.size() > 0)
		{
			position++;
		}
		if (column > 1 && second != null && second.size() > 0)
		{
			position++;
		}
		return position;
	}

	/**
	 * 在有子菜单的菜单上添加更多标记
	 */
	private void addSubMenuArrow(int index, List<MpModel> menus)
	{
		// A single-entry list has nothing extra to pop up, so only lists with two or more entries
		// get the arrow.
		if (menus == null || menus.size() <= 1)
		{
			return;
		}

		// The button must already be added, since the arrow is placed with rules relative to its
		// id.
		View child = getChildAt(index);

		ImageView moreView = new ImageView(getContext());
		moreView.setImageResource(R.drawable.as_selector_bottom_menu_sub_btn);
		LayoutParams moreViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		moreViewParams.rightMargin = 10;
		// 位于child中的右下方
		moreViewParams.addRule(ALIGN_RIGHT, child.getId());
		moreViewParams.addRule(ALIGN_BOTTOM, child.getId());
		addView(moreView, moreViewParams);
	}

	/**
	 * 添加菜单项
	 *
	 * @param index      index == -1，表示是更多菜单
	 * @param itemWidth  菜单项宽度
	 * @param mpModels   菜单数据，显示第一项
	 */
	private void addMenuItem(int index, int itemWidth, List<MpModel> mpModels)
	{
		if (mpModels == null || mpModels.size() <= 0)
		{
			return;
		}

		MpModel mpModel = mpModels.get(0);

		TextView textView = new TextView(getContext());
		textView.setTextColor(Color.parseColor("#2e2e2e"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		textView.setText(mpModel.getName());
		textView.setSingleLine(true);
		textView.setGravity(Gravity.CENTER);
		// The id lets the next button sit RIGHT_OF this one and lets separators and arrows align
		// to it.
		textView.setId(nextViewId++);
		textView.setPadding(0, DensityUtils.dpToPx(getContext(), 12.0f), 0, DensityUtils.dpToPx(getContext(), 12.0f));
		if (index == -1)
		{
			textView.setBackgroundResource(R.drawable.as_bottom_03);
		} else
		{
			textView.setBackgroundResource(R.drawable.as_selector_bottom_menu_btn);
		}
		LayoutParams params = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
		// The first button stays at the left edge; each later one is chained to the previous
		// child, which is the previous button because buttons are added before any other children.
		if (getChildCount() != 0)
		{
			params.addRule(RIGHT_OF, getChildAt(getChildCount() - 1).getId());
		}
		addView(textView, params);
		textView.setOnClickListener(this);
		// The tag is the column number that onClick uses to pick firstMenus, secondMenus or
		// thirdMenus.
		textView.setTag(index);
	}

	/**
	 * 添加顶部分割线
	 */
	private void addDivider()
	{
		View divider = new View(getContext());
		divider.setBackgroundColor(Color.parseColor("#D9D9D9"));
		LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 0.85f));
		dividerParams.addRule(ALIGN_PARENT_TOP);
		addView(divider, dividerParams);
	}

	/**
	 * 添加View分隔线
	 */
	private void addSeparators()
	{
		if (getChildCount() <= 1)
		{
			return;
		}

		// The bound is fixed before the loop because each added separator raises getChildCount().
		// With three buttons it is 1, so separators follow buttons 0 and 1 and none follows the
		// last.
		for (int i = 0, length = getChildCount() - 2; i <= length; i++)
		{
			View divider = new View(getContext());
			divider.setBackgroundColor(Color.parseColor("#D9D9D9"));
			// Each separator matches its button's height and sits on its right edge.
			LayoutParams dividerParams = new LayoutParams(DensityUtils.dpToPx(getContext(), 0.85f), LayoutParams.WRAP_CONTENT);
			int viewId = getChildAt(i).getId();
			dividerParams.addRule(ALIGN_TOP, viewId);
			dividerParams.addRule(ALIGN_BOTTOM, viewId);
			dividerParams.addRule(ALIGN_RIGHT, viewId);
			addView(divider, dividerParams);
		}
	}

	/**
	 * 统计非空列
	 */
	private void countNonEmptyLists(List<MpModel> mpModels)
	{
		if (mpModels != null && mpModels.size() > 0)
		{
			columnCount++;
		}
	}

	/**
	 * 在按下的时候
	 */
	@Override
	public void onClick(View v)
	{
		Object object = v.getTag();
		if (object == null || !(object instanceof Integer))
		{
			return;
		}

		// 确定要弹出的菜单
		int index = (int) object;
		switch (index)
		{
			case 0:
			{
				// A click that FastClickGuard reports as too fast is dropped.
				if (!FastClickGuard.isFastClick())
				{
					menuClick(v, firstMenus);
				}
				break;
			}
			case 1:
			{
				if (!FastClickGuard.isFastClick())
				{
					menuClick(v, secondMenus);
				}
				break;
			}
			case 2:
			{
				if (!FastClickGuard.isFastClick())
				{
					menuClick(v, thirdMenus);
				}
				break;
			}
		}
	}

	/**
	 * 菜单点击
	 */
	private void menuClick(final View v, final List<MpModel> menus)
	{
		// Null or empty lists are ignored; only the first entry goes to the SDK, which picks the
		// action through the listener.
		if (menus != null && menus.size() > 0)
		{
			MpModel mpModel = menus.get(0);
			AISMSSDK.getInstance().menuHandle(v.getContext(), mpModel, new MpEventListener()
			{
				@Override
				public void openSubMenu()
				{
					// One popup is kept until setMenus clears it; later requests reuse it,
					// re-anchoring it to the clicked button and swapping in this column's list.
					if (subMenuPopup == null)
					{
						subMenuPopup = new SubMenuPopup(getContext(), v, menus);
					} else
					{
						subMenuPopup.updateItems(v, menus);
					}
				}

				@Override
				public void openUrl(String url, String name)
				{
					Log.e("BottomMenuView", name + ";" + url);
					// A jump listener registered on ASSMSSDK takes over link handling; without one
					// the built-in ASWebViewActivity shows the page. search and charge route the
					// same way.
					ASWebSiteJumpListener listener = ASSMSSDK.getInstance().getWebSiteJumpListener();
					if (listener != null)
					{
						listener.openUrl(v.getContext(), url, name);
					} else
					{
						ASWebViewActivity.open(v.getContext(), url, name);
					}
				}

				@Override
				public void search(String url, String name)
				{
					ASWebSiteJumpListener listener = ASSMSSDK.getInstance().getWebSiteJumpListener();
					if (listener != null)
					{
						listener.openUrl(v.getContext(), url, name);
					} else
					{
						ASWebViewActivity.open(v.getContext(), url, name);
					}
				}

				@Override
				public void charge(String url, String name)
				{
					ASWebSiteJumpListener listener = ASSMSSDK.getInstance().getWebSiteJumpListener();
					if (listener != null)
					{
						listener.openUrl(v.getContext(), url, name);
					} else
					{
						ASWebViewActivity.open(v.getContext(), url, name);
					}
				}

				@Override
				public void call(String phone)
				{
					// ACTION_CALL needs the call permission; without it startActivity throws
					// SecurityException, which is caught, so the click ends without a call.
					try
					{
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + phone));
						v.getContext().startActivity(intent);
					} catch (SecurityException e)
					{
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Closes any open sub-menu so it does not stay on screen after the bar leaves its window.
		if (subMenuPopup != null)
		{
			subMenuPopup.onHostDetached();
		}
	}
}
