/*
 * Builds the header of a user summary screen from user_sum_stay_layout_top. It holds a title bar,
 * the logged-in number, three FlowCircleView circles for data, minutes and SMS, three matching
 * labels, and a cursor under them. Tapping a circle or its label slides the cursor to that slot,
 * highlights the label and reports type 1, 2 or 3 to the listener from setCircleCallBack. With no
 * listener set, taps do nothing. updateCircleData writes one type's figures into its circle and
 * label. The Context is cast to Activity for the back button and the screen width, so the view has
 * to be created with an Activity.
 */
package qzyd.speed.nethelper.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.FlowCircleView;

/**
 * 描述：用户中心首页上方分封面
 */
public class UserSumInfoStatyViewLayout extends LinearLayout {

	private Button btnTitleLeft1;
	private TextView tvTitle1, tv_outFlow, phoneNum1;
	public FlowCircleView circleFlow, circlePhone, circleSms;
	private Button btnTitleRight1;
	public TextView tab_flow, tab_phone, tab_sms;
	private Context context;
	private ICallBackListener circleClickCallBack;
	public ImageView iv_cursor;
	/**
	 * The slot the cursor sits on, from 0 to 2. It starts at 0, and the next slide starts from it.
	 */
	int index;
	/**
	 * The number of slots, set to 3 in initView and used to split the screen width.
	 */
	int count;
	int offset;
	private View imgBack;
	public LinearLayout ll_tag;

	public UserSumInfoStatyViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public UserSumInfoStatyViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public UserSumInfoStatyViewLayout(Context context) {
		super(context);
		initView(context);
	}

	public void undateFlowUnlimit(String unlimitedShowStr) {
		tab_flow.setText("不限量");
		circleFlow.updateFlowUnlimit(unlimitedShowStr);
	}

	public void updateCircleData(int circleType, double remain_percent, long remain_flow) {
		switch (circleType) {
		case 1:
			circleFlow.updateDate(circleType, remain_percent, remain_flow);
			// The flow figure is multiplied by 1024 before flowBtoString, e.g. 512 becomes 524288.
			// Minutes and SMS show the raw number followed by 分钟 or 条. Types other than 1 to 3 are
			// ignored.
			tab_flow.setText(FlowUtils.flowBtoString(1024 * remain_flow));
			break;
		case 2:
			circlePhone.updateDate(circleType, remain_percent, remain_flow);
			tab_phone.setText(remain_flow + "分钟");
			break;
		case 3:
			circleSms.updateDate(circleType, remain_percent, remain_flow);
			tab_sms.setText(remain_flow + "条");
			break;
		default:
			break;
		}
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.user_sum_stay_layout_top,
				this);
		btnTitleLeft1 = (Button) findViewById(R.id.btnTitleLeft1);
		tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
		phoneNum1 = (TextView) findViewById(R.id.tv_phone);
		tv_outFlow = (TextView) findViewById(R.id.tv_outFlow);
		phoneNum1.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(context));
		btnTitleRight1 = (Button) findViewById(R.id.btnTitleRight1);
		btnTitleLeft1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		tvTitle1.setText(R.string.myflow_title);
		ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
		tab_flow = (TextView) findViewById(R.id.tab_flow);
		tab_phone = (TextView) findViewById(R.id.tab_phone);
		tab_sms = (TextView) findViewById(R.id.tab_sms);
		tab_flow.setOnClickListener(cicleCallBack);
		tab_phone.setOnClickListener(cicleCallBack);
		tab_sms.setOnClickListener(cicleCallBack);
		iv_cursor = (ImageView) findViewById(R.id.iv_cursor);
		circleFlow = (FlowCircleView) findViewById(R.id.circleFlow);
		circlePhone = (FlowCircleView) findViewById(R.id.circlePhone);
		circleSms = (FlowCircleView) findViewById(R.id.circleSms);
		circleFlow.setType(1);
		circlePhone.setType(2);
		circleSms.setType(3);
		circleFlow.setOnClickListener(cicleCallBack);
		circlePhone.setOnClickListener(cicleCallBack);
		circleSms.setOnClickListener(cicleCallBack);
		imgBack = findViewById(R.id.imgBack);
		// Clickable, so the header consumes touches that land on it instead of letting them pass
		// on.
		this.setClickable(true);
		count = 3;
		// The cursor spans one slot, e.g. 1080 px wide screen / 3 = 360 px.
		ViewGroup.LayoutParams para = iv_cursor.getLayoutParams();
		para.width = (getScreenWidth() / count);
		iv_cursor.setLayoutParams(para);

		// Computed as (width/3 − width)/3, e.g. on 1080 px (360 − 1080)/3 = −240, and applied as
		// the cursor image's starting shift.
		offset = getScreenWidth() / count - getScreenWidth();
		offset = offset / count;
		Matrix matrix = new Matrix();
		// 设置移动，导致一开始进入界面时移动到相应的位置。
		matrix.postTranslate(offset, 0);
		iv_cursor.setImageMatrix(matrix);
	}

	
	/**
	 * 描述：获取当前屏幕的宽度
	 * @return
	 */
	private int getScreenWidth() {
		// Reads the default display's pixel width again on every call.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * A single listener is shared by the labels and the circles, and each label-circle pair maps
	 * to the same slot and type.
	 */
	private OnClickListener cicleCallBack = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (circleClickCallBack != null) {
				switch (v.getId()) {
				case R.id.tab_flow:
				case R.id.circleFlow:
					changeIncidatePosition(0);
					circleClickCallBack.doWork(1, null);
					break;
				case R.id.circlePhone:
				case R.id.tab_phone:
					changeIncidatePosition(1);
					circleClickCallBack.doWork(2, null);
					break;
				case R.id.circleSms:
				case R.id.tab_sms:
					changeIncidatePosition(2);
					circleClickCallBack.doWork(3, null);
					break;
				default:
					break;
				}
			}
		}
	};

	public void setOutFlowData(String txt) {
		tv_outFlow.setText(txt);
	}

	public void changeIncidatePosition(int position) {
		// Slides from the current slot's x to the new one, e.g. from slot 0 to slot 2 on 1080 px
		// goes from 0 to 720. The width is divided before multiplying. index is updated right
		// after, so the next slide starts here.
		Animation animation = new TranslateAnimation(getScreenWidth() / count
				* index, getScreenWidth() / count * position, 0, 0);
		index = position;
		/* 表示动画完毕之后停留在结束的位置上 */
		animation.setFillAfter(true);
		/* 移动动画的延续时间 */
		animation.setDuration(300);
		iv_cursor.startAnimation(animation);
		// All three labels are reset to gray, then only the selected one turns green. A position
		// outside 0 to 2 leaves all three gray.
		tab_flow.setTextColor(getResources().getColor(R.color.tab_bg_light_gray));
		tab_phone.setTextColor(getResources().getColor(R.color.tab_bg_light_gray));
		tab_sms.setTextColor(getResources().getColor(R.color.tab_bg_light_gray));

		switch (position) {
		case 0:
			tab_flow.setTextColor(getResources().getColor(R.color.green));
			break;
		case 1:
			tab_phone.setTextColor(getResources().getColor(R.color.green));
			break;
		case 2:
			tab_sms.setTextColor(getResources().getColor(R.color.green));
			break;
		default:
			break;
		}
	}

	public void setCircleCallBack(ICallBackListener circleClickCallBack) {
		this.circleClickCallBack = circleClickCallBack;
	}

	public int getIncidateHeight() {
		// A fixed 48 dp, converted to pixels for this context.
		return Utils.dip2px(context, 48);
	}

	/**
	 * 设置详情上方的tag是否显示，以及高度
	 * 
	 * @param visibility
	 * @param backHeight
	 */
	public void setIncidateVisiable(int visibility, int backHeight) {
		ll_tag.setVisibility(visibility);
		// backHeight is in dp and converted to pixels. requestLayout is needed for the changed
		// height to take effect.
		imgBack.getLayoutParams().height = Utils.dip2px(context, backHeight);
		imgBack.requestLayout();
	}

	public void setEmptyFlow() {
	}

	public void setFouse() {
		// Making the label focusable in touch mode as well lets requestFocus move focus onto it
		// during touch interaction.
		phoneNum1.setFocusable(true);
		phoneNum1.setFocusableInTouchMode(true);
		phoneNum1.requestFocus();
	}
}
