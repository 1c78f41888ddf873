/*
 * Shows ad items in a dialog centered on the screen and sized to the full screen, with the pages
 * in an MDViewPager and a RadioGroup as the page indicator. The constructor sets the layout, reads
 * the screen size, applies that size to the window and sizes the pager container. setAdversingData
 * must then be called to attach the adapter and show the dialog. Each page change toggles the
 * matching radio button, and every dismissal cancels the pager's timer.
 */
package qzyd.speed.nethelper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.AdverstisingAdapter;
import qzyd.speed.nethelper.dialog.HomeAdvertDialog;
import qzyd.speed.nethelper.https.response.AdverAlert_item;
import qzyd.speed.nethelper.utils.Utils;

public class AdverAlertView extends Dialog implements View.OnClickListener {
	private int width, height;
	private MDViewPager mDViewPager;
	private AdverstisingAdapter adverstisingAdapter;
	private RadioGroup imagelinear;
	private Context context;
	private ArrayList<AdverAlert_item> homeAdsForHtml;
	private RelativeLayout rl_contral;
	private ImageView iv_close;

	public AdverAlertView(Context context,
						  ArrayList<AdverAlert_item> homeAdsForHtml, HomeAdvertDialog.OnJumpListener onJumpListener) {
        super(context, R.style.myDialog);
		this.setCanceledOnTouchOutside(true);
        this.context = context;
        this.homeAdsForHtml = homeAdsForHtml;
		this.onJumpListener=onJumpListener;
		this.setContentView(R.layout.campaign_dialog);
		// Order matters: the window and the pager container both read width and height, so the
		// screen is measured first.
		getWidthHeigh();
		setWindowAttrable();
		initView();
		// Runs on every dismissal, including touches outside the dialog and the close button, so
		// the pager's timer stops with the dialog.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				mDViewPager.timeCancel();
			}
		});
	}

	private void setWindowAttrable() {
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = width; // 宽度
		lp.height = height; // 高度
		dialogWindow.setAttributes(lp);
	}

	private void getWidthHeigh() {
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;
	}

	private void initView() {
		mDViewPager = (MDViewPager) findViewById(R.id.md_gallery);
		imagelinear = (RadioGroup) findViewById(R.id.imagelinear);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		rl_contral = (RelativeLayout) findViewById(R.id.rl_contral);
		int mdheight, mdwidth;
		mdwidth = width - Utils.dp2px(context, 40);
		// The container is 40 dp narrower than the screen, and its height follows the first item's
		// widthHeightRate, so the constructor's list must not be empty. For example, a 1080 px
		// screen, 40 dp as 120 px and a rate of 0.5 give 960 by 480 px.
		mdheight = (int) ((width - Utils.dp2px(context, 40)) * homeAdsForHtml.get(0).widthHeightRate);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mdwidth, mdheight);
		rl_contral.setLayoutParams(params);
		iv_close.setOnClickListener(this);
		// pageChange has a field initializer, which runs before the constructor body, so it is
		// already set here.
		mDViewPager.setOnPageChangeListener(pageChange);
	}

	private OnCloseListener onCloseListener;

	public void setAdversingData(ArrayList<AdverAlert_item> listdata) {
		// The adapter gets the indicator group, the jump listener and this dialog, and pages are
		// counted from 0.
		adverstisingAdapter = new AdverstisingAdapter(context, imagelinear, listdata, onJumpListener, this);
		mDViewPager.setAdapter(adverstisingAdapter);
		mDViewPager.setIndex(0, listdata.size());
		mDViewPager.setCurrentItem(0);
		this.show();
	}
	private HomeAdvertDialog.OnJumpListener onJumpListener;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				// The close listener is told after the dialog is dismissed, and only for the close
				// button, not for other dismissals.
				this.dismiss();
				if (onCloseListener != null)
					onCloseListener.getClose();
				break;
		}
	}
	public interface OnCloseListener {
		public void getClose();
	}

	public void setOnCloseListener(OnCloseListener onCloseListener) {
		this.onCloseListener = onCloseListener;
	}

	private ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Pages map one to one onto indicator buttons, and a missing button is skipped.
			if ((RadioButton) imagelinear.getChildAt(position) != null) {
				((RadioButton) imagelinear.getChildAt(position)).toggle();
			}
			mDViewPager.setIndex(position, imagelinear.getChildCount());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
}
