package qzyd.speed.bmsh.activities.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

import qzyd.speed.bmsh.activities.NewMainActivity;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.fragment.tab.LifeModuleFragment;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.https.response.ElementConf;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page asks the app to open "qzyd.speed.bmsh.activities.my.AmusementActivity" (goClient). The app's web bridge
 * takes that name for the main screen's entertainment tab (index 2, the enti_* tab): it sends the main screen a
 * "forestMission" intent, and the main screen turns to that tab (which holds the life module in this version).
 * The entertainment fragment itself, put on the main screen, loads the server's game page in its X5 view; its tabs
 * switch the page shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AmusementWebCallTest {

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
    public void pageCallOpensTheMainScreensEntertainmentTab() throws Exception {
        ActivityController<NewMainActivity_> controller = Robolectric.buildActivity(NewMainActivity_.class).setup();
        final NewMainActivity main = controller.get();
        assertFalse(main.findViewById(R.id.enti_text).isSelected());

        ElementConf conf = new ElementConf();
        conf.openType = 7;
        conf.iconName = "娱乐";
        conf.openUrl = "http://app.example:6001/wap/activity/flowfest.html";
        Activity page = ScreensLogin.openEntry(conf);
        assertEquals(ATWebActivity.class, page.getClass());
        WebView web = (WebView) page.findViewById(R.id.wvWebView);
        String call = "url:" + URLEncoder.encode("{\"serviceName\":\"goClient\","
                + "\"goType\":\"qzyd.speed.bmsh.activities.my.AmusementActivity\"}", "utf-8");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, call));

        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(NewMainActivity_.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("forestMission", false));
        // the running main screen gets the intent
        controller.newIntent(open);
        ScreensLogin.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LifeModuleFragment && f.isVisible()));
        assertTrue(main.findViewById(R.id.enti_text).isSelected());
    }

    /** A page naming a class that is no screen of the app leaves the page open (it used to crash it). */
    @Test
    public void pageCallNamingNoScreenKeepsThePage() throws Exception {
        ElementConf conf = new ElementConf();
        conf.openType = 7;
        conf.iconName = "活动";
        conf.openUrl = "http://app.example:6001/wap/activity/flowfest.html";
        Activity page = ScreensLogin.openEntry(conf);
        shadowOf(page.getApplication()).checkActivities(true);
        WebView web = (WebView) page.findViewById(R.id.wvWebView);
        String call = "url:" + URLEncoder.encode("{\"serviceName\":\"goClient\","
                + "\"goType\":\"qzyd.speed.bmsh.fragment.tab.LifeModuleFragment\"}", "utf-8");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, call));
        assertFalse(page.isFinishing());
    }

    @Test
    public void entertainmentFragmentLoadsItsPages() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        AmusementFragment fragment = new AmusementFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the game page the server names (client/cmgame/getCmgameUrl) in the X5 view
        ScreensLogin.idleUntil(() -> fragment.miguWebView.getUrl() != null);
        assertEquals(View.VISIBLE, fragment.miguWebView.getVisibility());

        // a tap on the 阅读 tab turns the page to the reading page, and only that one shows
        ScreensLogin.tapText(main, "阅读");
        View page = fragment.getView();
        assertFalse(((RadioButton) page.findViewById(R.id.typeMovie_rb)).isChecked());
        assertEquals(View.VISIBLE, page.findViewById(R.id.book_webView).getVisibility());
        assertEquals(View.GONE, fragment.miguWebView.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ticket_webView).getVisibility());
    }
}
