package qzyd.speed.bmsh.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qzyd.speed.bmsh.fragment.flow.UserFlowDetalFragment;
import qzyd.speed.bmsh.fragment.orderBussiness.OrderBussinessMainFragment2;
import qzyd.speed.bmsh.fragment.views.SuperViewPager;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;

/**
 * The business inquiries hub: its pages come from the server's tab list, the page asked for by
 * "flag" opens first and loads when shown, and another page loads when the user turns to it.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessInquiriesTest {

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessInquiriesActivity.class).putExtra("flag", 23);
        final BusinessInquiriesActivity hub = Robolectric.buildActivity(BusinessInquiriesActivity.class, intent).setup().get();
        final SuperViewPager pager = (SuperViewPager) hub.findViewById(R.id.view_pager);
        ScreensLogin.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("page " + pager.getCurrentItem() + " of " + pager.getAdapter().getPageTitle(pager.getCurrentItem()), 2, pager.getCurrentItem());
        ScreensLogin.idleUntil(() -> {
            OrderBussinessMainFragment2 ordered = find(hub, OrderBussinessMainFragment2.class);
            return ordered != null && ordered.isFirst && ordered.rootView != null;
        });

        pager.setCurrentItem(0, false);
        ScreensLogin.idleUntil(() -> {
            UserFlowDetalFragment flow = find(hub, UserFlowDetalFragment.class);
            return flow != null && flow.isFirst && flow.getUserVisibleHint();
        });
    }

    private static <T extends Fragment> T find(BusinessInquiriesActivity hub, Class<T> type) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
