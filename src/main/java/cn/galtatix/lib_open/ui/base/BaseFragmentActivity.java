/*
 * FragmentActivity base whose only override is the two-argument onCreate. Android calls that
 * overload only for activities declared persistable, and here it just forwards to super.
 */
package cn.galtatix.lib_open.ui.base;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
