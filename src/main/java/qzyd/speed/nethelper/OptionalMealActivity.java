/*
 * Screen for building a custom package. It requests self-help package info, then adds one
 * OptionalControlView for each non-empty list, in the order traffic, voice, SMS and MMS. Choosing
 * an item in a view shows the matching section of ButtomBarView, and a null choice hides it. The
 * loading dialog is shown before the request and dismissed in both callbacks. initView must run
 * before onCreate calls loading.show, because that is where the dialog is created.
 */
package qzyd.speed.nethelper;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.PackageInfo;
import qzyd.speed.nethelper.https.response.SelfHelpPackageInfos;
import qzyd.speed.nethelper.https.response.SelfHelpPackageResponse;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.widget.ButtomBarView;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;
import qzyd.speed.nethelper.widget.OptionalControlView;

public class OptionalMealActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initView; shown while the package request runs.
     */
    private LoadingProgressDialog loading;
    /**
     * Holds the last successful response and is read only by addMelaDetail.
     */
    private SelfHelpPackageInfos selfHelpPackageInfos;
    private LinearLayout ll_content;
    private ButtomBarView buttomBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optional_meal);
        initTitle();
        initView();

        // Would throw if initView had not already created the dialog.
        loading.show();
        NetmonitorManager.querySelfHelpPackageInfos(new RestCallBackLLms<SelfHelpPackageResponse>() {

            @Override
            public void success(SelfHelpPackageResponse response) {
                loading.dismiss();
                // Content is built only when the code is "0000" and the info object is present.
                // Any other response leaves ll_content empty, with no message, after the dialog is
                // dismissed.
                if ("0000".equals(response.returnCode)) {
                    if (response.selfHelpPackageInfos != null) {
                        selfHelpPackageInfos = response.selfHelpPackageInfos;
                        addMelaDetail();
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                loading.dismiss();
                ConnectNetErrorShow.showErrorMsg(OptionalMealActivity.this, error);
            }
        });

    }

    private void initTitle() {
        setLeftBtnListener(this);
        setTitleNameByString("4G自选套餐");
        setRightButtonVisible(View.GONE);
    }

    private void initView() {
        loading = new LoadingProgressDialog(this);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        buttomBarView = (ButtomBarView) findViewById(R.id.bbv_buttom);
    }

    /**
     * Each list is tested with CommhelperUtil.isEmpty, so a null or empty list adds no view. The
     * views are appended, so a second call would add duplicates below the first set. Each view
     * gets its label and its mustChoose flag from the response.
     */
    private void addMelaDetail() {

        if (!CommhelperUtil.isEmpty(selfHelpPackageInfos.flowPackageList)) {
            OptionalControlView flowOption = new OptionalControlView(this);
            flowOption.setOnSelectPackageListener(new OptionalControlView.OnSelectPackageListener() {

                @Override
                public void getPackageInfo(PackageInfo pack) {
                    // A null package means nothing is selected, so the traffic section of the
                    // bottom bar is hidden.
                    if (pack != null) {
                        buttomBarView.showFlowLayout(pack);
                    } else {
                        buttomBarView.goneFlowLayout();
                    }
                }
            });
            flowOption.setListData(selfHelpPackageInfos.flowPackageList,"流量",selfHelpPackageInfos.flowPackage_mustChoose);
            ll_content.addView(flowOption);
        }
        if (!CommhelperUtil.isEmpty(selfHelpPackageInfos.phonePackageList)) {
            OptionalControlView phoneOption = new OptionalControlView(this);
            phoneOption.setOnSelectPackageListener(new OptionalControlView.OnSelectPackageListener() {

                @Override
                public void getPackageInfo(PackageInfo pack) {
                    // Same pattern as above for the voice section.
                    if (pack != null) {
                        buttomBarView.showPhoneLayout(pack);
                    } else {
                        buttomBarView.gonePhoneLayout();
                    }
                }
            });
            phoneOption.setListData(selfHelpPackageInfos.phonePackageList,"语音",selfHelpPackageInfos.phonePackage_mustChoose);
            ll_content.addView(phoneOption);
        }
        if (!CommhelperUtil.isEmpty(selfHelpPackageInfos.smsPackageList)) {
            OptionalControlView smsOption = new OptionalControlView(this);
            smsOption.setOnSelectPackageListener(new OptionalControlView.OnSelectPackageListener() {

                @Override
                public void getPackageInfo(PackageInfo pack) {
                    // Same pattern for the SMS section.
                    if (pack != null) {
                        buttomBarView.showSmsLayout(pack);
                    } else {
                        buttomBarView.goneSmsLayout();

                    }
                }
            });
            smsOption.setListData(selfHelpPackageInfos.smsPackageList,"短信",selfHelpPackageInfos.smsPackage_mustChoose);
            ll_content.addView(smsOption);
        }
        if (!CommhelperUtil.isEmpty(selfHelpPackageInfos.mmsPackageList)) {
            OptionalControlView mmsOption = new OptionalControlView(this);
            mmsOption.setOnSelectPackageListener(new OptionalControlView.OnSelectPackageListener() {

                @Override
                public void getPackageInfo(PackageInfo pack) {
                    // Same pattern for the MMS section.
                    if (pack != null) {
                        buttomBarView.showMmsLayout(pack);
                    } else {
                        buttomBarView.goneMmsLayout();

                    }
                }
            });
            mmsOption.setListData(selfHelpPackageInfos.mmsPackageList,"彩信",selfHelpPackageInfos.mmsPackage_mustChoose);
            ll_content.addView(mmsOption);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both left title ids reach this handler through setLeftBtnListener(this) and close
            // the screen; other clicks are ignored.
            case R.id.leftBtnLayout:
            case R.id.btnTitleLeft:
                finish();
                break;
        }
    }
}
