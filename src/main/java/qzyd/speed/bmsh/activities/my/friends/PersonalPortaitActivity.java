/*
 * Lets the user pick a preset avatar from a list supplied by the server. The list is split into
 * boy and girl sets, shown in a four-column grid with a large preview of the current choice. Once
 * the views are bound, initView starts loading the list and then builds the adapter and listeners.
 * The response fills both lists and preselects the first boy avatar. Tapping a grid image changes
 * the selection held in mSexName and mSexUrl, and the radio group switches which set the grid
 * shows. Depending on the head extra, the right menu either hands the choice straight back to the
 * caller or first saves it to the user's profile.
 */
package qzyd.speed.bmsh.activities.my.friends;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.my.adapter.PortaitAdapter;
import qzyd.speed.bmsh.adapters.core.BaseRecyclerAdapter;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.PersonalSettingBean;
import qzyd.speed.bmsh.model.PortaitsModel;
import qzyd.speed.bmsh.model.PortraitModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.bmsh.views.SpaceItemDecoration;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * @File qzyd.speed.bmsh.activities.my.friends.PersonalPortaitActivity
 * @brief 添加个人头像页面
 */
@EActivity(R.layout.sex_portait_activity)
public class PersonalPortaitActivity extends BaseActivity{

    /**
     * When true, the chosen avatar is returned to the caller without any server call; when false,
     * it is first saved through changePersonalInfo.
     */
    @Extra("head")
    boolean mHead;

    @ViewById(R.id.navBar)
    NavBar mNavBar;

    @ViewById(R.id.pull_recycler_view)
    RecyclerView mRecyclerView;

    @ViewById(R.id.portait_image)
    CircleImageView mPortaitImage;

    @ViewById(R.id.radio_group)
    RadioGroup mRadioGroup;

    /**
     * Avatars whose sex is 男: the list shown when sex_radio1 is checked, and the source of the
     * default selection.
     */
    List<PortraitModel> mBoxModel = new ArrayList<>();

    /**
     * Avatars whose sex is 女, shown when sex_radio2 is checked.
     */
    List<PortraitModel> mGrilModel = new ArrayList<>();

    /**
     * Image URL of the current selection. It stays null until the list loads with at least one boy
     * avatar or an image is tapped.
     */
    private String mSexUrl;

    /**
     * Image name of the current selection, which is the value saved as the head portrait.
     */
    private String mSexName;

    PortaitAdapter mAdapter;

    @AfterViews
    void initView(){
        // setData only starts the request, so setView and setListener run before the response
        // arrives; setInit then relies on mAdapter already having been created by setView.
        setData();
        setView();
        setListener();
    }


    /**
     * 设置初始化头像
     */
    private void setData(){
        showProgress();
        addJob(FriendManager.getSysAvatarList(new RestNewCallBack<PortaitsModel>() {
            @Override
            public void success(PortaitsModel portaitsModel) {
                closeProgress();
                setInit(portaitsModel);
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    /**
     * 设置初始化男孩头像，设置数据
     */
    private void setInit(PortaitsModel models){
        // Items whose sex is neither 男 nor 女 go into neither list and are never shown.
        for (PortraitModel model : models.getSysAvatarDtoList()){
            if (model.getSex().equals("男")){
                mBoxModel.add(model);
            }else if (model.getSex().equals("女")){
                mGrilModel.add(model);
            }
        }
        // Preselects the first boy avatar so that saving without tapping anything still has a
        // value. With no boy avatars, the preview and the selection stay unset.
        if (mBoxModel != null && mBoxModel.size() > 0){
            GlideApp.with(this).load(mBoxModel.get(0).getImageUrl()).into(mPortaitImage);
            mSexUrl = mBoxModel.get(0).getImageUrl();
            mSexName = mBoxModel.get(0).getImageName();
        }
        // Shows the boy list whatever radio button is checked at the moment the response arrives.
        mAdapter.replaceWith(mBoxModel);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置view
     */
    private void setView() {
        mAdapter = new PortaitAdapter();
        // Four columns, scrolling vertically, not reversed.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(this, 3));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mNavBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onRightTextMenuClick(View view) {
                // Both branches end with result code 12. The sex_url extra carries the image name
                // and the sex extra carries the URL, so the receiver has to read them that way
                // round.
                if (mHead){
                    Intent intent = new Intent();
                    intent.putExtra("sex_url",mSexName);
                    intent.putExtra("sex",mSexUrl);
                    setResult(12,intent);
                    finish();
                }else {
                    PersonalSettingBean bean = new PersonalSettingBean();
                    bean.setHeadPortrait(mSexName);
                    // Type 0, with only the head portrait set on the bean here.
                    bean.setType("0");
                    changePersonalInfo(bean);
                }
            }

            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });

        /**
         * 男孩女孩选择的监听
         */
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Switching sex only changes which list the grid shows. The current selection and
                // preview stay as they were, so a boy avatar can remain selected while girl
                // avatars are listed.
                switch (checkedId){
                    case R.id.sex_radio1:
                        mAdapter.replaceWith(mBoxModel);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case R.id.sex_radio2:
                        mAdapter.replaceWith(mGrilModel);
                        mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });

        // Only taps on the sex_image view inside an item change the selection; the tapped model
        // supplies both the name and the URL.
        mAdapter.addOnViewClickListener(R.id.sex_image, new BaseRecyclerAdapter.OnViewClickListener<PortraitModel>() {
            @Override
            public void onItemClick(View v, PortraitModel object, int position) {
                mSexName = object.getImageName();
                mSexUrl = object.getImageUrl();
                GlideApp.with(PersonalPortaitActivity.this).load(object.getImageUrl()).into(mPortaitImage);
            }
        });
    }


    /**
     * 修改头像
     *
     * @param object
     */
    private void changePersonalInfo(PersonalSettingBean object) {
        // On failure the activity stays open with its selection intact, so the user can press save
        // again.
        showProgress();
        addJob(FriendManager.saveBmshUserInfo(object, new RestNewCallBack<BaseNewResponse>() {
            @Override
            public void success(BaseNewResponse baseResponse) {
                closeProgress();
                // Same result and extras as the head branch, but sent only after the save
                // succeeds.
                Intent intent = new Intent();
                intent.putExtra("sex_url",mSexName);
                intent.putExtra("sex",mSexUrl);
                setResult(12,intent);
                finish();
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }
}
