package qzyd.speed.bmsh.meals;

import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

/**
 * The bill detail: the bill page is shown and asks the server for the bills.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void billPageLoads() throws Exception {
        final AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        final Field isFirst = BaseFragment.class.getDeclaredField("isFirst");
        isFirst.setAccessible(true);
        ScreensLogin.idleUntil(() -> {
            for (Fragment f : account.getSupportFragmentManager().getFragments()) {
                if (f instanceof NewAccountFragment && f.getUserVisibleHint() && isFirst.getBoolean(f)) {
                    return true;
                }
            }
            return false;
        });
    }
}
