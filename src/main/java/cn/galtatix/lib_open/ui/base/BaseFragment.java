/*
 * Fragment base that extends the common library fragment; its onViewCreated only forwards to the
 * parent.
 */
package cn.galtatix.lib_open.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public class BaseFragment extends cn.galtatix.common.lib.ui.base.BaseFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
