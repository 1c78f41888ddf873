/*
 * Common fragment base that holds a public FragmentNavigator.FragmentCallback field, helper, for
 * other code to set; its onViewCreated only defers to the support Fragment.
 */
package cn.galtatix.common.lib.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.galtatix.common.lib.util.FragmentNavigator;

public class BaseFragment extends Fragment {

    public FragmentNavigator.FragmentCallback helper;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
