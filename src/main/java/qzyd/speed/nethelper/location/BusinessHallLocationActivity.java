/*
 * Shows service halls on an AMap 2D map and drives queue-number and appointment requests for the
 * hall the user selects. Location fixes, the city picker and the recenter button lead to either a
 * nearby query or a city query. Both results go through addMarkersToMap, which redraws every
 * marker, chooses one default hall and clicks it. clickMarker stores that hall in clickMarkerInfo
 * and requests its detail, and the detail callbacks copy the reply into the same object and
 * refresh the bottom panel. Panel and dialog actions come back through callBackListener by integer
 * code, and a status of 0 or 5 starts a timed poll that onDestroy cancels.
 */
package qzyd.speed.nethelper.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qzyd.speed.bmsh.activities.my.CommonSettingActivity;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.AppUtils;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.PopupBussinessCityListAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BusinessHallInfo;
import qzyd.speed.nethelper.beans.NumWaitQrCodeInfo;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.common.PermissionCameraActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.dialog.DialogWaitConfirm;
import qzyd.speed.nethelper.dialog.DialogWaitResult;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.NearbyBussinessAppointeOfferRequest;
import qzyd.speed.nethelper.https.response.Get_UserStar_Response;
import qzyd.speed.nethelper.https.response.NearByBussinessAppointeOfferResponse;
import qzyd.speed.nethelper.https.response.NearByBussinessDetailResponse;
import qzyd.speed.nethelper.https.response.NearByBussinessLocationResponse;
import qzyd.speed.nethelper.layout.NearByBussinessLayout;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MapUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingView;

/**
 * Registers itself as the map's location source and marker-click handler and as the location
 * client's listener, so map events, fixes and button taps all land in methods of this one activity
 * and share its fields.
 */
public class BusinessHallLocationActivity extends BaseActivity implements AMapLocationListener, LocationSource, View.OnClickListener, AMap.OnMarkerClickListener {
    private static final String TAG = "BusinessHallLocationActivity";
    private Context mContext = this;
    private View searchBtn;

    private EditText inputName;

    /**
     * Hall list from the latest nearby or city query. addMarkersToMap, clickMarker and
     * locateDefaultHall iterate it, so it must be non-null before they run. A name search does not
     * replace it; search hits feed the suggestion popup, and a picked hit is matched against this
     * list by org_id.
     */
    private ArrayList<BusinessHallInfo> businessHalls;

    private AMap aMap;
    private MapView mapView;
    private LinearLayout ll_bottom;

    /**
     * Bottom panel for the selected hall, built once in onCreate with callBackListener so its
     * buttons report back by action code; each successful detail reply refills it and re-adds it
     * to ll_bottom.
     */
    private NearByBussinessLayout nearBhInfoLayout;
    /**
     * Created lazily in activate and destroyed and set to null in deactivate, so code that reads
     * it checks for null and falls back to nowLocation.
     */
    private AMapLocationClient mlocationClient;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    private View popupView;
    private PopupWindow popupWindow;
    /**
     * Most recent device fix. queryLocalNearby, addLocateMark and clickMarker refresh it from the
     * client's last known location; queryLocalNearby sends nothing while it is null, and
     * onLocationChanged starts a hall load only while it is still null.
     */
    private Location nowLocation = null;
    private DialogNormal dialogNormal;
    /**
     * Markers from the last addMarkersToMap, cleared and refilled there; each hall's markId holds
     * the id of its marker in this list, which is how the search popup finds the marker to click.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    /**
     * User star level: seeded from cached preferences by getUserLevel, then replaced by star_level
     * from every detail reply, including unsuccessful ones. Passed to the panel and to the confirm
     * dialog.
     */
    private int startlevel = 0;

    /**
     * Queue type sent by offer(); showDialogWaitConfirm overwrites it with its argument, 1 when
     * the panel asks through GET_WAIT and 2 when the confirm dialog follows a scanned hall's
     * detail.
     */
    private int offer_type = 1;
    /**
     * Selected hall. It is the same object as its entry in businessHalls, so detail callbacks
     * updating it also update the list, and it is what the result pages receive. Every action in
     * callBackListener, plus offer and appointeOffer, reads it directly and so expects a marker to
     * have been selected first.
     */
    private BusinessHallInfo clickMarkerInfo = null;
    private LoadingView loadingView;
    /**
     * Scanned or passed-in queue info. While set, addMarkersToMap makes its hall the default and
     * the detail callbacks reload that hall's city; addMarkersToMap clears it after handing its
     * org_id to mLastOrgId.
     */
    private NumWaitQrCodeInfo mWaitInfo;
    /**
     * Distance text to the mWaitInfo hall, recorded while markers are drawn.
     */
    private String mDistance;
    /**
     * Poll timer built by setHandler. onDestroy removes runable1 and nulls both, and the runnable
     * re-posts itself only while handler1 is non-null.
     */
    private Handler handler1;
    private Runnable runable1;
    private LinearLayout llCity;
    private ImageView ivCity;
    private TextView tvCity;
    private View cityPopupView;
    private PopupWindow cityPopupWindow;
    /**
     * Shown city, used for city queries and for choosing the default hall. cityCodeLocal follows
     * the device's fix and cityCodeUser comes from the phone number; all three start at 591 until
     * overwritten.
     */
    private int cityCode = 591;
    private int cityCodeLocal = 591;
    private int cityCodeUser = 591;
    /**
     * Used by disMissCityPopWindow to re-attach the city button's listener after a short pause.
     */
    private Handler mHandler = new Handler();
    /**
     * Non-empty while a scanned hall is being resolved: the next successful detail reply then
     * switches city or opens the confirm dialog instead of filling the panel, and resets it to an
     * empty string.
     */
    private String mLastOrgId;
    /**
     * Keeps showLocationPermission from appearing more than once per activity instance; nothing
     * resets it.
     */
    private boolean showAlert = false;

    /**
     * Latest hall-list response; getMyView reads its icon URLs, so both callers assign it before
     * calling addMarkersToMap.
     */
    private NearByBussinessLocationResponse icon_response;
    /**
     * Action codes passed to callBackListener.doWork by the panel and the dialogs.
     */
    public static final int GET_WAIT = 1;
    public static final int GET_WAIT_FINISH = 2;
    public static final int GO_HERE = 3;
    public static final int OFFER = 4;
    public static final int APPOINTE_OFFER = 5;
    public static final int MY_APPOINTE_OFFER = 6;
    public static final int MY_OFFER = 7;
    /**
     * Copied from nowLocation in queryLocalNearby and sent with detail requests; they stay 0.0
     * until that method has run with a fix.
     */
    private double latitude, longitude;
    /**
     * True while a GET_WAIT_FINISH refresh is pending; the detail callbacks pass its negation to
     * setWaitInfo and reset it after drawing.
     */
    private boolean isRefresh = false;
    /**
     * Marks a pending city query: nearbyBussinessHall then treats the result as the new hall list
     * instead of search suggestions, and addMarkersToMap lets a main hall become the default.
     * Cleared after the markers are drawn.
     */
    private boolean isCityChange = false;
    private boolean isLocateBack = false; // 是否为点击定位回来的
    /**
     * Set when the intent supplies cityId; the first usable fix then keeps that city instead of
     * adopting the fix's city, and clears the flag.
     */
    private boolean isPush = false;
    /**
     * Cleared in onDestroy so a late GET_WAIT_FINISH does not start a request.
     */
    private boolean isRun = true;
    /**
     * Code to display name for the picker cities, filled in initCityCode and also handed to the
     * city list adapter; a code not present yields null.
     */
    private HashMap<Integer, String> mapCityCode = new HashMap<Integer, String>();
    /**
     * Dispatcher for panel and dialog actions. The tests are separate ifs, but each code matches
     * one branch, and every branch depends on clickMarkerInfo.
     */
    private ICallBackListener callBackListener = new ICallBackListener() {
        @Override
        public void doWork(int index, Object object) {
            if (index == GET_WAIT)
                showDialogWaitConfirm(1);
            if (index == GET_WAIT_FINISH) {
                if (!isRun) {
                    return;
                }
                // Refresh after finishing: sets isRefresh so the redrawn panel gets false as
                // setWaitInfo's last argument, and sends the stored coordinates with the request.
                loadingView.start();
                isRefresh = true;
                NetmonitorManager.getNearbyBussinessDetail(clickMarkerInfo.org_id, latitude, longitude,
                        mBussinessDetailBack);
            }
            if (index == GO_HERE) {
                Intent intent = new Intent(BusinessHallLocationActivity.this, BusinessHallGoHereActivity.class);
                intent.putExtra("LLMS_DATA", clickMarkerInfo);
                startActivity(intent);
            }

            if (index == OFFER) {
                offer();
            }
            if (index == APPOINTE_OFFER) {

                appointeOffer(object);
            }
            if (index == MY_APPOINTE_OFFER) {
                Intent intent = new Intent(BusinessHallLocationActivity.this, BusinessHallAppointeResultActivity.class);
                intent.putExtra("info", clickMarkerInfo);
                startActivity(intent);
            }
            if (index == MY_OFFER) {
                Intent intent = new Intent(BusinessHallLocationActivity.this, BusinessHallOfferResultActivity.class);
                // Derives the result page's hint and reminded_type from the stored number_status,
                // writing both into the shared hall object: 2 gives type 3, 3 gives type 2, 4
                // gives type 4 with an empty hint, and any other value gives type 1. For example
                // status 3 opens the page with reminded_type 2.
                switch (clickMarkerInfo.number_status) {
                    case 2:
                        clickMarkerInfo.warm_hint = "温馨提示：已过号，请【重新取号】，也可现场直接取号，如有疑问，请咨询营业厅内值班人员。";
                        clickMarkerInfo.reminded_type = 3;
                        break;
                    case 3:
                        clickMarkerInfo.warm_hint = "温馨提示：已到号，请尽快到窗口办理，【防止过号】，如不找不到办理窗口，请咨询营业厅内值班人员。";
                        clickMarkerInfo.reminded_type = 2;
                        break;
                    case 4:
                        clickMarkerInfo.warm_hint = "";
                        clickMarkerInfo.reminded_type = 4;
                        break;
                    default:
                        clickMarkerInfo.warm_hint = "温馨提示：请注意营业厅叫号，【防止过号】，已经有排号营业厅的用户，不可更换营业厅继续排号；需排号有效时间过后方可再次排号。如需任何协助，请咨询身边的营业厅值班人员！";
                        clickMarkerInfo.reminded_type = 1;
                        break;
                }
                intent.putExtra("info", clickMarkerInfo);
                startActivity(intent);
            }
        }
    };

    /**
     * Books an appointment at the selected hall. object is cast to String and used as the offer
     * time, so the caller must pass a String. Either outcome opens the appointment result page:
     * success first copies name, rand_id and offer_number_id into clickMarkerInfo and attaches the
     * reply, failure attaches the error message.
     */
    private void appointeOffer(Object object) {
        String orderShow = (String) object;
        NearbyBussinessAppointeOfferRequest request = new NearbyBussinessAppointeOfferRequest(mContext);
        request.setOrg_id(clickMarkerInfo.org_id);
        request.setType(clickMarkerInfo.type);
        // Business type is fixed at 1 here, unlike offer(), which sends the hall's own
        // business_type.
        request.setBusiness_type(1);
        request.setOffer_time(orderShow);
        NetmonitorManager.getNearbyBussinessAppointeOffer(request, (new RestCallBackLLms<NearByBussinessAppointeOfferResponse>() {
            @Override
            public void success(NearByBussinessAppointeOfferResponse nearByBussinessAppointeOfferResponse) {
                clickMarkerInfo.name = nearByBussinessAppointeOfferResponse.getName();
                clickMarkerInfo.rand_id = nearByBussinessAppointeOfferResponse.getRand_id();
                clickMarkerInfo.offer_number_id = nearByBussinessAppointeOfferResponse.getOffer_number_id();
                Intent intent = new Intent(BusinessHallLocationActivity.this, BusinessHallAppointeResultActivity.class);
                intent.putExtra("info", clickMarkerInfo);
                intent.putExtra("appointeOfferInfo", nearByBussinessAppointeOfferResponse);
                startActivity(intent);
            }

            @Override
            public void failure(RestError restError) {
                Intent intent = new Intent(BusinessHallLocationActivity.this, BusinessHallAppointeResultActivity.class);
                intent.putExtra("info", clickMarkerInfo);
                intent.putExtra("error", restError.msg);
                startActivity(intent);
            }
        }));
    }

    /**
     * Requests a queue number of offer_type for the selected hall, showing the spinner until a
     * reply. A successful result updates the panel and clickMarkerInfo and opens the result page
     * with offer_result true; a reply marked unsuccessful shows returnInfo in a dialog; a null
     * reply just stops the spinner. Called from the OFFER action and after the scan page returns
     * result code 1.
     */
    private void offer() {
        loadingView.start();
        NetmonitorManager.getNearbyBussinessOfferNum(clickMarkerInfo.business_type, clickMarkerInfo.org_id,
                offer_type, new RestCallBackLLms<NearByBussinessDetailResponse>() {
                    @Override
                    public void success(NearByBussinessDetailResponse data) {
                        loadingView.stop();
                        if (data != null) {
                            if (data.isSuccess()) {
                                nearBhInfoLayout.initWaitInfo(data, data.isVip);
                                clickMarkerInfo.name = data.name;
                                clickMarkerInfo.rand_id = data.rand_id;
                                clickMarkerInfo.waiting_amt = data.waiting_amt;
                                clickMarkerInfo.offer_number_id = data.offer_number_id;
                                Intent intent = new Intent(BusinessHallLocationActivity.this,
                                        BusinessHallOfferResultActivity.class);
                                intent.putExtra("info", clickMarkerInfo);
                                intent.putExtra("offer_result", true);
                                startActivity(intent);
                            } else {
                                showHintDailog(data.returnInfo);
                            }
                        }
                    }

                    @Override
                    public void failure(RestError restError) {
                        if (loadingView != null) {
                            loadingView.stop();
                        }
                        // With number_status 5 the error stays on this screen as a dialog; any
                        // other status opens the result page with offer_result false and the
                        // message.
                        if (clickMarkerInfo.number_status == 5){
                            showHintDailog(restError.msg);
                        } else {
                            Intent intent = new Intent(BusinessHallLocationActivity.this, BusinessHallOfferResultActivity.class);
                            intent.putExtra("info", clickMarkerInfo);
                            intent.putExtra("offer_result", false);
                            intent.putExtra("error_msg", restError.msg);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * One DialogNormal is reused across calls. Confirming opens the system location settings with
     * request code 111; cancelling only dismisses. The dialog stays open while settings are shown,
     * and onActivityResult closes it once checkGPS passes.
     */
    private void openGPSDialog() {
        if (dialogNormal == null) {
            dialogNormal = new DialogNormal(this);
        }
        dialogNormal.setTitle("温馨提示");
        dialogNormal.setContent("您的定位服务未开启，请开启GPS？", Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        dialogNormal.setLeftBtn(R.string.cenal, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogNormal.dismiss();

            }
        });
        dialogNormal.setRightBtn(R.string.sure, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 111);
            }
        });

        dialogNormal.show();
    }

    /**
     * True only when location services are on and coarse location permission is held. Services off
     * shows the settings dialog and returns false; a missing permission returns false without any
     * prompt.
     */
    private boolean checkGPS() {
        if (AppUtils.checkGPS(mContext)) {
            return XXPermissions.isHasPermission(this, "android.permission.ACCESS_COARSE_LOCATION") ? true : false;
        } else {
            openGPSDialog();
            return false;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bussiness_location_layout_activity);
        // Order matters: titleInit reads the cityId and wait_info extras before any query,
        // mapView.onCreate must run before initMap calls getMap, and tvCity must be found before
        // initCityCode sets its text.
        titleInit();
        mapView = (MapView) findViewById(R.id.map);// 获取地图控件
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        loadingView = new LoadingView(this);
        showTipNoitfy();
        getUserLevel();
        initMap();

        llCity = findViewById(R.id.llCity);
        tvCity = findViewById(R.id.tvCity);
        ivCity = findViewById(R.id.ivCity);
        llCity.setOnClickListener(this);

        initCityCode();

        searchBtn = findViewById(R.id.searchBtn);
        inputName = (EditText) findViewById(R.id.inputName);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = inputName.getText().toString();
                // Blank input sends nothing. The query carries both the shown and the local city,
                // and nearbyBussinessHall shows the hits as a suggestion popup unless a city query
                // is still pending.
                if (!TextUtils.isEmpty(input))
                    NetmonitorManager.queryNearbyBussinessQuery(input, cityCode, cityCodeLocal, nearbyBussinessHall);

            }
        });

        ll_bottom = (LinearLayout) findViewById(R.id.bottomLayout);
        nearBhInfoLayout = new NearByBussinessLayout(BusinessHallLocationActivity.this, callBackListener);
        // The returned flag is not used here; the call matters for showing the settings dialog
        // when services are off.
        checkGPS();
    }

    /**
     * Builds the poll once per activity: later calls do nothing while runable1 exists. The first
     * run comes 60 seconds after setup and each run re-posts itself 30 seconds later, so runs land
     * at 60, 90, 120 seconds and so on.
     */
    private void setHandler() {
        if (handler1 == null) handler1 = new Handler();
        if (clickMarkerInfo != null) {
            if (runable1 == null && handler1 != null) {
                runable1 = new Runnable() {
                    @Override
                    public void run() {
                        //使用新请求刷新
                        loadingView.start();
                        // Reads clickMarkerInfo at run time, so it polls whichever hall is
                        // selected then, not the one that started the poll. Zero coordinates are
                        // sent, and replies go to mBussinessDetailBack2, which can stop the loop.
                        NetmonitorManager.getNearbyBussinessDetail(clickMarkerInfo.org_id, 0, 0,
                                mBussinessDetailBack2);
                        if (handler1 != null)
                            handler1.postDelayed(this, 30 * 1000);
                    }
                };
                handler1.postDelayed(runable1, 60 * 1000);
            }
        }
    }

    private void titleInit() {
        setRightButtonIcon(R.drawable.transparent);
        setRightButtonTextByStringSize("扫码排号", 14);
        setRightButtonVisible(View.VISIBLE);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            setTitleNameByString(getIntent().getStringExtra("name"));
        } else {
            setTitleNameByString("营业厅排队");
        }
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessHallLocationActivity.this, PermissionCameraActivity.class);

                intent.putExtra("from", 61);
                intent.putExtra("titileName", "扫码排号");
                // Request code 1: onActivityResult treats result code 1 as a request to take a
                // number, and RESULT_OK with LLMS_DATA as scanned hall info.
                startActivityForResult(intent, 1);
            }
        });
        Button btnRight = (Button) findViewById(R.id.btnTitleRight);
        btnRight.setPadding(0, Utils.dip2px(this, 2), 0, 0);
        // Queue info passed by the caller becomes mWaitInfo, which makes its hall the default once
        // the first hall list arrives.
        Serializable serial = getIntent().getSerializableExtra("wait_info");
        if (serial != null) {
            mWaitInfo = (NumWaitQrCodeInfo) serial;
        }
        String cityId = getIntent().getStringExtra("cityId");
        LogUtils.d(TAG, "cityId=" + cityId);
        if (!TextUtils.isEmpty(cityId)) {
            // parseInt throws on a non-numeric cityId. isPush keeps this city when the first fix
            // arrives.
            cityCode = Integer.parseInt(cityId);
            isPush = true;
        }
    }

    private void initMap() {
        if (aMap == null) {
            // The map object is fetched once; repeated calls, such as after a permission grant,
            // rerun setUpMap and rebind the buttons.
            aMap = mapView.getMap();
        }
        setUpMap();
        findViewById(R.id.zoom_in).setOnClickListener(this);
        findViewById(R.id.zoom_out).setOnClickListener(this);
        findViewById(R.id.get_location).setOnClickListener(this);
    }

    private void getUserLevel() {
        // Reads the cached star-level JSON; an empty value leaves startlevel at 0.
        String userStar = ShareManager.getValue(App.context, Constant.USER_STAR_VALUE);
        if (!TextUtils.isEmpty(userStar)) {
            Get_UserStar_Response get_userStar_response = JSON.parseObject(userStar, Get_UserStar_Response.class);

            // A null or non-numeric star_level throws inside the try and is only logged, leaving
            // startlevel at its previous value.
            try {
                int level = Integer.valueOf(get_userStar_response.star_level);
                startlevel = level;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initCityCode() {
        mapCityCode.put(591, "福州");
        mapCityCode.put(592, "厦门");
        mapCityCode.put(593, "宁德");
        mapCityCode.put(594, "莆田");
        mapCityCode.put(595, "泉州");
        mapCityCode.put(596, "漳州");
        mapCityCode.put(597, "龙岩");
        mapCityCode.put(598, "三明");
        mapCityCode.put(599, "南平");

        // Labels the picker with the city of the phone number; a code outside 591 to 599 makes get
        // return null.
        cityCodeUser = PhoneInfoUtils.getTelCityCodeXml(App.context);
        tvCity.setText(mapCityCode.get(cityCodeUser));


    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Starts at zoom 16, the same level locateDefaultHall uses.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        // 设置定位监听
        aMap.setLocationSource(this);
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器

        // The own-position icon is built from the same view that addLocateMark uses for its
        // marker.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(getNowPositionView()));// 设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置缩放按钮是否显示

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Each return to this screen, for example from a result page, re-requests the selected
        // hall's detail so the panel shows changes made there.
        if (clickMarkerInfo != null && !TextUtils.isEmpty(clickMarkerInfo.org_id)) {
            NetmonitorManager.getNearbyBussinessDetail(clickMarkerInfo.org_id, latitude, longitude,
                    mBussinessDetailBack);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location stops while paused; deactivate destroys the client, and activate builds a fresh
        // one when AMap calls it again.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // isRun blocks GET_WAIT_FINISH; removing runable1 cancels a scheduled poll, and the null
        // handler keeps a run already in progress from re-posting.
        isRun = false;
        if (handler1 != null) {
            // 停止轮询刷新
            handler1.removeCallbacks(runable1);
            handler1 = null;
        }
        if (runable1 != null)
            runable1 = null;
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan page answered with result code 1: take a number at the selected hall.
        if (requestCode == 1 && resultCode == 1) {
            offer();
        }
        // Back from location settings: close the prompt once services and permission are in place;
        // otherwise it stays open.
        if (requestCode == 111) {
            if (dialogNormal != null && checkGPS()) {
                dialogNormal.dismiss();
            }
        }
        // Any other request returning RESULT_OK may carry scanned hall info. Storing it in
        // mWaitInfo and mLastOrgId starts a two-step flow: the first detail reply reloads the
        // hall's city, addMarkersToMap selects the hall and asks again, and the second reply opens
        // the confirm dialog as type 2.
        if (requestCode != 111 && resultCode == RESULT_OK) {
            Serializable object = data.getSerializableExtra("LLMS_DATA");
            if (object != null) {
                if (object instanceof NumWaitQrCodeInfo) {
                    mWaitInfo = (NumWaitQrCodeInfo) object;
                    loadingView.start();
                    mLastOrgId = mWaitInfo.org_id;

                    NetmonitorManager.getNearbyBussinessDetail(mWaitInfo.org_id, latitude, longitude,
                            mBussinessDetailBack);


                }
            }
        }
    }

    private void locateDefaultHall() {
        // Skipped while scanned info is pending. Every hall flagged isMain moves the camera, so
        // with several the last one in the list wins; coordinates are parsed from strings.
        if (mWaitInfo == null) {
            for (BusinessHallInfo info :
                    businessHalls) {
                if (info.isMain) {
                    LatLng pos = new LatLng(Double.parseDouble(info.latitude),
                            Double.parseDouble(info.longitude));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(pos));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
                }
            }
        }
    }

    // 根据输入条件或城市查询
    RestCallBackLLms<NearByBussinessLocationResponse> nearbyBussinessHall = new RestCallBackLLms<NearByBussinessLocationResponse>() {
        // City queries replace businessHalls and icon_response, center on the main hall and
        // rebuild markers, clearing isCityChange only afterwards because addMarkersToMap reads it.
        // Name searches leave the map as is, close any open popup and keyboard, then list the hits
        // in a new popup. An unsuccessful reply just closes the popup.
        public void success(NearByBussinessLocationResponse response) {
            loadingView.stop();
            if (response.isSuccess()) {
                if (isCityChange) {
                    businessHalls = response.businessHalls;
                    icon_response = response;
                    locateDefaultHall();
                    addMarkersToMap();
                    isCityChange = false;
                } else {
                    disMissPopWindow();
                    setDisappear();
                    showPopupWindow(response.businessHalls);
                }
            } else {
                disMissPopWindow();
                setDisappear();
            }
        }

        public void failure(RestError restError) {
            if (loadingView != null) {
                loadingView.stop();
            }
            ConnectNetErrorShow.showErrorMsg(restError);
        }
    };

    /**
     * Loads halls near the device: prefers the client's last known fix, copies it into latitude
     * and longitude, and replaces businessHalls and icon_response with the results before
     * redrawing. With no fix nothing is requested and nothing is shown. isCityChange is not set,
     * so the default hall is chosen by isMin.
     */
    private void queryLocalNearby() {
        if (mlocationClient != null) {
            Location location = mlocationClient.getLastKnownLocation();
            if (location != null) {
                nowLocation = location;
            }
        }

        if (nowLocation != null) {
            loadingView.setTipMsg("正在加载中...");
            loadingView.start();
            latitude = nowLocation.getLatitude();
            longitude = nowLocation.getLongitude();
            // Longitude is passed before latitude in this call.
            NetmonitorManager.getNearbyBussinessNearBy(longitude, latitude, new RestCallBackLLms<NearByBussinessLocationResponse>() {

                @Override
                public void success(NearByBussinessLocationResponse data) {
                    loadingView.stop();
                    if (data != null) {
                        if (data.isSuccess()) {
                            businessHalls = data.businessHalls;
                            icon_response = data;
                            addMarkersToMap();
                        } else {
                            ToastUtils.showToastError(data.returnInfo);
                        }
                    }
                }

                @Override
                public void failure(RestError restError) {
                    if (loadingView != null) {
                        loadingView.stop();
                    }
                    ToastUtils.showToastShort(restError.msg);
                }
            });
        }
    }

    //营业厅排队
    RestCallBackLLms<NearByBussinessDetailResponse> mBussinessDetailBack2 = new RestCallBackLLms<NearByBussinessDetailResponse>() {

        // Poll reply. Unlike mBussinessDetailBack it stops the loop when the stored number_status
        // is negative, reading the value left by the previous reply before this one is copied in;
        // it does not start a poll and also copies appoint_days. The scanned-hall and panel
        // branches otherwise match.
        public void success(NearByBussinessDetailResponse response) {
            loadingView.stop();
            startlevel = response.star_level;
            if (response.isSuccess()) {
                if (clickMarkerInfo.number_status < 0)
                    handler1.removeCallbacks(runable1);
                if (!TextUtils.isEmpty(mLastOrgId)) {
                    cityCode = response.city_code;
                    tvCity.setText(mapCityCode.get(cityCode));
                    if (mWaitInfo != null) {
                        if (cityCode == cityCodeLocal)
                            queryLocalNearby();
                        else {
                            isCityChange = true;
                            loadingView.setTipMsg("正在加载中...");
                            loadingView.start();
                            NetmonitorManager.queryNearbyBussinessQuery("", cityCode, cityCodeLocal, nearbyBussinessHall);
                        }
                    } else
                        showDialogWaitConfirm(2);
                    mLastOrgId = "";
                } else {
                    if (clickMarkerInfo != null) {
                        if (response.appointeList != null && response.appointeList.size() > 0) {
                            clickMarkerInfo.myAppointeOfferInfo.appointe_offer_time_cn = response.appointeList.get(0).getOffer_time_cn();
                            clickMarkerInfo.myAppointeOfferInfo.appointe_offer_time = response.appointeList.get(0).getOffer_time();
                            clickMarkerInfo.myAppointeOfferInfo.seq_id = response.appointeList.get(0).getSeq_id();
                            clickMarkerInfo.myAppointeOfferInfo.business_hall_name = response.appointeList.get(0).getName();
                            clickMarkerInfo.myAppointeOfferInfo.org_id = response.appointeList.get(0).getOrg_id();
                            clickMarkerInfo.myAppointeOfferInfo.rand_id = response.appointeList.get(0).getRand_id();
                            clickMarkerInfo.myAppointeOfferInfo.can_confirm = response.appointeList.get(0).isCan_confirm();
                        }
                        if (response.number_status != 0 && response.number_status == 5) {
                        }
                        clickMarkerInfo.appoint_days = response.appoint_days;
                        clickMarkerInfo.opened_table = response.opened_table;
                        clickMarkerInfo.number_status = response.number_status;
                        clickMarkerInfo.bannerRollTime = response.bannerRollTime;
                        clickMarkerInfo.tabItemBannerList = response.tabItemBannerList;
                        clickMarkerInfo.rand_id = response.rand_id;
                        clickMarkerInfo.is_go_see = response.is_go_see;
                        clickMarkerInfo.serverNowTimeStr = response.serverNowTimeStr;
                        clickMarkerInfo.business_type = response.business_type;

                        clickMarkerInfo.go_see_icon = response.go_see_icon;
                        clickMarkerInfo.go_see_link = response.go_see_link;
                        clickMarkerInfo.number_status = response.number_status;
                        clickMarkerInfo.go_see_title = response.go_see_title;
                        clickMarkerInfo.moring_begin_time = response.moring_begin_time;
                        clickMarkerInfo.org_name = response.org_name;
                        clickMarkerInfo.name = response.name;
                        clickMarkerInfo.moring_end_time = response.moring_end_time;
                        clickMarkerInfo.launch_begin_time = response.launch_begin_time;
                        clickMarkerInfo.launch_end_time = response.launch_end_time;
                        clickMarkerInfo.nowTime = response.serverNowTimeStr;

                        clickMarkerInfo.waiting_amt = response.waiting_amt;
                        clickMarkerInfo.offer_number_id = response.offer_number_id;
                        clickMarkerInfo.rand_id = response.rand_id;
                        clickMarkerInfo.warm_hint = response.warm_hint;
                        clickMarkerInfo.isMin = response.isMin;
                        clickMarkerInfo.appoint_status = response.appoint_status;
                        clickMarkerInfo.type = response.type;
                        clickMarkerInfo.is_vip_appointe = response.is_vip_appointe;
                        nearBhInfoLayout.setBussinessInfo(clickMarkerInfo);
                        nearBhInfoLayout.setWaitInfo(response, startlevel, !isRefresh);
                        isRefresh = false;
                        ll_bottom.removeAllViews();
                        ll_bottom.addView(nearBhInfoLayout);
                    }
                }
            } else {
                ToastUtils.showToastError(response.returnInfo);
            }
        }

        public void failure(RestError restError) {
            if (loadingView != null) {
                loadingView.stop();
            }
            ConnectNetErrorShow.showErrorMsg(restError);
        }
    };
    //营业厅排队
    RestCallBackLLms<NearByBussinessDetailResponse> mBussinessDetailBack = new RestCallBackLLms<NearByBussinessDetailResponse>() {

        public void success(NearByBussinessDetailResponse response) {
            loadingView.stop();
            startlevel = response.star_level;
            if (response.isSuccess()) {
                // A scanned hall is being resolved. Show its city, then, while the scan info is
                // still held, reload that city's halls (nearby search for the local city, city
                // query otherwise) so addMarkersToMap selects it and asks again; on that second
                // reply mWaitInfo is null and the confirm dialog opens as type 2.
                if (!TextUtils.isEmpty(mLastOrgId)) {
                    cityCode = response.city_code;
                    tvCity.setText(mapCityCode.get(cityCode));
                    if (mWaitInfo != null) {
                        if (cityCode == cityCodeLocal)
                            queryLocalNearby();
                        else {
                            isCityChange = true;
                            loadingView.setTipMsg("正在加载中...");
                            loadingView.start();
                            NetmonitorManager.queryNearbyBussinessQuery("", cityCode, cityCodeLocal, nearbyBussinessHall);
                        }
                    } else
                        showDialogWaitConfirm(2);
                    mLastOrgId = "";
                } else {
                    if (clickMarkerInfo != null) {
                        // Only the first appointment is copied into myAppointeOfferInfo; a null or
                        // empty list keeps the values from earlier replies.
                        if (response.appointeList != null && response.appointeList.size() > 0) {
                            clickMarkerInfo.myAppointeOfferInfo.appointe_offer_time_cn = response.appointeList.get(0).getOffer_time_cn();
                            clickMarkerInfo.myAppointeOfferInfo.appointe_offer_time = response.appointeList.get(0).getOffer_time();
                            clickMarkerInfo.myAppointeOfferInfo.seq_id = response.appointeList.get(0).getSeq_id();
                            clickMarkerInfo.myAppointeOfferInfo.business_hall_name = response.appointeList.get(0).getName();
                            clickMarkerInfo.myAppointeOfferInfo.org_id = response.appointeList.get(0).getOrg_id();
                            clickMarkerInfo.myAppointeOfferInfo.rand_id = response.appointeList.get(0).getRand_id();
                            clickMarkerInfo.myAppointeOfferInfo.can_confirm = response.appointeList.get(0).isCan_confirm();
                        }
                        // Status 0 or 5 starts the timed poll; setHandler ignores this once its
                        // runnable exists, so at most one loop runs.
                        if (response.number_status == 0 || response.number_status == 5) {
                            setHandler();
                        }
                        // Copies the reply into the shared hall object in place; result pages
                        // opened later receive these values.
                        clickMarkerInfo.opened_table = response.opened_table;
                        clickMarkerInfo.number_status = response.number_status;
                        clickMarkerInfo.bannerRollTime = response.bannerRollTime;
                        clickMarkerInfo.tabItemBannerList = response.tabItemBannerList;
                        clickMarkerInfo.rand_id = response.rand_id;
                        clickMarkerInfo.is_go_see = response.is_go_see;
                        clickMarkerInfo.serverNowTimeStr = response.serverNowTimeStr;
                        clickMarkerInfo.business_type = response.business_type;

                        clickMarkerInfo.go_see_icon = response.go_see_icon;
                        clickMarkerInfo.go_see_link = response.go_see_link;
                        clickMarkerInfo.number_status = response.number_status;
                        clickMarkerInfo.go_see_title = response.go_see_title;
                        clickMarkerInfo.moring_begin_time = response.moring_begin_time;
                        clickMarkerInfo.org_name = response.org_name;
                        clickMarkerInfo.name = response.name;
                        clickMarkerInfo.moring_end_time = response.moring_end_time;
                        clickMarkerInfo.launch_begin_time = response.launch_begin_time;
                        clickMarkerInfo.launch_end_time = response.launch_end_time;
                        clickMarkerInfo.nowTime = response.serverNowTimeStr;

                        clickMarkerInfo.waiting_amt = response.waiting_amt;
                        clickMarkerInfo.offer_number_id = response.offer_number_id;
                        clickMarkerInfo.rand_id = response.rand_id;
                        clickMarkerInfo.warm_hint = response.warm_hint;
                        clickMarkerInfo.isMin = response.isMin;
                        clickMarkerInfo.appoint_status = response.appoint_status;
                        clickMarkerInfo.type = response.type;
                        clickMarkerInfo.is_vip_appointe = response.is_vip_appointe;
                        nearBhInfoLayout.setBussinessInfo(clickMarkerInfo);
                        nearBhInfoLayout.setWaitInfo(response, startlevel, !isRefresh);
                        isRefresh = false;
                        // The panel is removed and re-added so ll_bottom holds it once no matter
                        // how many replies arrive.
                        ll_bottom.removeAllViews();
                        ll_bottom.addView(nearBhInfoLayout);
                    }
                }
            } else {
                // Unsuccessful reply: a toast, and the panel keeps its previous contents.
                ToastUtils.showToastError(response.returnInfo);
            }
        }

        public void failure(RestError restError) {
            if (loadingView != null) {
                loadingView.stop();
            }
            ConnectNetErrorShow.showErrorMsg(restError);
        }
    };

    /**
     * Does nothing while a popup is showing, so callers dismiss it first. The content view is
     * inflated once and reused; the adapter and window are rebuilt on every call. The not-found
     * text shows for a null or empty list.
     */
    private void showPopupWindow(ArrayList<BusinessHallInfo> datas) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        if (popupView == null) {
            popupView = View.inflate(this, R.layout.popup_view_bussinesshall, null);
        }
        if (datas != null && datas.size() > 0) {
            popupView.findViewById(R.id.tv_not_found).setVisibility(View.GONE);
        } else {
            popupView.findViewById(R.id.tv_not_found).setVisibility(View.VISIBLE);
        }
        ListView listview = (ListView) popupView.findViewById(R.id.listview);
        final PopupBussinessListAdapter adapter = new PopupBussinessListAdapter(this, datas);
        listview.setAdapter(adapter);

        adapter.setCallBackListener(new ICallBackListener() {

            @Override
            public void doWork(int index, Object object) {

                // The popup is dismissed first, so its dismiss listener clears the box before the
                // chosen name is written and the name stays. The hit is then matched by org_id
                // against the loaded halls and its marker clicked; a hit that is not loaded only
                // fills the box.
                disMissPopWindow();
                setDisappear();
                BusinessHallInfo info = adapter.getItem(index);
                inputName.setText(info.name);
                inputName.setSelection(info.name.length());
                BusinessHallInfo picked = null;
                if (businessHalls != null) {
                    for (BusinessHallInfo bhAll : businessHalls) {
                        if (bhAll.org_id.equals(info.org_id)) {
                            picked = bhAll;
                            break;
                        }
                    }
                }

                if (picked != null) {
                    for (Marker mk : markers) {
                        if (mk.getId().equals(picked.markId)) {
                            clickMarker(mk);
                            break;
                        }
                    }
                }
            }
        });

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setFocusable(true);
        // Dims the whole window to half opacity; the dismiss listener restores full opacity and
        // empties the search box.
        setBackgroundAlpha((float) 0.5);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                setBackgroundAlpha((float) 1.0);
                inputName.setText("");
            }
        });

        // Placed just below the search box from its window coordinates plus measured height. The
        // scale runs the height from 0 to 1 around the top edge in 200 ms, so the list unrolls
        // downward.
        int photoLocation[] = new int[2];
        inputName.getLocationInWindow(photoLocation);// 获取在当前窗口内的绝对坐标
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1);
        scaleAnimation.setDuration(200);
        popupWindow.showAtLocation(inputName, Gravity.NO_GRAVITY, photoLocation[0],
                photoLocation[1] + inputName.getMeasuredHeight());
        popupView.startAnimation(scaleAnimation);
    }

    /**
     * Window alpha affects the whole activity window, which is how the popups dim the screen
     * behind them.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Hides the soft keyboard and drops focus from the search box.
     */
    public void setDisappear() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputName.getWindowToken(),
                0);
        inputName.clearFocus();
    }

    private void disMissPopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Closing also detaches the city button's listener for 200 ms. Every touch dismisses the
     * popups in dispatchTouchEvent, so without the pause a tap on the button that closed the popup
     * would reopen it at once through onClick.
     */
    private void disMissCityPopWindow() {
        if (cityPopupWindow != null && cityPopupWindow.isShowing()) {
            cityPopupWindow.dismiss();
            ivCity.setImageResource(R.drawable.bl_down);
            llCity.setOnClickListener(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llCity.setOnClickListener(BusinessHallLocationActivity.this);
                }
            }, 200);

        }
    }

    /**
     * Picks at most one default hall, clears the map, draws one marker per hall and clicks the
     * default. In the first loop a hall matching the scanned org_id, or an isOrder hall whose
     * home_city equals cityCode, ends the search; otherwise the last isMin hall wins, and during a
     * city change the last isMain hall counts too. Example: A (isMin) then B (isMain) gives B
     * after a city change and A otherwise.
     */
    private void addMarkersToMap() {
        LogUtils.d(TAG, "addMarkersToMap isCityChange=" + isCityChange);
        BusinessHallInfo isDefaultInfo = null;
        markers.clear();
        for (BusinessHallInfo info :
                businessHalls) {
            LogUtils.d(TAG, "isMain=" + info.isMain + ", isMin=" + info.isMin + ", type=" + info.type + ", isOrder=" + info.isOrder);
            if (isCityChange) {
                if (info.isMain) {
                    isDefaultInfo = info;
                } else {
                    if (info.isMin) isDefaultInfo = info;
                }
            } else if (info.isMin) {
                isDefaultInfo = info;
            }
            if (mWaitInfo != null && info.org_id.equals(mWaitInfo.org_id)) {
                isDefaultInfo = info;
                break;
            }
            if (info.isOrder && info.home_city == cityCode) {
                isDefaultInfo = info;
                break;
            }
        }
        // The markers list and the map itself are always emptied.
        if (isDefaultInfo != null) {
            // Flagged before drawing because getMyView adds the badge to the marker of a hall with
            // isDefault set.
            isDefaultInfo.isDefault = true;
        }
        // Removes every overlay, including the own-position marker, which addLocateMark redraws
        // below for the local city.
        aMap.clear();

        for (BusinessHallInfo info2 : businessHalls) {
            LatLng latLng = new LatLng(Double.valueOf(info2.latitude), Double.valueOf(info2.longitude));
            final MarkerOptions markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(getMyView(info2))).position(latLng).draggable(true);
            Marker marker = aMap.addMarker(markerOption);
            markers.add(marker);
            // Links hall to marker; clickMarker and the search popup rely on this id.
            info2.markId = marker.getId();
            LogUtils.d(TAG, "isDefault=" + info2.isDefault + ", mWaitInfo is " + (mWaitInfo == null ? "null" : "not null"));
            // Clicking the default requests its detail; when it belongs to another city, cityCode
            // and the picker label follow it.
            if (info2.isDefault) {
                clickMarker(marker);
                if (cityCode != info2.home_city) {
                    cityCode = info2.home_city;
                    tvCity.setText(mapCityCode.get(cityCode));
                }
            }
            if (mWaitInfo != null && info2.org_id.equals(mWaitInfo.org_id))
                mDistance = getDistance(marker);
        }
        // Hands a pending scan to mLastOrgId and clears mWaitInfo, so the detail reply requested
        // here takes the confirm-dialog path rather than reloading again.
        if (mWaitInfo != null) {
            mLastOrgId = mWaitInfo.org_id;
            mWaitInfo = null;
            NetmonitorManager.getNearbyBussinessDetail(mLastOrgId, latitude, longitude,
                    mBussinessDetailBack);
        }
        // The own-position marker is drawn only when the shown city is the device's city.
        if (cityCode == cityCodeLocal)
            addLocateMark();
    }

    /**
     * Adds a non-draggable marker at the device position, reusing the own-position view; nothing
     * is added without a fix.
     */
    private void addLocateMark() {
        if (mlocationClient != null) {
            Location location = mlocationClient.getLastKnownLocation();
            if (location != null) {
                nowLocation = location;
            }
        }
        if (nowLocation != null) {
            LatLng latLng = new LatLng(nowLocation.getLatitude(),
                    nowLocation.getLongitude());
            final MarkerOptions markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(getNowPositionView())).position(latLng).draggable(false);
            aMap.addMarker(markerOption);
        }

    }

    /**
     * Straight-line distance from the device to a marker as display text. The position comes from
     * the map, else the client's last fix, or nowLocation when no client exists; with none the
     * text is 5KM. Above 500 m it rounds to whole kilometres, otherwise it truncates metres: 1,499
     * m gives " 1KM", 1,500 m gives " 2KM", 480.7 m gives " 480M".
     */
    private String getDistance(Marker marker) {
        Location location = aMap.getMyLocation();
        if (location == null) {
            if (mlocationClient != null) {
                location = mlocationClient.getLastKnownLocation();
            } else
                location = nowLocation;
            if (location == null)
                return "5KM";
        }
        LatLonPoint mStartPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        float distance = AMapUtils.calculateLineDistance(MapUtil.convertToLatLng(mStartPoint), marker.getPosition());
        String distanceDesc;
        if (distance > 500) {
            distanceDesc = String.format(" %sKM", Math.round(distance / 1000));// 营业厅与定位点的直线距离
        } else {
            distanceDesc = " " + (int) distance + "M";// 营业厅与定位点的直线距离
        }
        return distanceDesc;
    }

    /**
     * Builds the marker view for a hall; each ImageLoader call gets a bundled drawable to fall
     * back on, and icon_response must already be set. The badge is shown only for the default
     * hall, and the icon uses one image for type 1 and another for any other type.
     */
    protected View getMyView(BusinessHallInfo info) {
        View view = getLayoutInflater().inflate(R.layout.layout_hl_marker, null);
        ImageView bl_isDefault_iv = (ImageView) view.findViewById(R.id.bl_isDefault_iv);
        if (info.isDefault) {
            ImageLoader.loadImage(icon_response.icon_3, bl_isDefault_iv, R.drawable.bl_marker);
            bl_isDefault_iv.setVisibility(View.VISIBLE);
        } else {
            bl_isDefault_iv.setVisibility(View.GONE);
        }
        TextView bl_name = (TextView) view.findViewById(R.id.bl_name);
        bl_name.setText(info.name);
        ImageView bl_icon = (ImageView) view.findViewById(R.id.bl_icon);
        if (info.type == 1) {
            bl_icon.setImageResource(R.drawable.bl_green);
            ImageLoader.loadImage(icon_response.icon_1, bl_icon, R.drawable.bl_green);
        } else {
            bl_icon.setImageResource(R.drawable.bl_gray);
            ImageLoader.loadImage(icon_response.icon_2, bl_icon, R.drawable.bl_gray);
        }
        ImageView bl_text = (ImageView) view.findViewById(R.id.bl_text);

        // Label choice: isMin first, then is_vip_appointe equal to 1, then type 1; other halls
        // hide it. The type 1 branch loads the same URL as the VIP branch with a different
        // fallback and leaves visibility as inflated.
        if (info.isMin) {
            bl_text.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(icon_response.icon_4, bl_text, R.drawable.bl_text_near);
        } else {
            if (info.is_vip_appointe == 1) {
                bl_text.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(icon_response.icon_5, bl_text, R.drawable.bl_text_enable);
            } else {
                if (info.type == 1) {
                    ImageLoader.loadImage(icon_response.icon_5, bl_text, R.drawable.bl_text_unable);
                } else
                    bl_text.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Reuses the marker layout with badge and name hidden, a direction icon and a fixed label;
     * serves as both the map's own-position icon and addLocateMark's marker.
     */
    protected View getNowPositionView() {
        View view = getLayoutInflater().inflate(R.layout.layout_hl_marker, null);
        view.findViewById(R.id.bl_isDefault_iv).setVisibility(View.GONE);

        TextView bl_name = (TextView) view.findViewById(R.id.bl_name);
        bl_name.setVisibility(View.GONE);

        ImageView bl_text = (ImageView) view.findViewById(R.id.bl_text);
        bl_text.setVisibility(View.VISIBLE);
        bl_text.setImageResource(R.drawable.bl_text_now);

        ImageView bl_icon = (ImageView) view.findViewById(R.id.bl_icon);
        bl_icon.setVisibility(View.VISIBLE);
        bl_icon.setImageResource(R.drawable.bl_direction);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zoom_in:
                // Zoom buttons animate one step over 1000 ms.
                aMap.animateCamera(CameraUpdateFactory.zoomIn(), 1000, null);
                break;
            case R.id.zoom_out:
                aMap.animateCamera(CameraUpdateFactory.zoomOut(), 1000, null);
                break;
            // Recenter: isLocateBack makes the next clickMarker center on the device instead of
            // the hall. The label shows the local city, but cityCode itself is not changed here.
            case R.id.get_location:
                isLocateBack = true;
                tvCity.setText(mapCityCode.get(cityCodeLocal));
                inputName.setText("");
                queryLocalNearby();
                break;
            case R.id.llCity:
                // If the popup is still showing, only the arrow is reset.
                if (cityPopupWindow != null && cityPopupWindow.isShowing()) {
                    ivCity.setImageResource(R.drawable.bl_down);
                    return;
                }
                ivCity.setImageResource(R.drawable.bl_up);
                disMissPopWindow();
                setDisappear();
                if (cityPopupView == null) {
                    cityPopupView = View.inflate(this, R.layout.popup_view_bussinesshall_city, null);
                }
                ListView listview = (ListView) cityPopupView.findViewById(R.id.listview);
                // Adapter and window are rebuilt on each open; the view is inflated once.
                final PopupBussinessCityListAdapter adapter = new PopupBussinessCityListAdapter(this, mapCityCode);
                listview.setAdapter(adapter);
                adapter.setCallBackListener(new ICallBackListener() {

                    @Override
                    public void doWork(int index, Object value) {
                        // The picked code arrives as the callback value. Picking the city already
                        // shown only closes the popup; the device's city loads halls around the
                        // device, and any other city is queried by code with isCityChange set so
                        // the result replaces the hall list.
                        int cityCodeOld = cityCode;
                        cityCode = (int) value;
                        ivCity.setImageResource(R.drawable.bl_down);
                        tvCity.setText(mapCityCode.get(cityCode));
                        disMissCityPopWindow();
                        LogUtils.d(TAG, "cityCodeOld=" + cityCodeOld + ", cityCode=" + cityCode + ", cityCodeLocal=" + cityCodeLocal);
                        if (cityCode != cityCodeOld) {
                            inputName.setText("");
                            if (cityCode == cityCodeLocal) {
                                queryLocalNearby();
                            } else {
                                isCityChange = true;
                                loadingView.setTipMsg("加载中...");
                                loadingView.start();
                                NetmonitorManager.queryNearbyBussinessQuery("", cityCode, cityCodeLocal, nearbyBussinessHall);
                            }
                        }
                    }
                });

                cityPopupWindow = new PopupWindow(cityPopupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, false);
                cityPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
                cityPopupWindow.setBackgroundDrawable(drawable);
                cityPopupWindow.setFocusable(true);
                setBackgroundAlpha((float) 0.5);
                cityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // 在dismiss中恢复透明度
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha((float) 1.0);
                    }
                });

                // Anchored below the city button and unrolled downward the same way as the search
                // popup.
                int photoLocation[] = new int[2];
                llCity.getLocationInWindow(photoLocation);// 获取在当前窗口内的绝对坐标
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1);
                scaleAnimation.setDuration(200);
                cityPopupWindow.showAtLocation(llCity, Gravity.NO_GRAVITY, photoLocation[0],
                        photoLocation[1] + llCity.getMeasuredHeight());
                cityPopupView.startAnimation(scaleAnimation);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (aMap != null) {
            clickMarker(marker);
            Log.d("点击", "点击");
        }
        // Returning true consumes the click, so AMap does not apply its own marker-click handling.
        return true;
    }

    /**
     * Selects the hall behind a marker. The camera centers on the device after a recenter tap,
     * otherwise on the marker, and the recenter flag is cleared either way. A marker with no
     * matching hall, such as the own-position one, only moves the camera; a match becomes
     * clickMarkerInfo with its distance and its detail is requested.
     */
    public void clickMarker(Marker marker) {
        if (isLocateBack && nowLocation != null) {
            LatLng latLng = new LatLng(nowLocation.getLatitude(), nowLocation.getLongitude());
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        } else
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        isLocateBack = false;
        BusinessHallInfo found = null;
        for (BusinessHallInfo info : businessHalls) {
            if (info.markId.equals(marker.getId())) {
                found = info;
                break;
            }
        }
        if (found == null)
            return;
        clickMarkerInfo = found;
        clickMarkerInfo.distance = getDistance(marker);
        loadingView.start();
        // Fills nowLocation from the client if missing; the request still sends latitude and
        // longitude, which only queryLocalNearby sets.
        if (nowLocation == null) {
            nowLocation = mlocationClient.getLastKnownLocation();
        }
        NetmonitorManager.getNearbyBussinessDetail(clickMarkerInfo.org_id, latitude, longitude,
                mBussinessDetailBack);
        com.apkfuns.logutils.LogUtils.d(clickMarkerInfo);
    }

    /**
     * Shown when the push-switch preference is off. The right button just dismisses; the left one
     * opens CommonSettingActivity and then dismisses.
     */
    private void showTipNoitfy() {
        if (!SPAppBase.getPushSwitch()) {
            final DialogNormal dialogHint = new DialogNormal(this);
            dialogHint.setRightBtn("取消",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogHint.dismiss();
                        }
                    });
            dialogHint.setTitle("温馨提示");
            dialogHint.setContent("为防止过号，请您开启八闽生活【消息推送】");
            dialogHint.setLeftBtn("确定",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,
                                    CommonSettingActivity.class);
                            startActivity(intent);
                            dialogHint.dismiss();
                        }
                    });
            dialogHint.show();
        }
    }

    /**
     * At most once per activity. Outside-touch dismissal is disabled; confirming requests coarse
     * location, a grant reruns initMap so the map's location setup is applied again, and a denial
     * shows a toast.
     */
    private void showLocationPermission() {
        if (!showAlert) {
            showAlert = true;
            DialogNormal dialogPermission = new DialogNormal(this);
            dialogPermission.setCancelableOnTouchOutside(false);
            dialogPermission.setTitle(16, getString(R.string.permissionLocationTitle));
            dialogPermission.setContent(getString(R.string.permissionLocationContent));
            dialogPermission.setLeftBtn("取消",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogPermission.dismiss();
                        }
                    });
            dialogPermission.setRightBtn("确定",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogPermission.dismiss();
                            XXPermissions.with(BusinessHallLocationActivity.this)
                                    .permission("android.permission.ACCESS_COARSE_LOCATION")
                                    .request(
                                            new OnPermission() {
                                                @Override
                                                public void hasPermission(List<String> granted, boolean isAll) {
                                                    initMap();
                                                }

                                                @Override
                                                public void noPermission(List<String> denied, boolean quick) {
                                                    ToastUtils.showToastShort("拒绝授权将无法使用定位功能");
                                                }
                                            });

                        }
                    });
            dialogPermission.show();
        }

    }

    /**
     * One-button dialog used for server messages from offer().
     */
    private void showHintDailog(String content) {
        final DialogNormal dialogHint = new DialogNormal(this);
        dialogHint.setTitle("温馨提示");
        dialogHint.setContent(content);
        dialogHint.setMiddleBtn("确定",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogHint.dismiss();
                    }
                });
        dialogHint.show();

    }

    /**
     * Records the type for offer() and prepares the confirm dialog with the shared
     * callBackListener. When both is_vip_appointe and type are 0 a toast appears instead of the
     * dialog.
     */
    private void showDialogWaitConfirm(int type) {
        offer_type = type;
        DialogWaitConfirm confirm = new DialogWaitConfirm(this, clickMarkerInfo);
        confirm.setBLInfo(clickMarkerInfo, startlevel);
        confirm.setCallBackListener(callBackListener);
        if (clickMarkerInfo.is_vip_appointe==0&&clickMarkerInfo.type==0){
            ToastUtils.showToastError("该营业厅暂不支持在线预约和排号功能！");
        }else {
            confirm.show();
        }
    }

    private void showDialogWaitResult(NearByBussinessDetailResponse data, int startlevel) {
        DialogWaitResult confirm = new DialogWaitResult(this);
        confirm.showSuccessResult(data, startlevel);
    }

    // 定位回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Log.d("onLocationChanged", "onLocationChanged");
        // While another city is shown, fixes are ignored unless a pushed city is pending, so
        // browsing a chosen city is not interrupted by the device's position.
        if (cityCodeLocal != cityCode && !isPush) return;
        // mListener is null before activate and after deactivate, so fixes outside that window are
        // dropped.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                String cityCodeTmp = amapLocation.getCityCode();
                if (!TextUtils.isEmpty(cityCodeTmp)) {
                    // A pending pushed city keeps cityCode for this one fix and clears isPush;
                    // otherwise the shown city follows the fix. cityCodeLocal follows the fix in
                    // both cases.
                    if (isPush) {
                        isPush = false;
                    } else
                        cityCode = Integer.valueOf(cityCodeTmp);
                    cityCodeLocal = Integer.valueOf(cityCodeTmp);
                    // 不在支持的城市且尚无营业厅数据时，改查用户号码所属城市
                    if ((cityCode < 591 || cityCode > 599) && businessHalls == null) {
                        // Example: a fix with code 700 and no halls yet loaded switches to the
                        // phone's city and queries it by code.
                        cityCode = cityCodeUser;
                        isCityChange = true;
                        loadingView.setTipMsg("正在加载中...");
                        loadingView.start();
                        NetmonitorManager.queryNearbyBussinessQuery("", cityCode, cityCodeLocal, nearbyBussinessHall);
                    } else {
                        // Halls load here only while nowLocation is null; once queryLocalNearby,
                        // addLocateMark or clickMarker has filled it, later fixes just update the
                        // codes and label.
                        if (nowLocation == null) {
                            if (cityCode == cityCodeLocal)
                                queryLocalNearby();
                            else {
                                isCityChange = true;
                                loadingView.setTipMsg("正在加载中...");
                                loadingView.start();
                                NetmonitorManager.queryNearbyBussinessQuery("", cityCode, cityCodeLocal, nearbyBussinessHall);
                            }
                        }
                    }
                    // A code with no name, such as one outside 591 to 599, falls back to the
                    // phone's city for the label.
                    if (!TextUtils.isEmpty(mapCityCode.get(cityCode)))
                        tvCity.setText(mapCityCode.get(cityCode));
                    else
                        tvCity.setText(mapCityCode.get(cityCodeUser));
                    LogUtils.d(TAG, "cityCode=" + cityCode);
                }
            } else {
                // Any nonzero error code opens the permission dialog, which appears at most once.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                showLocationPermission();
            }
        }
    }

    // 激活定位
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // AMap calls this because the activity is the map's location source. A client is built
        // only when none exists, in high-accuracy mode with this activity as listener, and
        // started. The passed listener is not called here; it serves as the gate checked in
        // onLocationChanged.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 开始定位
            mlocationClient.startLocation();
        }
    }

    // 停止定位
    @Override
    public void deactivate() {
        // Also called from onPause. Stopping, destroying and nulling the client makes later reads
        // fall back to nowLocation.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first closes both popups, then is delivered as usual.
        disMissPopWindow();
        disMissCityPopWindow();
        return super.dispatchTouchEvent(ev);
    }
}
