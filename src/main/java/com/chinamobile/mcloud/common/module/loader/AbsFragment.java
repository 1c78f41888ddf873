package com.chinamobile.mcloud.common.module.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.common.module.xrv.LRecyclerView;
import com.chinamobile.mcloud.common.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.common.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list screen: its layout holds an LRecyclerView (lrv_list); getData loads page 1 through
 * onLoad (first when the view is made), scrolling to the end loads the next page until pageCount
 * pages were read, and setData hands each loaded page to the adapter.
 */
public abstract class AbsFragment<T> extends Fragment implements View.OnClickListener {

    protected Context mContext;
    protected Activity mActivity;
    protected MvpBasePresenter mPresenter;
    protected CommonAdapter<T> adapter;
    protected LRecyclerView xrvList;
    protected PageLoader commenLoader = new PageLoader();

    protected abstract int getLayoutRes();

    public abstract MvpBasePresenter getPresenter();

    protected abstract MvpView getMvpView();

    protected abstract CommonAdapter<T> getAdapter();

    /**
     * Loads one page (1 = first); the result comes back through setData or loadError.
     */
    protected abstract void onLoad(int page);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity;
        View view = inflater.inflate(getLayoutRes(), container, false);
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(getMvpView());
        }
        bindView(view);
        initList();
        init();
        // The first page, unless init already asked for it.
        if (!commenLoader.loading) {
            getData();
        }
        return view;
    }

    protected void bindView(View view) {
        xrvList = ViewHelper.findView(view, R.id.lrv_list);
    }

    protected void initList() {
        adapter = getAdapter();
        if (xrvList != null) {
            xrvList.setAdapter(adapter);
            xrvList.setOnLoadListener(new LRecyclerView.OnLoadListener() {
                @Override
                public void onRefresh() {
                    getData();
                }

                @Override
                public void onLoadMore() {
                    commenLoader.loadNext();
                }
            });
        }
    }

    protected void init() {
    }

    /**
     * Reloads from the first page.
     */
    public void getData() {
        commenLoader.reset();
        onLoad(commenLoader.page);
    }

    public void setData(List<T> datas) {
        commenLoader.setData(datas);
    }

    public void loadError() {
        commenLoader.loading = false;
        if (commenLoader.page > 1) commenLoader.page--;
        if (xrvList != null) xrvList.loadComplete();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    /**
     * Page bookkeeping of the list: the page being loaded and how many pages there may be.
     */
    public class PageLoader {
        int page = 1;
        int pageCount = Integer.MAX_VALUE;
        int pageLimit = Integer.MAX_VALUE;
        boolean loading;

        public void setPageCount(int pageCount) {
            this.pageCount = pageLimit = pageCount;
        }

        void reset() {
            page = 1;
            pageCount = pageLimit;
            loading = true;
            if (adapter != null) {
                adapter.getDatas().clear();
                adapter.notifyDataSetChanged();
            }
        }

        void loadNext() {
            if (loading || page >= pageCount) {
                if (xrvList != null) xrvList.loadComplete();
                return;
            }
            page++;
            loading = true;
            onLoad(page);
        }

        /**
         * The first page replaces the list, later pages are appended. An empty page ends paging.
         */
        public void setData(List<T> datas) {
            loading = false;
            if (adapter != null) {
                if (page == 1) {
                    adapter.setDatas(datas == null ? new ArrayList<T>() : new ArrayList<T>(datas));
                } else if (datas != null) {
                    adapter.getDatas().addAll(datas);
                }
                if (datas == null || datas.isEmpty()) pageCount = page;
                adapter.notifyDataSetChanged();
            }
            if (xrvList != null) xrvList.loadComplete();
        }

        public List<T> getDatas() {
            return adapter.getDatas();
        }
    }
}
