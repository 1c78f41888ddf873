/*
 * Shows the outcome of a hall appointment and lets the user confirm pickup or cancel it. onCreate
 * reads the hall info, an optional fresh appointment response and an optional error from the
 * intent; titleInit, initView and setView then build the screen. With an error it shows a failure
 * view whose button closes the screen. Otherwise it shows the phone number, time and ID, and
 * enables the confirm button from the stored appointment's can_confirm flag. Confirm and cancel
 * each go through a reusable dialog and then a network request: confirming hands off to
 * BusinessHallOfferResultActivity and closes, while cancelling updates this screen in place.
 */
package qzyd.speed.nethelper.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.BusinessHallInfo;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.NearbyBussinessAppointeCancelRequest;
import qzyd.speed.nethelper.https.request.NearbyBussinessAppointeConfirmRequest;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.NearByBussinessAppointConfirmResponse;
import qzyd.speed.nethelper.https.response.NearByBussinessAppointeOfferResponse;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.DateTurnUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.BannerItemView;

/**
 * 预约取号结果展示界面
 */
public class BusinessHallAppointeResultActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Hall details and any stored appointment, from the "info" extra. The same object is forwarded
     * to BusinessHallOfferResultActivity after a confirm attempt.
     */
    private BusinessHallInfo info;
    private BannerItemView bannerItem_view;
    private LinearLayout data_show_ll;
    private TextView error_info_tv;
    private TextView business_hall_name_tv;
    private TextView rand_id_tv;
    private ImageView appoine_offer_status_iv;
    private TextView  appointe_offer_num;
    private TextView  appointe_offer_time;
    private TextView  appointe_result_tv;
    private Button    confirm_btn;
    private TextView  appoite_offer_cacel_tv;

    /**
     * Each dialog is created on first use and reused, and every open rewrites its title, content
     * and buttons. The request callbacks dismiss them, relying on the dialog that started the
     * request having set these fields.
     */
    DialogNormal dialogNormal;
    DialogNormal dialogNormalcancel;
    /**
     * Pickup window bounds parsed in setView from six-digit time strings: "080000" becomes 80000.
     * Plain int comparison orders these correctly as long as every value has the same digit
     * layout.
     */
    int moringbeintInt;
    int moringEndInt;
    int launchBeginInt;
    int launchEndInt;
    /**
     * Result of a fresh appointment, from the "appointeOfferInfo" extra. It may be null when the
     * screen shows an existing appointment.
     */
    private NearByBussinessAppointeOfferResponse nearByBussinessAppointeOfferResponse;

    /**
     * Set only when the caller passes a non-empty "error" extra, and it switches setView into the
     * failure layout.
     */
    private String errorMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_location_appointe_result_activity);
        // setView and both dialogs use info without a null check, so the caller must supply this
        // extra.
        info = (BusinessHallInfo)getIntent().getSerializableExtra("info");
        nearByBussinessAppointeOfferResponse = (NearByBussinessAppointeOfferResponse)getIntent().getSerializableExtra("appointeOfferInfo");

        if(!TextUtils.isEmpty(getIntent().getStringExtra("error"))){
            errorMsg = getIntent().getStringExtra("error");
        }

        // Order matters here. initView must look up the views and attach this activity as listener
        // before setView fills them and, in the failure case, replaces the confirm button's
        // listener.
        titleInit();
        initView();
        setView();
    }

    private void setView() {
        setAdverView();
        business_hall_name_tv.setText(info.name);

        // Failure state: the cancel link and data block are hidden. The confirm button gets its
        // own listener that only closes the screen, replacing the one attached in initView.
        if(!TextUtils.isEmpty(errorMsg)){
            appoine_offer_status_iv.setImageResource(R.drawable.business_hall_false);
            appointe_result_tv.setText("预约失败");
            confirm_btn.setEnabled(true);
            confirm_btn.setText("重新预约");
            appoite_offer_cacel_tv.setVisibility(View.GONE);
            data_show_ll.setVisibility(View.GONE);
            error_info_tv.setVisibility(View.VISIBLE);
            error_info_tv.setText(errorMsg);
            confirm_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else {
            // The number shown is the logged-in phone number, not a value taken from the
            // appointment.
            appointe_offer_num.setText(PhoneInfoUtils.getLoginPhoneNum(this));

            // The display prefers the stored appointment when it has a readable time, and
            // otherwise the fresh response. With neither, the time and ID fields keep their layout
            // text. The cancel and confirm requests check these two sources in the opposite order.
            if(info.myAppointeOfferInfo != null && !TextUtils.isEmpty(info.myAppointeOfferInfo.appointe_offer_time_cn)){
                appointe_offer_time.setText(info.myAppointeOfferInfo.appointe_offer_time_cn);
                rand_id_tv.setText(info.myAppointeOfferInfo.rand_id);
            }else if(nearByBussinessAppointeOfferResponse!=null){
                appointe_offer_time.setText(DateTurnUtils.upTimeToShowTime(nearByBussinessAppointeOfferResponse.getOffer_time()));
                rand_id_tv.setText(nearByBussinessAppointeOfferResponse.getRand_id());
            }

            //判断取号时间
            if(TextUtils.isEmpty(info.moring_begin_time)){
                // Defaults fill all four bounds only when the morning start is empty. If that one
                // is set, the other three must also be digit strings, or parseInt below throws
                // NumberFormatException.
                info.moring_begin_time = "080000";
                info.moring_end_time = "120000";
                info.launch_begin_time =  "140000";
                info.launch_end_time = "200000";
            }

            moringbeintInt = Integer.parseInt(info.moring_begin_time);
            moringEndInt = Integer.parseInt(info.moring_end_time);
            launchBeginInt =  Integer.parseInt(info.launch_begin_time);
            launchEndInt = Integer.parseInt(info.launch_end_time);
            if(!TextUtils.isEmpty(info.nowTime)){
                String nowTimeShowTime = DateTurnUtils.upDateToShowTime(info.nowTime);
                // The current time in the same digit form is checked against both inclusive
                // windows. 093000 parses to 93000, which lies within 80000..120000, so the button
                // is enabled. 130000 falls between the windows and disables it.
                int nowTimeInt = Integer.parseInt(nowTimeShowTime);
                if((nowTimeInt >= moringbeintInt && nowTimeInt<= moringEndInt) || (nowTimeInt >= launchBeginInt&&nowTimeInt<= launchEndInt)){
                    confirm_btn.setEnabled(true);
                    confirm_btn.setText("确认取号");
                }else {
                    confirm_btn.setEnabled(false);
                    confirm_btn.setText("未到取号时间");
                }
            }

            // This block sets the button in every case, so it overrides the time-window result
            // above. The final state depends only on whether a stored appointment exists and on
            // its can_confirm flag.
            if(info.myAppointeOfferInfo != null){  //已经预约过
                if(info.myAppointeOfferInfo.can_confirm){  //能取号
                    confirm_btn.setEnabled(true);
                    confirm_btn.setText("确认取号");
                }else { //不能取号
                    confirm_btn.setEnabled(false);
                    confirm_btn.setText("未到取号时间");
                }
            }else {
                confirm_btn.setEnabled(false);
                confirm_btn.setText("未到取号时间");
            }
        }
    }

    private void initView() {
        bannerItem_view = (BannerItemView)findViewById(R.id.bannerItem_view);
        data_show_ll = (LinearLayout)findViewById(R.id.data_show_ll);
        error_info_tv = (TextView)findViewById(R.id.error_info_tv);
        business_hall_name_tv = (TextView)findViewById(R.id.business_hall_name);
        rand_id_tv = (TextView)findViewById(R.id.rand_id_tv);
        appoine_offer_status_iv = (ImageView)findViewById(R.id.appoine_offer_status_iv);
        appointe_offer_num = (TextView)findViewById(R.id.appoine_offer_num);
        appointe_offer_time = (TextView)findViewById(R.id.appoine_offer_time);
        appointe_result_tv = (TextView)findViewById(R.id.appointe_result_tv);
        confirm_btn = (Button)findViewById(R.id.confirm_btn);
        appoite_offer_cacel_tv = (TextView)findViewById(R.id.appoite_offer_cancel_tv);

        // Both views are routed to onClick. In the failure state, setView later swaps the confirm
        // button's listener.
        confirm_btn.setOnClickListener(this);
        appoite_offer_cacel_tv.setOnClickListener(this);
    }

    /**
     * 设置广告banner数据
     */
    private void setAdverView(){
        // A null banner list leaves the banner's visibility as the layout sets it, while an empty
        // list hides it.
        if(info.tabItemBannerList!= null){
            if(CommhelperUtil.isEmpty(info.tabItemBannerList)){
                bannerItem_view.setVisibility(View.GONE);
            }else{
                // Each banner entry is copied field by field into a BusinessItem, the item type
                // BannerItemView takes.
                List<BusinessItem> list = new ArrayList<>();
                bannerItem_view.setLocalTion(2);
                bannerItem_view.setBackgroundColor(getResources().getColor(R.color.c3));
                for (int i = 0; i < info.tabItemBannerList.size(); i++) {
                    BusinessItem businessItem = new BusinessItem();
                    businessItem.defaultIcon = info.tabItemBannerList.get(i).iconUrl;
                    businessItem.url = info.tabItemBannerList.get(i).openUrl;
                    businessItem.type = info.tabItemBannerList.get(i).openType;
                    businessItem.iconName = info.tabItemBannerList.get(i).openTitle;
                    businessItem.bannerId = info.tabItemBannerList.get(i).id;
                    businessItem.showType = info.tabItemBannerList.get(i).type;
                    list.add(businessItem);
                }
                // isShowBanner decides from the built list whether anything is shown. Only then is
                // the data loaded, a close action attached that hides the banner, and the view
                // made visible.
                if(!bannerItem_view.isShowBanner(list)){
                    bannerItem_view.setVisibility(View.GONE);
                }else {
                    bannerItem_view.setAdversingData(list,info.bannerRollTime);
                    bannerItem_view.setBannerCanClose(new View.OnClickListener() {  //点击关闭banner
                        @Override
                        public void onClick(View v) {
                            bannerItem_view.setVisibility(View.GONE);
                        }
                    });
                    bannerItem_view.setVisibility(View.VISIBLE);  //显示
                }
            }
        }
    }

    private void titleInit(){

        // The right title button shows text over a transparent icon. Its clicks arrive in onClick
        // as btnTitleRight.
        setRightButtonIcon(R.drawable.transparent);
        setRightButtonTextByStringSize("所有营业厅",14);
        setRightBtnListener(this);
        setRightButtonVisible(View.VISIBLE);

        setTitleNameByString("营业厅取号");
        setLeftBtnListener(this);
    }
    /**
     * 取消预约
     */
    private void cancalAppointe() {
        // The fresh response wins for the rand ID and is paired with the hall's own org_id.
        // Otherwise both IDs come from the stored appointment. With neither source, the request is
        // sent with neither ID set.
        NearbyBussinessAppointeCancelRequest request = new NearbyBussinessAppointeCancelRequest(BusinessHallAppointeResultActivity.this);
        if(nearByBussinessAppointeOfferResponse!= null){
            request.setOrg_id(info.org_id);
            request.setRand_id(nearByBussinessAppointeOfferResponse.getRand_id());
        }else if(info.myAppointeOfferInfo != null){
            request.setOrg_id(info.myAppointeOfferInfo.org_id);
            request.setRand_id(info.myAppointeOfferInfo.rand_id);
        }
        // On success the screen is updated in place rather than closed. The button text becomes
        // 重新预约, which onClick then treats as a request to finish. Both outcomes dismiss the cancel
        // dialog, and a failure also toasts the server message.
        NetmonitorManager.getNearbyBussinessAppointeCancelOffer(request, new RestCallBackLLms<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse) {
                //取消预约信息
                appoine_offer_status_iv.setImageResource(R.drawable.business_hall_true);
                appointe_result_tv.setText("已取消");
                confirm_btn.setText("重新预约");
                confirm_btn.setEnabled(true);
                appoite_offer_cacel_tv.setVisibility(View.GONE);
                //dialog消失
                dialogNormalcancel.dismiss();
            }

            @Override
            public void failure(RestError error) {
                dialogNormalcancel.dismiss();
                ToastUtils.showToastShort(error.msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void confirmQuhao() {
        NearbyBussinessAppointeConfirmRequest request = new NearbyBussinessAppointeConfirmRequest(this);
        // Uses the same ID selection as cancalAppointe: the fresh response first, then the stored
        // appointment.
        if(nearByBussinessAppointeOfferResponse!= null){
            request.setOrg_id(info.org_id);
            request.setRand_id(nearByBussinessAppointeOfferResponse.getRand_id());
        }else if(info.myAppointeOfferInfo != null){
            request.setOrg_id(info.myAppointeOfferInfo.org_id);
            request.setRand_id(info.myAppointeOfferInfo.rand_id);
        }
        // Either outcome opens BusinessHallOfferResultActivity with offer_result true or false,
        // plus the response or error message, and then finishes this screen so back navigation
        // skips it.
        NetmonitorManager.getNearbyBussinessAppointeConfirmOffer(request, new RestCallBackLLms<NearByBussinessAppointConfirmResponse>() {
            @Override
            public void success(NearByBussinessAppointConfirmResponse nearByBussinessAppointConfirmResponse) {
                Intent intent = new Intent(BusinessHallAppointeResultActivity.this, BusinessHallOfferResultActivity.class);
                intent.putExtra("info", info);
                intent.putExtra("offer_result", true);
                intent.putExtra("nearByBussinessAppointConfirmResponse", nearByBussinessAppointConfirmResponse);
                startActivity(intent);
                dialogNormal.dismiss();
                finish();
            }

            @Override
            public void failure(RestError error) {
                Intent intent = new Intent(BusinessHallAppointeResultActivity.this, BusinessHallOfferResultActivity.class);
                intent.putExtra("info", info);
                intent.putExtra("offer_result", false);
                intent.putExtra("error_msg", error.msg);
                startActivity(intent);
                dialogNormal.dismiss();
                finish();
            }
        });
    }


    private void confirmCancelDialog() {
        // Created once, and its content is rebuilt on every call.
        if (dialogNormalcancel ==null)
            dialogNormalcancel = new DialogNormal(this);
        dialogNormalcancel.setTitle("营业厅取号提醒");

        String businessHallName = info.name;
        String content = new String("您将取消【" + businessHallName + "】预约,请确认！");

        // The span colours the hall name. indexOf returns the first occurrence, which normally
        // follows the five-character prefix: a three-character name spans indices 5 to 8, end
        // exclusive.
        int bstart = content.indexOf(businessHallName);
        int bend = bstart + businessHallName.length();

        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_business)), bstart, bend, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        dialogNormalcancel.setContent(ssb, Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        dialogNormalcancel.setLeftBtn("点错了",new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialogNormalcancel.dismiss();
            }});
        // Confirming sends the cancel request. The dialog stays open until the request callback
        // dismisses it.
        dialogNormalcancel.setRightBtn("确认取消",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancalAppointe();
            }
        });

        dialogNormalcancel.show();
    }

    private void confirmDialog() {
        if (dialogNormal ==null)
            dialogNormal = new DialogNormal(this);
        dialogNormal.setTitle("营业厅取号提醒");

        String businessHallName = info.name;
        String content = new String("您已到达【" + businessHallName + "，确认取号？");

        // Same colouring as the cancel dialog. This prefix is also five characters, so the name
        // normally starts at index 5.
        int bstart = content.indexOf(businessHallName);
        int bend = bstart + businessHallName.length();

        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_business)), bstart, bend, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        dialogNormal.setContent(ssb, Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        dialogNormal.setLeftBtn(R.string.cenal,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
            }});
        dialogNormal.setRightBtn(R.string.sure,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until the callback in confirmQuhao dismisses it.
                confirmQuhao();
            }
        });

        dialogNormal.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.leftBtnLayout:
            case R.id.btnTitleLeft:
                finish();
                break;

            case R.id.btnTitleRight:
                // Only when launched with fromOut true does the right button open
                // BusinessHallLocationActivity before closing. Otherwise it just closes this
                // screen.
                if(getIntent().getBooleanExtra("fromOut", false)){//外部跳转进来
                    Intent intent = new Intent(this, BusinessHallLocationActivity.class);
                    startActivity(intent);
                    finish();
                }else
                    finish();
                break;

            case R.id.confirm_btn:
                // The button text works as the state flag. 重新预约 is set after a successful cancel,
                // and a tap then closes the screen. Any other text opens the confirm dialog, which
                // can only happen while the button is enabled.
                if(confirm_btn.getText().toString().equals("重新预约")){
                    finish();
                }else {
                    confirmDialog();
                }
                break;
            case R.id.appoite_offer_cancel_tv:  //取消预约
                // Opens the cancel confirmation, and the cancel request is sent only from that
                // dialog.
                confirmCancelDialog();
                break;
            default:
                break;
        }
    }
}
