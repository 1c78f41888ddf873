/*
 * Confirms a finished exchange of points for data traffic. onCreate reads the points spent and the
 * traffic text from the intent, then initView writes one sentence in which both values are colored
 * red. setTextStytle places the colors by fixed offsets into the text that successMessage builds.
 * The rule link sends a logged-in user to business inquiries with flag 22, posts "flow_success"
 * and closes; otherwise it asks for login first. The exchange button only closes.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import qzyd.speed.bmsh.fragment.BusinessInquiriesActivity;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class ConverResultActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_content,tv_rule;
	private Button tv_exchange;
	private String flowValue;
	private int pointValue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ret_conver_activity);
		// flowValue has to be present, because initView takes its length when it builds the
		// colored text.
		flowValue = getIntent().getStringExtra("flowValue");
		pointValue = getIntent().getIntExtra("pointValue",0);
		initTitle();
		initView();
	}
	
	private void initTitle() {
		setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
		setTitleNameByString("积分兑换流量");
		setRightButtonVisible(View.INVISIBLE);
		
	}
	
	private void initView() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_rule = (TextView) findViewById(R.id.tv_rule);
		tv_exchange= (Button) findViewById(R.id.tv_exchange);
		
		tv_rule.setOnClickListener(this);
		tv_exchange.setOnClickListener(this);
		tv_content.setText(setTextStytle(successMessage().toString(), ("" + pointValue).length(), flowValue.length()));
	}
	
	private StringBuffer successMessage(){
		StringBuffer sb = new StringBuffer();
		sb.append("您已使用");
		sb.append(pointValue);
		sb.append("积分，成功兑换");
		sb.append(flowValue);
		sb.append("流量");
		return sb;
	}
	
	/**
	 * The offsets match successMessage: "您已使用" is 4 characters, so the points span starts at 4,
	 * and "积分，成功兑换" is 7 characters, so the traffic span starts at 4+length1+7. For example, 100
	 * points and "30M" give red spans at 4–7 and 14–17.
	 */
	private SpannableString setTextStytle(String text,int length1,int length2){
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new ForegroundColorSpan(Color.RED), 4, 4+length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.RED),7+length1+4, 7+length1+4+length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_rule:
			// Without a login, the screen stays open behind the login dialog. The event is posted
			// only after the inquiry page has been started.
			if (!PhoneInfoUtils.isLoginSuccess(this)) {
                MainUtils.showLoginDialog(this);
            } else {
            	Intent intent = new Intent(this, BusinessInquiriesActivity.class);
    			intent.putExtra("flag", 22);
    			startActivity(intent);
    			EventBusUtils.post("flow_success");
    			finish();
            }
			break;
		case R.id.tv_exchange:
			finish();
			break;
		default:
			break;
		}
		
	}


}
