/*
 * Shows the cities of the province passed as the "city" extra, sorted with RemindStatusComparator,
 * and saves the tapped one as the user's region. The saved region joins the province name and the
 * city name. After a successful save, the page returns result code 50 with a "city_name" extra,
 * which PersonalAreaActivity expects for its request code 100.
 */
package qzyd.speed.bmsh.activities.my.friends;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.my.adapter.PersonCityAreaAdapter;
import qzyd.speed.bmsh.adapters.core.BaseRecyclerAdapter;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.AreaModel;
import qzyd.speed.bmsh.model.PersonalSettingBean;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.utils.RemindStatusComparator;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.ToastUtils;

@EActivity(R.layout.personal_city_area_activity)
public class PersonalCityAreaActivity extends BaseActivity {

    @ViewById(R.id.navBar)
    NavBar mNavBar;

    @ViewById(R.id.local_layout)
    LinearLayout mLocalLayout;

    @ViewById(R.id.area)
    TextView mArea;

    @ViewById(R.id.pull_recycler_view)
    RecyclerView mRecyclerView;

    private Gson gson;

    private AreaModel model;

    private String jsonString;

    /**
     * Must be non-null and have a non-null city list, because setView sorts that list without
     * checks.
     */
    @Extra("city")
    AreaModel.Province province;

    List<AreaModel.City> city;

    private PersonCityAreaAdapter mAdapter;


    @AfterViews
    void initView() {
        setView();
        setListener();
    }

    private void setView() {
        city = new ArrayList<>();
        // The new ArrayList is replaced at once, so city is the province's own list and the sort
        // below reorders it in place.
        city = province.getCitys();

        Collections.sort(city, new RemindStatusComparator());

        mAdapter = new PersonCityAreaAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.replaceWith(city);
    }

    private void setListener() {
        mNavBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });

        mAdapter.addOnViewClickListener(R.id.item_area_layout, new BaseRecyclerAdapter.OnViewClickListener<AreaModel.City>() {
            @Override
            public void onItemClick(View view, AreaModel.City object, int position) {

                PersonalSettingBean bean = new PersonalSettingBean();
                // Names are joined with no separator, so province "A" and city "B" give the region
                // "AB".
                bean.setRegion(province.getName() + object.getName());
                changePersonalInfo(bean);
            }
        });
    }

    private void changePersonalInfo(final PersonalSettingBean bean) {
        // The progress indicator is closed in both callbacks, so it does not stay up after either
        // result.
        showProgress();
        FriendManager.saveBmshUserInfo(bean, new RestNewCallBack<BaseNewResponse>() {
            @Override
            public void success(BaseNewResponse stringContentEntity) {
                closeProgress();
                Intent intent = new Intent();
                intent.putExtra("city_name", bean.getRegion());
                // Code 50 is the value PersonalAreaActivity checks before passing the region on.
                setResult(50, intent);
                finish();
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        });
    }
}
