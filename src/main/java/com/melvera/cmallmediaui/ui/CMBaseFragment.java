package com.melvera.cmallmediaui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melvera.cmallmediaui.widget.CMTitleBar;

/**
 * Base of the chat fragments: puts the title bar on top of the fragment's view, then initView and
 * setUpView run once the activity is created.
 */
public abstract class CMBaseFragment extends Fragment {

    protected CMTitleBar titleBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = new CMTitleBar(getContext());
        if (view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.VERTICAL) {
            ((LinearLayout) view).addView(titleBar, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected abstract void initView();

    protected abstract void setUpView();
}
