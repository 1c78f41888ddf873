/*
 * Hosts the password tabs for changing or resetting a password. onCreate reads from the intent the
 * starting tab, a type, a user id, a phone, a random code and a login flag. It hands them to
 * PwdMainTabLayout and selects the starting tab 50 ms later. It also registers a local receiver
 * for the check-number action, which onDestroy unregisters.
 */
package qzyd.speed.nethelper.password;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.LoginUtils;

/**
 * 密码服务
 */
public class PasswordActivity extends BaseActivity implements PwdMainTabLayout.OnPageChangeListeners{

    public static String TAG = "PasswordActivity";
    private final String CLASS_NAME = "密码服务";
    private Context mContext;
    /**
     * Starting tab index, 1 when the intent lacks position; getPageIndex keeps it in step with the
     * tab shown.
     */
    private int index = 1;
    private PwdMainTabLayout mainTabLayout;
    private int type = 0;
    private String USER_ID_CODE;// 用户id
    private String USER_PHONE;// 用户手机号
    private String RANDOM_CODE;//随机码
    private boolean isGotoLoginPage = false;

    private RelativeLayout rl_top;
    private TabResetPasswordFirst.ResetGetCheckNumReceiver resetReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        index = getIntent().getIntExtra("position", 1);
        type = getIntent().getIntExtra("type", 0);
        USER_ID_CODE = getIntent().getStringExtra(TabResetPasswordFirst.USER_ID_CODE);// 用户id
        USER_PHONE = getIntent().getStringExtra(TabResetPasswordFirst.USER_PHONE);// 用户手机号
        RANDOM_CODE = getIntent().getStringExtra(TabResetPasswordFirst.RANDOM_CODE);//随机码
        isGotoLoginPage = getIntent().getBooleanExtra("isGotoLoginPage", false);
        LogUtils.d(TAG, "index=" + index + ", type=" + type);

        mContext = PasswordActivity.this;
        initView();

        // Registered through LocalBroadcastManager, so it only gets local broadcasts with the
        // get_checknum_random action; onDestroy must unregister this same instance.
        resetReceiver = new TabResetPasswordFirst.ResetGetCheckNumReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.action.get_checknum_random");
        LocalBroadcastManager.getInstance(this).registerReceiver(resetReceiver, mIntentFilter);
        RecordBussiness.addPageRecord("MMFW");
    }

    private void initView() {
        backNull();
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        setRightButtonGone();
        setTitleNameById(R.string.title_password);
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mainTabLayout = (PwdMainTabLayout) findViewById(R.id.mainTab);
        mainTabLayout.setActivity(PasswordActivity.this, type, USER_ID_CODE, USER_PHONE, RANDOM_CODE, isGotoLoginPage);
        mainTabLayout.setOnPageChangeListeners(this);
        // setActivity above has already given the pager its adapter, so the delayed
        // setNowPageIndex moves to a page that exists.
        mHandler.postDelayed(mSetNowPage,50);
    }

    private Handler mHandler = new Handler();
    private Runnable mSetNowPage = new Runnable() {

        @Override
        public void run() {

            mainTabLayout.setNowPageIndex(index);
        }
    };

    @Override
    public void getPageIndex(int index) {
        this.index = index;
    }

    @Override
    protected void onDestroy() {
        LoginUtils.getInstance().unRegisterObserver(this);
        // Unregisters the receiver added in onCreate before the activity is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resetReceiver);
        super.onDestroy();
    }
}
