package qzyd.speed.bmsh.activities.forest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forest shop: from the forest page the shop lists the server's items; buying the watchdog (50 gold) is confirmed,
 * the server takes the gold, and the shop shown again marks it bought; the forest shows the gold left. A forest that
 * owns neither dog nor dog food shows neither; once both are bought, both show by the tree, in the own forest and in
 * the friend's view of it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForestShopTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    /** the first row as the list draws it */
    private static View firstRow(final ListView list) throws Exception {
        ScreensLogin.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void watchdogBoughtWithGold() throws Exception {
        final ForestActivity forest = (ForestActivity) ScreensLogin.openEntry(65, "流量森林");
        final TextView gold = (TextView) forest.findViewById(R.id.availableGold_tv);
        final TextView tank = (TextView) forest.findViewById(R.id.gold_ll_tv);
        ScreensLogin.idleUntil(() -> "120.5".equals(gold.getText().toString()) && "3.5".equals(tank.getText().toString()));
        assertFalse(forest.findViewById(R.id.dog_iv).isShown());
        assertFalse(forest.findViewById(R.id.dogfood_iv).isShown());
        ScreensLogin.tapText(forest, "商店");
        Intent shopIntent = shadowOf(forest).getNextStartedActivity();
        assertEquals(ForestShopActivity.class.getName(), shopIntent.getComponent().getClassName());

        ActivityController<ForestShopActivity> shopController = Robolectric.buildActivity(ForestShopActivity.class, shopIntent).setup();
        final ListView list = (ListView) shopController.get().findViewById(R.id.shop_list);
        View row = firstRow(list);
        assertEquals("防止好友偷取金币", ((TextView) row.findViewById(R.id.shop_item_name_tv)).getText().toString());
        // dog food without a dog is refused: the server says why, takes nothing, and nothing shows (checked below)
        ((Button) list.getAdapter().getView(1, null, list).findViewById(R.id.buy_bn)).performClick();
        final Activity refused = ScreensLogin.open(shadowOf(shopController.get()).getNextStartedActivity());
        refused.findViewById(R.id.sure_bn).performClick();
        ScreensLogin.idleUntil(refused::isFinishing);
        assertEquals("请先购买看门狗", ShadowToast.getTextOfLatestToast());
        Button buy = (Button) row.findViewById(R.id.buy_bn);
        assertTrue(buy.isEnabled());
        buy.performClick();
        Intent sureIntent = shadowOf(shopController.get()).getNextStartedActivity();
        assertEquals(ForestShopBuySureActivity.class.getName(), sureIntent.getComponent().getClassName());

        final Activity sure = Robolectric.buildActivity(ForestShopBuySureActivity.class, sureIntent).setup().get();
        sure.findViewById(R.id.sure_bn).performClick();
        ScreensLogin.idleUntil(sure::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

        // back on the shop: it loads again and the watchdog is bought
        shopController.pause().resume();
        ScreensLogin.idleUntil(() -> "已购买".equals(((Button) firstRow(list).findViewById(R.id.buy_bn)).getText().toString()));
        assertFalse(((Button) firstRow(list).findViewById(R.id.buy_bn)).isEnabled());
        // the forest, shown again, has 50 gold less (none for the refused food), and the dog without dog food
        final ForestActivity withDog = Robolectric.buildActivity(ForestActivity.class).setup().get();
        final TextView goldNow = (TextView) withDog.findViewById(R.id.availableGold_tv);
        ScreensLogin.idleUntil(() -> "70.5".equals(goldNow.getText().toString()) && withDog.findViewById(R.id.dog_iv).isShown());
        assertFalse(withDog.findViewById(R.id.dogfood_iv).isShown());

        // then the dog food (10 gold), the shop's second item: the forest shows the dog and its food by the tree
        ((Button) list.getAdapter().getView(1, null, list).findViewById(R.id.buy_bn)).performClick();
        final Activity sureFood = ScreensLogin.open(shadowOf(shopController.get()).getNextStartedActivity());
        sureFood.findViewById(R.id.sure_bn).performClick();
        ScreensLogin.idleUntil(sureFood::isFinishing);
        // the shop's back mark shows, and a finger on it returns to the forest
        ImageView back = (ImageView) shopController.get().findViewById(R.id.back_iv);
        assertNotNull(back.getDrawable());
        back.performClick();
        assertTrue(shopController.get().isFinishing());
        final ForestActivity own = Robolectric.buildActivity(ForestActivity.class).setup().get();
        ScreensLogin.idleUntil(() -> "60.5".equals(((TextView) own.findViewById(R.id.availableGold_tv)).getText().toString())
                && own.findViewById(R.id.dog_iv).isShown());
        assertTrue(own.findViewById(R.id.dogfood_iv).isShown());
        assertNotNull(own.findViewById(R.id.dogfood_iv).getBackground());

        // the friend (东哥) sees both in this forest, reached from 排行
        ScreensLogin.login("13900000002");
        ShareManager.setBooleanValue(RuntimeEnvironment.getApplication(), "key_first_my_forest", false);
        final ForestActivity his = (ForestActivity) ScreensLogin.openEntry(65, "流量森林");
        final Activity ranking = ForestCollectTest.ranking(his, "晓晓");
        ScreensLogin.tapText(ranking, "晓晓");
        final Activity friend = ScreensLogin.open(ScreensLogin.nextScreen(ranking));
        ScreensLogin.idleUntil(() -> friend.findViewById(R.id.dog_iv).isShown());
        assertTrue(friend.findViewById(R.id.dogfood_iv).isShown());
        // right under the tree
        assertEquals(friend.findViewById(R.id.tree_iv).getLeft(), friend.findViewById(R.id.dog_iv).getLeft());
    }
}
