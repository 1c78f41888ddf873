/*
 * Base fragment that inflates the layout from getLayoutId and defers initViews and loadData until
 * the fragment is visible, running them at most once per instance through the dataLoaded flag.
 * onActivityCreated runs them when the fragment is already visible; otherwise setUserVisibleHint
 * runs them once the fragment becomes visible after its view exists.
 */
package com.cmic.aisms.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 */
public abstract class ASBaseFragment extends Fragment {
    protected Context context;

    private Bundle savedArguments;
    private View rootView;
    private boolean viewCreated;
    private boolean dataLoaded;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the framework adds the returned view to the container.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 仅在对用户可见时初始化并加载数据
        if (getUserVisibleHint()) {
            savedArguments = savedInstanceState;
            // A fragment first shown through setUserVisibleHint runs initViews and
            // loadData there instead.
            initViews();
            loadData();
            dataLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint that arrives before onViewCreated is ignored here; onActivityCreated then
        // sees the hint and loads.
        if (isVisibleToUser && viewCreated && !dataLoaded) {
            initViews();
            loadData();
            dataLoaded = true;
        }
    }
}
