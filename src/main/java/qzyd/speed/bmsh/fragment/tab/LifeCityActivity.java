/*
 * Lets the user pick a city and hands it back to the caller as result code 600 with a "city"
 * extra, then finishes. A city can be picked from several places: the current city passed in
 * through the "life_module" extra, the city found by the AMap location client, a fixed grid of
 * nine cities, or an always-expanded province list parsed from city.json with a letter side bar
 * for jumping to a group. Typing in the search box lists matching cities instead. Each resume
 * checks that location services are on and that coarse location permission is held, and shows a
 * dialog when either is missing; the location client is started at most once and torn down in
 * onDestroy. mType records whether search results are showing, and in that mode both the back
 * arrow and the back key return to the list instead of closing.
 */
package qzyd.speed.bmsh.fragment.tab;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.common.DensityUtil;

import qzyd.speed.bmsh.CityHeaderExpandableAdapter;
import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.adapters.CYBChangeCityGridViewAdapter;
import qzyd.speed.bmsh.adapters.SearchCitydapter;
import qzyd.speed.bmsh.fragment.views.CityBeanList;
import qzyd.speed.bmsh.fragment.views.CityEntity;
import qzyd.speed.bmsh.fragment.views.CityList;
import qzyd.speed.bmsh.fragment.views.FJAreaBean;
import qzyd.speed.bmsh.utils.AppUtils;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.views.CitySideBar;
import qzyd.speed.bmsh.views.widget.ClearEditText;
import qzyd.speed.bmsh.views.widget.NestedExpandaleListView;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.NoScrollGridView;

public class LifeCityActivity extends BaseActivity implements AMapLocationListener {
    /**
     * Letters given to the side bar in setData; each touched letter, "#" included, is looked up
     * with the adapter's getGroupPostion to find a province group.
     */
    public static String[] indexLetters = {"#", "A", "B", "C",
            "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private ImageView ivMenuLeft;
    private NoScrollGridView city_recyclerview;
    private RecyclerView search_recyclerview;
    private CYBChangeCityGridViewAdapter gridViewAdapter;
    private CityHeaderExpandableAdapter headerExpandableAdapter;
    ScrollView mScrollView;
    private TextView tv_current_city, tv_location_city, current_city_name;
    private CitySideBar sideBar;
    private ClearEditText search_et;
    private LinearLayout top_layout;
    private LinearLayout current_layout, sidebar_layout;
    private NestedExpandaleListView nestedExpandaleListView;
    /**
     * Replaced by the parsed province list in setData and stays empty if parsing gives null, in
     * which case the expandable list, the expand loop and the search all see nothing; child clicks
     * index into it too.
     */
    private List<CityBeanList> mGroups = new ArrayList<>();
    /**
     * Buffer for search matches, cleared and refilled on every non-empty keystroke and then handed
     * to searchCitydapter.
     */
    private List<CityEntity> cityEntityList = new ArrayList<>();
    private SearchCitydapter searchCitydapter;
    /**
     * 0 while the city list is shown and 1 while search results are shown; only searchVisivity
     * writes it.
     */
    private int mType = 0;
    private List<FJAreaBean> areaBeen = new ArrayList<>();
    /**
     * Null until initLocation creates it, so a non-null value means location has already been
     * started; it is set back to null in onDestroy.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private DialogNormal dialogNormal;
    private DialogNormal dialogPermission;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.life_city_activity);
        initView();//初始化
        setData();//设置数据
        setListener();//意图跳转逻辑
    }

    private void initView() {
        ivMenuLeft = (ImageView) findViewById(R.id.ivMenuLeft);
        search_et = (ClearEditText) findViewById(R.id.search_et);
        tv_current_city = (TextView) findViewById(R.id.tv_current_city);
        tv_location_city = (TextView) findViewById(R.id.tv_location_city);
        sideBar = (CitySideBar) findViewById(R.id.side);
        city_recyclerview = (NoScrollGridView) findViewById(R.id.city_recyclerview);
        nestedExpandaleListView = (NestedExpandaleListView) findViewById(R.id.expand_listview);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        top_layout = (LinearLayout) findViewById(R.id.top_layout);
        current_city_name = (TextView) findViewById(R.id.tv_current_city1);
        current_layout = (LinearLayout) findViewById(R.id.current_layout);
        search_recyclerview = (RecyclerView) findViewById(R.id.search_recyclerview);
        sidebar_layout = (LinearLayout) findViewById(R.id.sidebar_layout);
        // If the extra is absent, setText receives null and the label shows empty text, so tapping
        // it would return an empty city name.
        if (getIntent() != null) {
            String city = getIntent().getStringExtra("life_module");
            tv_current_city.setText(city);
        }
    }

    /**
     * 检查GPS权限
     */
    private boolean checkGPS() {
        // Returns true only when location services are on and coarse location permission is held;
        // in every other case it shows a dialog and returns false, so the caller skips starting
        // location.
        if (AppUtils.checkGPS(this)) {
            if (XXPermissions.isHasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                return true;
            } else {
                // Dismissing the old dialog before building a new one keeps repeated calls from
                // onResume or taps from stacking several permission dialogs.
                if (dialogPermission != null) {
                    dialogPermission.dismiss();
                }
                dialogPermission = new DialogNormal(this);
                dialogPermission.setCancelableOnTouchOutside(false);
                dialogPermission.setTitle(16, getString(R.string.permissionLocationTitle));
                dialogPermission.setContent(getString(R.string.permissionLocationContent));
                dialogPermission.setLeftBtn("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogPermission.dismiss();
                    }
                });
                dialogPermission.setRightBtn("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogPermission.dismiss();
                        //获取权限
                        XXPermissions.with(LifeCityActivity.this)
                                .permission("android.permission.ACCESS_COARSE_LOCATION")
                                .request(new OnPermission() {
                                    // Nothing starts location here; a later checkGPS pass, such as
                                    // the one in onResume, picks up the granted permission.
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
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
        } else {
            // With location services off, only the settings dialog is shown; permission is not
            // checked in this branch.
            openGPSDialog();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the settings screen or the permission
        // prompt, so the dialogs can come back each time until both conditions hold.
        if (checkGPS()) {
            initLocation();
        }
    }

    private void openGPSDialog() {
        // Built once and reused; its title, content and buttons are set again on each call.
        if (dialogNormal == null) {
            dialogNormal = new DialogNormal(LifeCityActivity.this);
        }
        dialogNormal.setTitle("权限设置");
        dialogNormal.setContentColor("该功能开启后将获取您的当前地理位置，用于选择地市、附近营业厅。请前往系统设置页面开启", Color.parseColor("#999999"));
        dialogNormal.setLeftBtn(R.string.cenal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupAction.updateLifeClickEvent("Click_LIFESERVICE_AuthoritySet-no");
                dialogNormal.dismiss();
            }
        });
        dialogNormal.setRightBtn("继续", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupAction.updateLifeClickEvent("Click_LIFESERVICE_AuthoritySet-go");
                Intent paramIntent = new Intent();
                paramIntent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 111 is the one onActivityResult checks for.
                startActivityForResult(paramIntent, 111);
            }
        });
        dialogNormal.show();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Only the first call creates and starts a client; later calls do nothing, even if that
        // first attempt never produced a city.
        if (mlocationClient == null) {
            //初始化client
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is stopped before it is destroyed, and the field is cleared afterwards so
        // initLocation would build a fresh client rather than reuse a destroyed one.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null dialogNormal shows that the settings dialog was opened; it is dismissed only
        // if services are now on, so it stays up if the user came back without enabling them.
        if (requestCode == 111 && null != dialogNormal) {
            if (AppUtils.checkGPS(this)) {
                dialogNormal.dismiss();
            }
            // May now show the permission dialog if services are on but permission is still
            // missing.
            if (checkGPS()) {
                initLocation();
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 marks a successful fix; country, province and city must all be
            // non-empty, otherwise the label keeps its previous text.
            if (aMapLocation.getErrorCode() == 0
                    && !TextUtils.isEmpty(aMapLocation.getCountry())
                    && !TextUtils.isEmpty(aMapLocation.getProvince())
                    && !TextUtils.isEmpty(aMapLocation.getCity())) {
                String province = aMapLocation.getProvince();//省
                String city = aMapLocation.getCity();
                // replace removes every "市" in the name, for example 福州市 becomes 福州, which matches
                // how the grid names are written.
                if (city.contains("市")) {
                    city = city.replace("市", "");
                }
                // The label's color changes only once a located city is written into it.
                tv_location_city.setTextColor(Color.parseColor("#333333"));
                tv_location_city.setText(city);
            }

        }
    }

    private void setData() {
        // Nine fixed cities, each paired with the tracking code that is sent when its grid cell is
        // tapped.
        areaBeen.add(new FJAreaBean("福州", "Click_LIFESERVICE_SelectCity-oneone"));
        areaBeen.add(new FJAreaBean("厦门", "Click_LIFESERVICE_SelectCity-onetwo"));
        areaBeen.add(new FJAreaBean("宁德", "Click_LIFESERVICE_SelectCity-onethree"));
        areaBeen.add(new FJAreaBean("莆田", "Click_LIFESERVICE_SelectCity-twoone"));
        areaBeen.add(new FJAreaBean("泉州", "Click_LIFESERVICE_SelectCity-twotwo"));
        areaBeen.add(new FJAreaBean("漳州", "Click_LIFESERVICE_SelectCity-twothree"));
        areaBeen.add(new FJAreaBean("龙岩", "Click_LIFESERVICE_SelectCity-threeone"));
        areaBeen.add(new FJAreaBean("三明", "Click_LIFESERVICE_SelectCity-threetwo"));
        areaBeen.add(new FJAreaBean("南平", "Click_LIFESERVICE_SelectCity-threethree"));
        gridViewAdapter = new CYBChangeCityGridViewAdapter(this, areaBeen);
        city_recyclerview.setAdapter(gridViewAdapter);
        sideBar.setData(indexLetters);
        String jsonName = FriendPhoneUtils.getJson(this, "city.json");
        Gson gson = new Gson();
        // Gson returns null for null or empty input; the null check then keeps mGroups as the
        // empty list it started as.
        CityList list = gson.fromJson(jsonName, CityList.class);
        if (list != null) {
            mGroups = list.getProvincesList();
        }
        headerExpandableAdapter = new CityHeaderExpandableAdapter(mGroups, this);
        nestedExpandaleListView.setAdapter(headerExpandableAdapter);
        // Every group is expanded here, and because the group click listener below consumes
        // clicks, the groups stay expanded.
        for (int i = 0; i < mGroups.size(); i++) {
            nestedExpandaleListView.expandGroup(i);
        }
        search_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchCitydapter = new SearchCitydapter(this, cityEntityList);
        search_recyclerview.setAdapter(searchCitydapter);
    }

    private void setListener() {
        gridViewAdapter.setGridListener(new CYBChangeCityGridViewAdapter.GridListener() {
            @Override
            public void gridClick(FJAreaBean fjAreaBean) {
                if (fjAreaBean != null) {
                    //行为通道 点击地市
                    GroupAction.updateLifeClickEvent(fjAreaBean.getName_code());
                    jumpIntent(fjAreaBean.getName());
                }
            }
        });
        tv_location_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkGPS()) {
                    // Only the placeholder text starts location; any other text is taken as a
                    // located city and returned to the caller.
                    if (tv_location_city.getText().toString().trim().equals("点击获取定位城市")) {
                        GroupAction.updateLifeClickEvent("Click_LIFESERVICE_SelectCity-nolocation");
                        if (checkGPS()) {
                            // Both branches do the same thing and start the client only if none
                            // exists yet.
                            if (mlocationClient == null) {
                                //有权限
                                initLocation();
                            }
                        } else {
                            if (mlocationClient == null) {
                                initLocation();
                            }
                        }
                    } else {
                        GroupAction.updateLifeClickEvent("Click_LIFESERVICE_SelectCity-location");
                        jumpIntent(tv_location_city.getText().toString().trim());
                    }
                }
            }
        });
        tv_current_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupAction.updateLifeClickEvent("Click_LIFESERVICE_SelectCity-currant");
                jumpIntent(tv_current_city.getText().toString().trim());
            }
        });
        ivMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In search mode the back arrow returns to the city list without closing or
                // sending the back event.
                if (mType == 1) {
                    searchVisivity(0);
                } else {
                    GroupAction.updateLifeClickEvent("Click_LIFESERVICE_SelectCity-back");
                    finish();
                }
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new CitySideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A position of -1 means no group matches the letter, and nothing scrolls.
                int position = headerExpandableAdapter.getGroupPostion(s);
                if (position != -1) {
                    LogUtils.e("ceshi", "current_layout.getHeight():" + current_layout.getHeight());
                    // Posting defers the scroll until after layout so the measured heights are
                    // current.
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Target y is top bar height + current-city block height + 15dp + the
                            // adapter's offset for the group; for example 100 + 200 + 30 (15dp at
                            // density 2) + 500 scrolls to 830.
                            mScrollView.smoothScrollTo(0, top_layout.getHeight() + current_layout.getHeight() + DensityUtil.dip2px(LifeCityActivity.this, 15f) + headerExpandableAdapter.getHeight(position));
                        }
                    });
                }
            }
        });
        //默认展开，消耗掉点击事件
        nestedExpandaleListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Returning true consumes the click so the list cannot collapse a group.
                return true;
            }
        });
        nestedExpandaleListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Indexes the same mGroups list the adapter was built from, so the group and child
                // positions line up.
                CityEntity entity = mGroups.get(groupPosition).getCityBeanLists().get(childPosition);
                jumpIntent(entity.getName());
                return false;
            }
        });
        searchCitydapter.setSearchListener(new SearchCitydapter.SearchListener() {
            @Override
            public void click(CityEntity cityEntity) {
                jumpIntent(cityEntity.getName());
            }
        });
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Fires on every change, including deleting the last character, and logs the
                // search event each time; non-empty text switches to results and empty text
                // switches back to the list.
                String keyWords = charSequence.toString().trim();
                GroupAction.updateLifeClickEvent("Click_LIFESERVICE_SelectCity-search");
                if (!TextUtils.isEmpty(keyWords)) {
                    searchVisivity(1);
                    searchCityName(keyWords);
                } else if (TextUtils.isEmpty(keyWords)) {
                    searchVisivity(0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Hands the name back under the "city" extra with result code 600 and closes; the name can be
     * empty.
     */
    public void jumpIntent(final String entity) {
        Intent intent = new Intent();
        intent.putExtra("city", entity);
        setResult(600, intent);
        finish();
    }

    /**
     * 0:查询中：头部和右边展示
     * 1：搜索出数据：直接展示下面recycleview
     */
    private void searchVisivity(int type) {
        // Type 1 shows only the results list; any other value hides it and shows the scroll view
        // and the side bar.
        mType = type;
        search_recyclerview.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        mScrollView.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        sidebar_layout.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
    }

    private void searchCityName(String keyWords) {
        // Matching is a plain substring test on each city name across all groups, so the keyword 州
        // would pick up both 福州 and 漳州; a city listed under two groups is added twice.
        if (cityEntityList != null && cityEntityList.size() > 0) {
            cityEntityList.clear();
        }
        for (CityBeanList cityList : mGroups) {
            for (CityEntity entity : cityList.getCityBeanLists()) {
                if (entity.getName().contains(keyWords)) {
                    cityEntityList.add(entity);
                }
            }
        }
        searchCitydapter.updateCardInfo(cityEntityList);
    }

    @Override
    public void onBackPressed() {
        // Same effect as the back arrow in search mode, but without sending a tracking event.
        if (mType == 1) {
            searchVisivity(0);
        } else {
            super.onBackPressed();
        }
    }

}
