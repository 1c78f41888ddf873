/*
 * Shows a title and HTML content that folds to mNormalLines lines and unfolds to full height on a
 * tap. Child views are looked up in onFinishInflate, so the view is meant to be inflated from XML.
 * setText waits 100 ms before sizing because the line count is only known after the text has been
 * laid out.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;

/**
 * 特权查询自定义详情控件
 */
public class MoreTextLayout extends LinearLayout implements View.OnClickListener{
	private TextView tv_more_title;
	private LinearLayout ll_more_content;
	private TextView tv_more_content;
	private ImageView iv_more_content;
	private boolean bSelected = false;
	private Context mContext;
	private int mNormalLines = 3;
	private boolean mShowFull = false;
	private Handler mHandler = new Handler();
	/**
	 * Runs after setText's delay. With showFull set, or when the text fits in mNormalLines, it
	 * removes the tap listener, hides the arrow and applies the full height. Otherwise it shows
	 * the arrow and starts the view unfolded and selected, so the first tap folds it.
	 */
	private Runnable mSuitable = new Runnable(){
		@Override
		public void run() {
			if (mShowFull){
				ll_more_content.setOnClickListener(null);
				tv_more_content.setHeight(tv_more_content.getLineHeight() * tv_more_content.getLineCount());
				iv_more_content.setVisibility(View.GONE);
				return;
			}
			if (tv_more_content.getLineCount() <=mNormalLines)
			{
				ll_more_content.setOnClickListener(null);
				tv_more_content.setHeight(tv_more_content.getLineHeight() * tv_more_content.getLineCount());
				iv_more_content.setVisibility(View.GONE);
			}
			else {
				iv_more_content.setVisibility(View.VISIBLE);
				bSelected = true;
				ll_more_content.setSelected(bSelected);
				tv_more_content.setHeight(tv_more_content.getLineHeight() * tv_more_content.getLineCount());
			}
		
		}
		
	};

	public MoreTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.layout_more_text, this,
				true);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tv_more_title = (TextView) findViewById(R.id.tv_more_title);
		ll_more_content = (LinearLayout) findViewById(R.id.ll_more_content);
		tv_more_content = (TextView) findViewById(R.id.tv_more_content);
		iv_more_content = (ImageView) findViewById(R.id.iv_more_content);
		ll_more_content.setOnClickListener(this);
		// Height is line height times line count. For example, 40 px lines and 3 normal lines give
		// 120 px until setText's runnable resizes the view.
		tv_more_content.setHeight(tv_more_content.getLineHeight() *mNormalLines);
		iv_more_content.setVisibility(View.GONE);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more_content:
			// Toggles the height: with 5 lines and mNormalLines 3, selected gives 5 line heights
			// and unselected gives 3.
			bSelected = !bSelected;
			ll_more_content.setSelected(bSelected);
			if (bSelected){
				tv_more_content.setHeight(tv_more_content.getLineHeight() * tv_more_content.getLineCount());
			}
			else {
				tv_more_content.setHeight(tv_more_content.getLineHeight() *mNormalLines);
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * Read only when a height is next computed; a height already applied is not changed.
	 */
	public void setNormalLines(int nLines)
	{
		mNormalLines = nLines;
	}
	public void setText(String title,String content,boolean showFull)
	{
		tv_more_title.setText(Html.fromHtml(title));
		tv_more_content.setText(Html.fromHtml(content));
		mShowFull = showFull;
		mHandler.postDelayed(mSuitable, 100);

	}
}
