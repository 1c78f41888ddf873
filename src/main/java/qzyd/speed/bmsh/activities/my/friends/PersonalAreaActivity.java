/*
 * Lets the user pick a region for the profile, either from a device location fix or from a
 * province list parsed from bundled JSON. initView starts location, loads and sorts the provinces,
 * binds them to a non-scrolling list and wires the clicks. If coarse location permission is
 * missing, a dialog asks for it, and a grant starts location again. A province with cities opens
 * PersonalCityAreaActivity with request code 100; otherwise the region is saved to the server.
 * Both paths finish with result code 15 and a "city_name" extra.
 */
package qzyd.speed.bmsh.activities.my.friends;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.my.adapter.PersonAreaAdapter;
import qzyd.speed.bmsh.adapters.core.BaseRecyclerAdapter;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.AreaModel;
import qzyd.speed.bmsh.model.PersonalSettingBean;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.utils.RemindStatusComparator;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.utils.ToastUtils;

@EActivity(R.layout.personal_area_activity)
public class PersonalAreaActivity extends BaseActivity implements AMapLocationListener {

    @ViewById(R.id.navBar)
    NavBar mNavBar;

    @ViewById(R.id.local_layout)
    LinearLayout mLocalLayout;

    @ViewById(R.id.area)
    TextView mArea;

    @ViewById(R.id.pull_recycler_view)
    RecyclerView mRecyclerView;

    private AreaModel model;

    private Gson gson;

    private String jsonString;

    private PersonAreaAdapter mAdapter;

    /**
     * Incoming "city" extra, passed along with the province list to
     * FriendPhoneUtils.getSelectArea.
     */
    @Extra("city")
    String name;

    /**
     * Province list shown in the adapter, refilled by setData.
     */
    private List<AreaModel.Province> mProvince = new ArrayList<>();

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Empty until a location fix arrives; while it is empty, tapping the area label does nothing.
     */
    private String mLocation = "";

    @AfterViews
    void initView() {
        //初始化地图,定义位置信息
        initMap();
        setData();
        setView();
        setListener();

        // initMap has already run by now, so the permission prompt only decides whether a fix can
        // succeed; a grant calls initMap again to restart location.
        if (!XXPermissions.isHasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            mArea.setText("暂无定位权限");
            //定位权限弹框
            final DialogNormal dialogPermission = new DialogNormal(this);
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
                    XXPermissions.with(PersonalAreaActivity.this)
                            .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            .request(new OnPermission() {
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

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix is used only when it is non-null, has error code 0, and has a country, province
        // and city that are all non-empty.
        if (null != aMapLocation) {
            //获取定位信息
            if (aMapLocation.getErrorCode() == 0) {
                if (!TextUtils.isEmpty(aMapLocation.getCountry())
                        && !TextUtils.isEmpty(aMapLocation.getProvince())
                        && !TextUtils.isEmpty(aMapLocation.getCity())) {
                    String provice = aMapLocation.getProvince();
                    // replace removes every occurrence of the character, not only a trailing one.
                    // For example, province "X省" and city "Y市" give mLocation "XY" and the label
                    // "country X Y ".
                    if (provice.contains("省")) {
                        provice = provice.replace("省", "");
                    }
                    String city = aMapLocation.getCity();
                    if (city.contains("市")) {
                        city = city.replace("市", "");
                    }
                    mLocation = provice + city;
                    mArea.setText(aMapLocation.getCountry()
                            + " "
                            + provice
                            + " "
                            + city
                            + " ");
                }
            }
        }
    }


    /**
     * 启动,初始SDK
     */
    private void initMap() {
        // The client is created once and reused, so a second call after a permission grant only
        // calls startLocation again.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        }
        // 启动定位
        mlocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location is stopped before the client is destroyed, and the field is cleared so no later
        // call reaches a destroyed client.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    private void setData() {
        // Clearing first keeps a repeated call from adding the provinces twice.
        mProvince.clear();
        gson = new Gson();
        jsonString = FriendPhoneUtils.getJson(this);
        //解析数据
        model = gson.fromJson(jsonString, AreaModel.class);
        //存储初始数据
        mProvince.addAll(model.getProvincesList());
        FriendPhoneUtils.getSelectArea(name, mProvince);
        // The sort runs after getSelectArea, so the list is ordered by RemindStatusComparator over
        // the provinces as that call left them.
        Collections.sort(mProvince, new RemindStatusComparator());
    }

    private void setView() {

        // Scrolling is turned off on both axes, so the list does not scroll by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            //禁止RecycleView滑动
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mAdapter = new PersonAreaAdapter();
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter gets the already sorted provinces.
        mAdapter.replaceWith(mProvince);
    }

    private void setListener() {

        mArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A region is saved only once a location fix has set mLocation.
                if (!TextUtils.isEmpty(mLocation)) {
                    PersonalSettingBean bean = new PersonalSettingBean();
                    bean.setRegion(mLocation);
                    changePersonalInfo(bean);
                }
            }
        });

        mNavBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });

        mAdapter.addOnViewClickListener(R.id.item_area_layout, new BaseRecyclerAdapter.OnViewClickListener<AreaModel.Province>() {
            @Override
            public void onItemClick(View view, AreaModel.Province object, int position) {
                // A province with a null or empty city list is saved by its own name; otherwise
                // the city page opens with request code 100, which onActivityResult checks.
                if (object.getCitys() != null && object.getCitys().size() > 0) {
                    PersonalCityAreaActivity_.intent(getActivity()).extra("city", object).startForResult(100);
                } else {
                    PersonalSettingBean bean = new PersonalSettingBean();
                    bean.setRegion(object.getName());
                    changePersonalInfo(bean);
                }
            }
        });
    }

    private void changePersonalInfo(final PersonalSettingBean bean) {
        // Success returns result code 15 with the saved region and closes the page; failure only
        // shows the server message and leaves the page open.
        FriendManager.saveBmshUserInfo(bean, new RestNewCallBack<BaseNewResponse>() {
            @Override
            public void success(BaseNewResponse stringContentEntity) {
                Intent intent = new Intent();
                intent.putExtra("city_name", bean.getRegion());
                setResult(15, intent);
                finish();
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 城市选择页返回所选地区后，把结果继续回传
        if (requestCode == 100 && resultCode == 50) {
            Intent intent = new Intent();
            // The city page's region is returned with the same code 15 as a direct save, so the
            // caller handles both paths the same way.
            intent.putExtra("city_name", data.getStringExtra("city_name"));
            setResult(15, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
