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
import qzyd.speed.bmsh.fragment.views.SuperViewPager;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertTrue;

/**
 * The package detail of the user: the data page loads first; the voice page loads when the user
 * turns to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MealsDetailTest {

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
    public void pagesLoadWhenShown() throws Exception {
        final MealsDetailActivity meals = Robolectric.buildActivity(MealsDetailActivity.class).setup().get();
        final SuperViewPager pager = (SuperViewPager) meals.findViewById(R.id.view_pager);
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 2);
        ScreensLogin.idleUntil(() -> loaded(meals, NewUserFLowDetailFragment.class));
        assertTrue(pager.getCurrentItem() == 0);

        pager.setCurrentItem(1, false);
        ScreensLogin.idleUntil(() -> loaded(meals, NewSumInfoDetailFragment.class));
    }

    /** True once the page of this type has been shown and has asked for its data. */
    private static boolean loaded(MealsDetailActivity meals, Class<? extends BaseFragment> type) throws Exception {
        Field isFirst = BaseFragment.class.getDeclaredField("isFirst");
        isFirst.setAccessible(true);
        for (Fragment f : meals.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint() && isFirst.getBoolean(f)) {
                return true;
            }
        }
        return false;
    }
}
