/*
 * Shows a menu list in a PopupWindow centred above an anchor button and keeps it there while
 * layouts change. The constructor builds the adapter, list view and window and shows it at once;
 * updateItems later re-anchors the same window, swaps its data and shows it again. The list's
 * first entry is drawn as an empty placeholder row, so only the remaining entries appear as
 * choices. Clicking a row hands its entry to the SDK and then closes the popup, and closing
 * removes the layout listener added when it was shown.
 */
package com.cmic.aisms.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.chinamobile.aisms.sdk.AISMSSDK;
import com.chinamobile.aisms.sdk.MpEventListener;
import com.chinamobile.aisms.sdk.MpModel;
import com.cmic.aisms.R;
import com.cmic.aisms.activity.ASWebViewActivity;
import com.cmic.aisms.adapter.ASRecyclerViewAdapter;
import com.cmic.aisms.sdk.ASSMSSDK;
import com.cmic.aisms.sdk.ASWebSiteJumpListener;
import com.cmic.aisms.ui.ASRecyclerViewHolder;
import com.cmic.aisms.ui.ItemClickListener;
import com.cmic.aisms.utils.MarginDrawableUtils;

import java.util.List;

public class SubMenuPopup
{
	private Context context;
	// popupWindow控件
	private PopupWindow popupWindow;
	// Global布局监听器
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	// 锚视图
	private View anchorView;
	// 菜单列表
	private RecyclerView recyclerView;
	// 菜单列表适配器
	private ASRecyclerViewAdapter<MpModel> adapter;

	/**
	 * 构造函数
	 */
	public SubMenuPopup(Context context, View anchorView, List<MpModel> menus)
	{
		this.anchorView = anchorView;
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		setupPopup(context, inflater, menus);
	}

	/**
	 * 设置PopupWindow
	 */
	private void setupPopup(final Context context, LayoutInflater inflater, List<MpModel> menus)
	{
		// 初始化adapter
		adapter = new ASRecyclerViewAdapter<MpModel>(menus)
		{
			@Override
			public int getItemViewType(int position)
			{
				// Position 0 gets type 1, an empty row with nothing bound, so that entry is not
				// offered as a choice.
				if (position == 0)
				{
					return 1;
				} else
				{
					return super.getItemViewType(position);
				}
			}

			@Override
			protected int getItemLayout(int type)
			{
				switch (type)
				{
					case 1: // 空
						return R.layout.as_item_sub_bottom_menu_null;
					default: // 显示菜单
						return R.layout.as_item_sub_bottom_menu;
				}
			}

			@Override
			protected void bindItem(ASRecyclerViewHolder holder, int itemViewType, int position, MpModel item)
			{
				// 将标题内容填充到视图中
				switch (itemViewType)
				{
					case 1: // 空
						break;
					default: // 显示菜单
					{
						holder.setText2(R.id.tv_menu, item.getName());
						break;
					}
				}
			}
		};
		// 设置单击事件
		adapter.setItemClickListener(new ItemClickListener()
		{
			@Override
			public void onItemClick(final View v, int position)
			{
				// The position indexes the adapter's current list, which updateItems may have
				// replaced since construction.
				MpModel mpModel = adapter.getItems().get(position);
				AISMSSDK.getInstance().menuHandle(v.getContext(), mpModel, new MpEventListener()
				{
					@Override
					public void openSubMenu()
					{
						// 子菜单中不处理
					}

					@Override
					public void openUrl(String url, String name)
					{
						// Links go to the registered jump listener if any, otherwise to
						// ASWebViewActivity; search and charge do the same.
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
						// The SecurityException that ACTION_CALL raises without call permission is
						// caught, so the tap ends without a call.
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
				// Runs right after the entry is handed to the SDK, whatever action the SDK
				// chooses.
				dismiss();
			}
		});

		// 初始化recyclerView
		recyclerView = (RecyclerView) inflater.inflate(R.layout.as_popwindow_sub_bottom_menu, null);
		// Vertical list; the decoration below adds the bordered spacing around each row.
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		recyclerView.addItemDecoration(new SubMenuItemDecoration(context));
		recyclerView.setAdapter(adapter);

		// 初始化popupWindow
		popupWindow = new PopupWindow(context);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(recyclerView);
		// 设置背景
		popupWindow.setOutsideTouchable(true);
		// Focusable plus outside-touchable lets a tap outside or the back key close the popup; the
		// transparent background gives the window a drawable without a visible frame.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.as_pop_transfer_anim_style);
		// 弹窗关闭时注销layout监听器
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Removing the listener on every dismiss lets the next showPopup register a fresh
				// one without stacking listeners.
				if (layoutListener != null)
				{
					anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
					layoutListener = null;
				}
			}
		});

		// 显示popup
		showPopup();
	}

	/**
	 * 更新菜单项
	 */
	public void updateItems(View anchorView, List<MpModel> menus)
	{
		this.anchorView = anchorView;

		// If the popup is still showing, showPopup below does nothing, so the new items appear in
		// place without moving the window.
		adapter.setItems(menus);
		adapter.notifyDataSetChanged();

		// 显示popup
		showPopup();
	}

	/**
	 * 取消对话框
	 */
	public void dismiss()
	{
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
	}

	/**
	 * 显示对话框
	 */
	public void showPopup()
	{
		// Only a hidden popup is shown, so the layout listener is added once per showing.
		if (popupWindow != null && !popupWindow.isShowing())
		{
			// 显示在底部菜单的正上方
			popupWindow.getContentView().measure(0, 0);
			// measure(0, 0) measures the content unconstrained so its size is known before
			// display. showAsDropDown places the popup below the anchor, so the x offset centres
			// it and the negative y offset lifts it by both heights. An anchor 360 by 120 with
			// content 300 by 500 gives x 30 and y -620.
			popupWindow.showAsDropDown(anchorView, (anchorView.getMeasuredWidth() - popupWindow.getContentView().getMeasuredWidth()) / 2, -(anchorView.getMeasuredHeight() + popupWindow.getContentView().getMeasuredHeight()));

			// 注册layout监听器
			anchorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					Log.e("SubBottomMenuPopView", "173行-onGlobalLayout():  ");
					// Recomputes the same offsets on every layout pass of the anchor's tree,
					// keeping the popup above the button if it moves or resizes.
					popupWindow.update(anchorView, (anchorView.getMeasuredWidth() - popupWindow.getContentView().getMeasuredWidth()) / 2, -(anchorView.getMeasuredHeight() + popupWindow.getContentView().getMeasuredHeight()), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			});
		}
	}

	/**
	 * 主机被分离
	 */
	public void onHostDetached()
	{
		dismiss();
	}

	/**
	 * Draws the divider on all four sides of each row and reserves room for it through the item
	 * offsets.
	 */
	private class SubMenuItemDecoration extends RecyclerView.ItemDecoration
	{
		private Drawable divider;

		public SubMenuItemDecoration(Context context)
		{
			divider = ContextCompat.getDrawable(context, R.drawable.as_divider_bg_1);
		}

		@Override
		public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
		{
			// 绘制上、右、左、底分割线
			int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				View child = parent.getChildAt(i);
				// 找到布局
				RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
				// 绘制上、右、左、底边框
				MarginDrawableUtils.drawTop(c, divider, child, lp);
				MarginDrawableUtils.drawRight(c, divider, child, lp);
				MarginDrawableUtils.drawLeft(c, divider, child, lp);
				MarginDrawableUtils.drawBottom(c, divider, child, lp);
			}
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
		{
			// 第0项不留边距，其余项留出分割线的空间
			int itemPosition = parent.getChildLayoutPosition(view);
			// The placeholder row at position 0 gets no space. Row 1 also gets a top border, while
			// later rows rely on the bottom border of the row above. With a divider 2 pixels wide
			// and high, row 1 gets 2 on every side and row 2 gets 2 left, right and bottom with 0
			// on top.
			if (itemPosition == 0)
			{
				return;
			}

			int top = 0;
			if (itemPosition == 1)
			{
				// 第一项需要上边框
				top = divider.getIntrinsicHeight();
			}

			outRect.set(divider.getIntrinsicWidth(), top, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
		}
	}
}
