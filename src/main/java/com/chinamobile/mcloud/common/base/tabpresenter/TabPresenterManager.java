/*
 * Coordinates tab presenters inside a pager container. It owns the PresenterList, wires it into a
 * TabPresenterAdapter set on the container, and calls setScrollable(false) on the container.
 * Page-selection events hide the presenter that was showing and show the newly selected one, so
 * showingPresenter tracks the single active tab. showPresenter covers the first display, when no
 * selection event has set a showing presenter yet. finish hides whichever presenter is current.
 */
package com.chinamobile.mcloud.common.base.tabpresenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.huawei.tep.utils.Logger;

public class TabPresenterManager {

    private final String TAG = "TabPresenterManager";

    private Context context;

    private TabPresenterContainer container;

    private PresenterList presenterList;

    private TabPresenterAdapter adapter;

    private ITabPresenter showingPresenter;

    //默认photo tab
    public static final int TAB_PHOTO = 1;
    public static final int TAB_VIDEO = 2;
    /**
     * Starts as TAB_PHOTO and changes only on page-selection events: position 0 maps to TAB_PHOTO
     * and any other position maps to TAB_VIDEO.
     */
    private int tab = TAB_PHOTO;

    public TabPresenterManager(@NonNull Context context, @NonNull TabPresenterContainer container) {
        this.context = context;
        this.container = container;
        presenterList = new PresenterList();
        initUI();
    }

    private void initUI() {
        adapter = new TabPresenterAdapter();
        adapter.setPresenterList(presenterList);
        container.setAdapter(adapter);
        container.setScrollable(false);
        container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {

                if (position == 0){
                    tab = TAB_PHOTO;
                }else{
                    tab = TAB_VIDEO;
                }

                ITabPresenter tabPresenter = presenterList.getPresenterAt(position);
                if (tabPresenter == null) {
                    return;
                }
                // Selecting the presenter that is already showing does nothing, so each switch
                // makes exactly one onHide and one onShow call.
                if (tabPresenter != showingPresenter) {
                    if (showingPresenter != null) {
                        showingPresenter.onHide();
                    }
                    showingPresenter = tabPresenter;
                    showingPresenter.onShow();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void addPresenter(String tag, ITabPresenter tab) {
        Logger.i(TAG, "addPresenter");
        presenterList.addPresenter(tag, tab);
        // Tells the pager the page count changed, so the page for the new presenter can be
        // created.
        adapter.notifyDataSetChanged();
    }

    /**
     * 方法会根据tag找到该页签并使之可见,切换成功后会调用ITabPresenter的onShow方法
     *
     * @param tag 该页签的标签
     */
    public void showPresenter(String tag) {
        Logger.i(TAG, "showPresenter");
        ITabPresenter tab = presenterList.getPresenterByTag(tag);
        if (tab == null) {
            Logger.e(TAG, "showPresenter presenter not exist");
            return;
        }
        // If this changes the page, the page listener swaps presenters. If the page is already
        // current, for example the first presenter at index 0 on startup, ViewPager fires no
        // selection event, and the block below handles that case.
        container.setCurrentItem(presenterList.indexOf(tab));

        // 还没有正在显示的Presenter时,直接显示当前的Presenter
        if (showingPresenter == null) {
            showingPresenter = tab;
            showingPresenter.onShow();
        }
    }

    /**
     * 结束Presenter容器的使用，调用该方法会调用当前的ITabPresenter的onHide方法，可以在onHide方法中释放资源或回调
     */
    public void finish() {
        Logger.i(TAG, "finish");
        // Leaves showingPresenter set, so getShowingPresenter still returns that presenter after
        // finish.
        if (showingPresenter != null) {
            showingPresenter.onHide();
        }
    }

    @Nullable
    public ITabPresenter getShowingPresenter() {
        return showingPresenter;
    }

    public int getTab(){
        return tab;
    }

}
