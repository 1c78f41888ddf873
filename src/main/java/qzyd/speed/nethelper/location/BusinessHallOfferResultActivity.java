/*
 * Shows the outcome of taking a queue number at a service hall. It is built from a hall info
 * object, a success flag and an optional confirmation response, all passed in the launching
 * intent. On success it shows the waiting count, number and code, and polls the hall detail
 * service every 30 seconds. On failure it shows the error text and a retake button that is enabled
 * only inside the hall's opening hours. Each detail response, from polling or pull-to-refresh, is
 * copied into the shared info object. While the status stays 0 or 1 on a success screen the views
 * are redrawn; otherwise polling stops and info is handed to the push result page, which replaces
 * this one.
 */
package qzyd.speed.nethelper.location;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.NearByBussinessAppointConfirmResponse;
import qzyd.speed.nethelper.https.response.NearByBussinessDetailResponse;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateTurnUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.BannerItemView;
import qzyd.speed.nethelper.widget.LoadingView;

/**
 * Description : 营业厅取号成功信息返回页
 */
public class BusinessHallOfferResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Views looked up in initView; they are null until onCreate has called it, so setView and the
     * callbacks must run after that.
     */
    private TextView offer_result_tv, tips, offer_time_tv, waiting_amt_tv,
            offer_number_id_tv, error_tip1, rand_id_tv,business_hall_name;

    private BannerItemView bannerItem_view;   //广告栏
    private ImageView offer_status_iv;
    private Button confirm_btn;
    /**
     * Read from the intent extra with a default of true, so a caller that omits it gets the
     * success layout and polling.
     */
    private boolean offer_result;                  //取号成功的标志

    /**
     * These four hold the morning and afternoon window bounds as plain integers, filled by
     * setConfirm_btn and compared against the converted server time.
     */
    int moringEndInt;
    int moringbeintInt;
    int launchEndInt;
    int launchBeginInt;
    LoadingView loadingView;
    /**
     * Shared state: filled from the intent, then overwritten field by field on every successful
     * detail response, and finally passed on to the push result page.
     */
    private BusinessHallInfo info;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout data_show_ll, offer_time_ll;
    /**
     * Polling handler and its task; both stay null when the page opened in failure mode, which is
     * why every use checks them first.
     */
    private Handler handler;
    private Runnable runable;
    private String error_msg = "";

    private static final int REFRESH_COMPLETE = 1;

    /**
     * Runs on the main thread. A pull-to-refresh posts REFRESH_COMPLETE here, which requests fresh
     * detail and hides the spinner at once rather than waiting for the reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Coordinates are passed as 0.0 because only the hall id is needed to look up
                    // its detail.
                    NetmonitorManager.getNearbyBussinessDetail(info.org_id, 0.0,0.0,mBussinessDetailBack);

                    refreshLayout.setRefreshing(false);
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_location_offer_result_activity);
        loadingView = new LoadingView(this);
        // Info must be read before initView, which shows info.org_name, and before setAdverView,
        // which reads info.tabItemBannerList.
        info = (BusinessHallInfo) getIntent().getSerializableExtra("info");
        offer_result = getIntent().getBooleanExtra("offer_result",true);
        nearByBussinessAppointConfirmResponse = (NearByBussinessAppointConfirmResponse)getIntent().getSerializableExtra("nearByBussinessAppointConfirmResponse");
        titleInit();
        initView();
        setView();
        setAdverView();
        // Only a success screen polls; a failure screen updates only when the user pulls to
        // refresh.
        if(offer_result)
        {
           setHandler();
        }

    }

    /**
     * Shared by the polling task and pull-to-refresh. Both paths end here, so its status check
     * decides whether this page stays or is replaced.
     */
    RestCallBackLLms<NearByBussinessDetailResponse> mBussinessDetailBack = new RestCallBackLLms<NearByBussinessDetailResponse>() {

        @Override
        public void success(NearByBussinessDetailResponse nearByBussinessDetailResponse) {
            // Stops the loading view started by the polling task; on a pull-to-refresh it was
            // never started.
            loadingView.stop();
            if (nearByBussinessDetailResponse.isSuccess()) {
                // Only the first appointment in the list is used. Its fields are written into the
                // existing myAppointeOfferInfo, which setView2 later reads to show the appointed
                // time.
                if(nearByBussinessDetailResponse.appointeList!=null &&
                        nearByBussinessDetailResponse.appointeList.size()>0)
                {
                    info.myAppointeOfferInfo.appointe_offer_time_cn =  nearByBussinessDetailResponse.appointeList.get(0).getOffer_time_cn();
                    info.myAppointeOfferInfo.appointe_offer_time =  nearByBussinessDetailResponse.appointeList.get(0).getOffer_time();
                    info.myAppointeOfferInfo.seq_id =  nearByBussinessDetailResponse.appointeList.get(0).getSeq_id();
                    info.myAppointeOfferInfo.business_hall_name =  nearByBussinessDetailResponse.appointeList.get(0).getName();
                    info.myAppointeOfferInfo.org_id =  nearByBussinessDetailResponse.appointeList.get(0).getOrg_id();
                    info.myAppointeOfferInfo.rand_id =  nearByBussinessDetailResponse.appointeList.get(0).getRand_id();
                    info.myAppointeOfferInfo.can_confirm =  nearByBussinessDetailResponse.appointeList.get(0).isCan_confirm();
                }
               if( nearByBussinessDetailResponse.number_status !=0 )
               {
                   if( nearByBussinessDetailResponse.number_status ==5)
                   {
                   }
               }

                // Copies the whole detail response into info so that setView2, setAdverView data
                // and the push result page all work from the same object.
                info.opened_table = nearByBussinessDetailResponse.opened_table;
                info.number_status = nearByBussinessDetailResponse.number_status;
                info.bannerRollTime = nearByBussinessDetailResponse.bannerRollTime;
                info.tabItemBannerList = nearByBussinessDetailResponse.tabItemBannerList;
                info.rand_id = nearByBussinessDetailResponse.rand_id;
                info.is_go_see = nearByBussinessDetailResponse.is_go_see;
                info.serverNowTimeStr = nearByBussinessDetailResponse.serverNowTimeStr;
                info.business_type = nearByBussinessDetailResponse.business_type;
                info.go_see_icon = nearByBussinessDetailResponse.go_see_icon;
                info.go_see_link = nearByBussinessDetailResponse.go_see_link;
                info.number_status = nearByBussinessDetailResponse.number_status;
                info.go_see_title = nearByBussinessDetailResponse.go_see_title;
                info.moring_begin_time = nearByBussinessDetailResponse.moring_begin_time;
                info.org_name = nearByBussinessDetailResponse.org_name;
                info.name = nearByBussinessDetailResponse.name;
                info.moring_end_time = nearByBussinessDetailResponse.moring_end_time;
                info.launch_begin_time = nearByBussinessDetailResponse.launch_begin_time;
                info.launch_end_time = nearByBussinessDetailResponse.launch_end_time;
                info.nowTime = nearByBussinessDetailResponse.serverNowTimeStr;
                info.waiting_amt = nearByBussinessDetailResponse.waiting_amt;    //排队人数
                info.offer_number_id = nearByBussinessDetailResponse.offer_number_id;
                info.rand_id = nearByBussinessDetailResponse.rand_id;
                info.warm_hint = nearByBussinessDetailResponse.warm_hint;
                info.appoint_status = nearByBussinessDetailResponse.appoint_status;
                info.type = nearByBussinessDetailResponse.type;
                info.is_vip_appointe = nearByBussinessDetailResponse.is_vip_appointe;
               // Statuses 0 and 1 keep the user on this page. Any other status, or any response
               // arriving on a failure screen (possible through pull-to-refresh), leaves this
               // page.
               if(offer_result && (info.number_status == 0 || info.number_status == 1))
                {
                    setView2();
                }else{

                    // Polling must be cancelled before leaving; otherwise the pending 30 second
                    // task would keep firing requests for a page that is finishing.
                    if(handler!=null && runable!=null)
                    {
                        handler.removeCallbacks(runable);
                    }

                    // Maps the queue status to the reminder type used by the push page: -1 or 2
                    // become 3 with an expired-number hint, 3 becomes 2, and 4 becomes 4 with a
                    // finished hint. Other values such as 5 are forwarded with reminded_type left
                    // as it was.
                    if (info.number_status == -1 || info.number_status ==2) {
                        info.warm_hint = "温馨提示：已过号，请【重新取号】，也可现场直接取号，如有疑问，请咨询营业厅内值班人员。";
                        info.reminded_type =3;
                    }else if (info.number_status == 3) {
                        info.reminded_type =2;
                    }else if (info.number_status == 4) {
                        info.warm_hint = "您预约的【示例分部】排号办理业务，现已办结！示例应用祝您生活愉快！";
                        info.reminded_type =4;
                    }

                     Intent intent = new Intent(BusinessHallOfferResultActivity.this,
                            BusinessHallOfferResultPushActivity.class);
                     intent.putExtra("info", info);
                    startActivity(intent);
                    finish();
                }
            } else {
                // The server answered but reported failure; its returnInfo text is shown and the
                // page stays as it is.
                ToastUtils.showToastError(nearByBussinessDetailResponse.returnInfo);
            }
        }

        @Override
        public void failure(RestError error) {
            loadingView.stop();
            ConnectNetErrorShow.showErrorMsg(error);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback cancels the next scheduled run. Nulling handler also stops a run
        // already in progress, because the task reschedules itself only while handler is non-null.
        if(handler!=null)
        {
            if(runable!=null)
            {
                handler.removeCallbacks(runable);
            }
            handler=null;
        }
        if(runable!=null)
        {
            runable = null;
        }
    }

    /**
     * Starts the polling loop. The first post runs immediately, and each run then reposts itself
     * 30000 ms (30 seconds) later, so requests go out at 0 s, 30 s, 60 s and so on until
     * cancelled.
     */
    private void setHandler(){
        handler = new Handler();
        runable = new Runnable() {
            @Override
            public void run() {
                // 在此执行定时操作
                loadingView.start();
                NetmonitorManager.getNearbyBussinessDetail(info.org_id, 0.0,0.0,mBussinessDetailBack);
                if(handler!=null)
                {
                    handler.postDelayed(this, 30000);
                }

            }
        };
        handler.post(runable);
    }

    /**
     * 判断是否要取号
     */
    private void setConfirm_btn() {
        // When the server sent no morning start, default windows of 08:00 to 12:00 and 14:00 to
        // 20:00 are used, in the HHmmss form the parsing below expects.
        if(TextUtils.isEmpty(info.moring_begin_time))
        {
            info.moring_begin_time = "080000";
            info.moring_end_time = "120000";
            info.launch_begin_time = "140000";
            info.launch_end_time ="200000";
        }
        // Integer parsing drops the leading zero, so "080000" becomes 80000. Any non-numeric value
        // here would throw NumberFormatException.
        moringbeintInt = Integer.parseInt(info.moring_begin_time);
        moringEndInt = Integer.parseInt(info.moring_end_time);
        launchBeginInt = Integer.parseInt(info.launch_begin_time);
        launchEndInt = Integer.parseInt(info.launch_end_time);

        confirm_btn.setText("重新取号");
        // With no server time the button keeps its layout state. Otherwise, a converted time of
        // 93000 falls within 80000..120000 and enables the button, while 130000 lies between the
        // two windows and disables it.
        if (!TextUtils.isEmpty(info.nowTime)) {
            String nowTimeShowTime = DateTurnUtils.upDateToShowTime(info.nowTime);
            int nowTimeInt = Integer.parseInt(nowTimeShowTime);

            if ((nowTimeInt >= moringbeintInt && nowTimeInt <= moringEndInt)
                    || (nowTimeInt >= launchBeginInt && nowTimeInt <= launchEndInt)) {
                confirm_btn.setEnabled(true);
            } else {
                confirm_btn.setEnabled(false);
            }
        }
    }


    /**
     * Switches the whole page between the success and failure layouts. The failure branch also
     * sets up the retake button and shows the error_msg extra in two places.
     */
    private void setResultTips(boolean offer_result) {
        if (offer_result) {
            error_tip1.setVisibility(View.GONE);
            data_show_ll.setVisibility(View.VISIBLE);
            offer_status_iv.setImageResource(R.drawable.business_hall_true);
            confirm_btn.setVisibility(View.GONE);
            offer_result_tv.setText("取号成功");
            String str = new String("温馨提示：请注意营业厅叫号，【防止过号】，已经有排号营业厅的用户，不可更换营业厅继续排号；需排号有效时间过后方可再次排号。如需任何协助，请咨询身边的营业厅值班人员！");
            // Finds the bracketed warning phrase in the fixed text so that only those four
            // characters are coloured orange.
            int bstart = str.indexOf("防止过号");
            int bend = bstart + "防止过号".length();

            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_business)), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tips.setText(ssb);
        } else {
            setConfirm_btn();
            error_tip1.setVisibility(View.VISIBLE);
            data_show_ll.setVisibility(View.GONE);
            offer_status_iv.setImageResource(R.drawable.business_hall_false);
            confirm_btn.setVisibility(View.VISIBLE);
            offer_result_tv.setText("取号失败");
            // On failure the message comes from the intent rather than from a response; if the
            // extra is absent, the text views are set to null, which shows as empty.
            error_msg = getIntent().getStringExtra("error_msg");
            tips.setText(error_msg);
            error_tip1.setText(error_msg);
        }
    }

    /**
     * Redraw used after each in-place refresh. Unlike setView, it ignores the confirmation
     * response and reads only info, which success has just updated.
     */
    private void setView2() {
        setResultTips(offer_result);
        if(info!=null)
        {
            waiting_amt_tv.setText(info.waiting_amt);
            offer_number_id_tv.setText( info.offer_number_id);
            rand_id_tv.setText( info.rand_id);
        }

     // The appointed time row appears only for appoint_status 0 with appointment data present; its
     // text is left unchanged when no time was returned.
     if (info!=null && info.appoint_status == 0 && info.myAppointeOfferInfo != null) {
            offer_time_ll.setVisibility(View.VISIBLE);
        if(info.myAppointeOfferInfo!=null && !TextUtils.isEmpty(info.myAppointeOfferInfo.appointe_offer_time)){
            String showTime = DateTurnUtils.upTimeToShowTime(info.myAppointeOfferInfo.appointe_offer_time);
            offer_time_tv.setText(showTime);
        }
        } else {
            offer_time_ll.setVisibility(View.GONE);
        }

    }

    private NearByBussinessAppointConfirmResponse nearByBussinessAppointConfirmResponse;
    /**
     * First draw from the launch extras. A confirmation response, when present, supplies the
     * numbers and the raw offer time; otherwise info supplies them, using the same rules as
     * setView2.
     */
    private void setView() {
        setResultTips(offer_result);
        if(nearByBussinessAppointConfirmResponse!=null)
        {
            waiting_amt_tv.setText(nearByBussinessAppointConfirmResponse.getWaiting_amt());
            offer_number_id_tv.setText( nearByBussinessAppointConfirmResponse.getOffer_number_id());
            rand_id_tv.setText( nearByBussinessAppointConfirmResponse.getRand_id());
            offer_time_ll.setVisibility(View.VISIBLE);
            offer_time_tv.setText(nearByBussinessAppointConfirmResponse.getOffer_time());
        }else {
                if(info!=null)
                {
                    waiting_amt_tv.setText(info.waiting_amt);
                    offer_number_id_tv.setText( info.offer_number_id);
                    rand_id_tv.setText( info.rand_id);
                }

            if (info!=null && info.appoint_status == 0 && info.myAppointeOfferInfo != null) {
                offer_time_ll.setVisibility(View.VISIBLE);
                if(info.myAppointeOfferInfo!=null && !TextUtils.isEmpty(info.myAppointeOfferInfo.appointe_offer_time)){
                    String showTime = DateTurnUtils.upTimeToShowTime(info.myAppointeOfferInfo.appointe_offer_time);
                    offer_time_tv.setText(showTime);
                }
            } else {
                offer_time_ll.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        // Pull-to-refresh does not fetch directly. It posts REFRESH_COMPLETE to mHandler with a
        // 100 ms delay, and the request is made from there.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.common_blue);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 100);
            }
        });

        data_show_ll = (LinearLayout) findViewById(R.id.data_show_ll);
        error_tip1 = (TextView) findViewById(R.id.error_tip1);
        offer_status_iv = (ImageView) findViewById(R.id.offer_status_iv);
        offer_result_tv = (TextView) findViewById(R.id.offer_result_tv);

        //广告控件
        bannerItem_view = (BannerItemView) findViewById(R.id.bannerItem_view);
        waiting_amt_tv = (TextView) findViewById(R.id.waiting_amt_tv);
        offer_number_id_tv = (TextView) findViewById(R.id.offer_number_id_tv);
        rand_id_tv = (TextView) findViewById(R.id.rand_id_tv);

        offer_time_tv = (TextView) findViewById(R.id.offer_time_tv);
        tips = (TextView) findViewById(R.id.tips);

        offer_time_ll = (LinearLayout) findViewById(R.id.offer_time_ll);

        confirm_btn = (Button) findViewById(R.id.confirm_btn);

        business_hall_name = (TextView) findViewById(R.id.business_hall_name);

        // The activity itself handles clicks for the retake button and both title buttons,
        // dispatching them by view id in onClick.
        confirm_btn.setOnClickListener(this);

        if(info!=null && !TextUtils.isEmpty(info.org_name)) {
            business_hall_name.setText(info.org_name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleLeft:
            case R.id.leftBtnLayout:
                finish();
                break;
            // The right title button opens the full hall list only when the fromOut extra is true;
            // otherwise it just closes this page and returns to the previous screen.
            case R.id.btnTitleRight:
                if(getIntent().getBooleanExtra("fromOut",false))
                {
                    Intent intent = new Intent(this,BusinessHallLocationActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    finish();
                }
                break;
            // Retaking a number always goes back to the hall location page and closes this one, so
            // the result page does not stay in the back stack.
            case R.id.confirm_btn:
                Intent intent = new Intent(this,BusinessHallLocationActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    //设置广告栏
    private void setAdverView() {
        // The banner stays hidden when info has no banner items, or when isShowBanner rejects the
        // mapped list. The close control hides it only for the life of this page.
        if (CommhelperUtil.isEmpty(info.tabItemBannerList)) {
            bannerItem_view.setVisibility(View.GONE);
        } else {
            List<BusinessItem> list = new ArrayList<>();
            bannerItem_view.setLocalTion(1);
            bannerItem_view.setBackgroundColor(getResources().getColor(R.color.c3));
            // Each server banner entry is copied field by field into a BusinessItem, the type the
            // banner view consumes, keeping the list order.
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
            if (!bannerItem_view.isShowBanner(list)) {
                bannerItem_view.setVisibility(View.GONE);
            } else {
                bannerItem_view.setAdversingData(list, info.bannerRollTime);
                bannerItem_view.setBannerCanClose(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerItem_view.setVisibility(View.GONE);
                    }
                });
                bannerItem_view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Configures the shared title bar from BaseActivity: the right button shows text on a
     * transparent icon, and both title buttons route to onClick.
     */
    private void titleInit() {
        setRightButtonIcon(R.drawable.transparent);
        setRightButtonTextByStringSize("所有营业厅",14);
        setRightBtnListener(this);
        setRightButtonVisible(View.VISIBLE);
        setTitleNameByString("营业厅取号");
        setLeftBtnListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
