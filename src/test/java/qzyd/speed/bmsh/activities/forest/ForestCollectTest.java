package qzyd.speed.bmsh.activities.forest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qzyd.speed.bmsh.activities.friends.FriendRequestsTest;
import qzyd.speed.bmsh.activities.friends.FriendVerificaitonActivity_;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Data forest (entry 65): the page shows the server's gold and flow tank (13800000001: 120.5 gold, 3.5 in the
 * tank); tapping the tank collects it on the server, and the reloaded page shows the gold added and the tank empty.
 * From 排行 a friend's forest takes a message: a quick phrase tapped on the 留言 sheet is sent and shown; 浇水 waters it;
 * its ripe coin lies whole on the screen, where a finger takes it; after two takes in one visit, 排行's own row holds
 * the stand-in's gold; the friend's watch-dog bites, and its owner is shown the bites once.
 * 排行 recommends the app's users among the phone's contacts who are not yet friends (a friend removed among them); one
 * asked from 好友验证 with words and a remark sees the words under 新的朋友, and once accepted is in the asker's friend
 * list under the remark.
 */
@RunWith(RobolectricTestRunner.class)
public class ForestCollectTest {

    /** The phone's address book: 小林 (uses the app, not yet a friend), 东哥 (a friend) and a number without the app. */
    public static class Contacts extends FriendRequestsTest.Contacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String number : new String[]{"13700000003", "+8613900000002", "13512345678"}) {
                Object[] row = new Object[projection.length];
                Arrays.fill(row, number);
                c.addRow(row);
            }
            return c;
        }
    }

    @Before
    public void start() throws Exception {
        // the splash of the logins in a test would otherwise log the test before's number in
        ScreensLogin.forgetBroadcasts();
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void collectingTheFlowTankAddsItsGold() throws Exception {
        final ForestActivity forest = (ForestActivity) ScreensLogin.openEntry(65, "流量森林");
        final TextView gold = (TextView) forest.findViewById(R.id.availableGold_tv);
        final TextView tank = (TextView) forest.findViewById(R.id.gold_ll_tv);
        ScreensLogin.idleUntil(() -> "120.5".equals(gold.getText().toString()) && "3.5".equals(tank.getText().toString()));

        // the page ignores taps within 2 s of the app's last one (Tool.isFastClick)
        Thread.sleep(2000);
        ScreensLogin.tapText(forest, "流量槽");
        ScreensLogin.idleUntil(() -> "124.0".equals(gold.getText().toString()) && "0.0".equals(tank.getText().toString()));
        assertEquals("收取了3.5金币", ShadowToast.getTextOfLatestToast());
        assertTrue(LocalServers.requests().contains("client/flowForest/collectGoldCoin 0000"));
    }

    /** the next batch's countdown runs out (an hour on the screen's clock): a tap on the bubble collects, not "wait" */
    @Test
    public void theBatchRipeAfterItsCountdownIsCollected() throws Exception {
        final ForestActivity forest = (ForestActivity) ScreensLogin.openEntry(65, "流量森林");
        final View coin = forest.findViewById(R.id.gold_prepare_ll);
        final TextView left = (TextView) forest.findViewById(R.id.remain_time_tv);
        ScreensLogin.idleUntil(() -> coin.isShown() && "6.5".equals(left.getText().toString()));
        Thread.sleep(2000);
        ScreensLogin.tap(coin);
        ScreensLogin.idleUntil(() -> coin.isShown() && left.getText().toString().contains(":"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals("6.5", left.getText().toString());
        Thread.sleep(2000);
        ScreensLogin.tap(coin);
        // the server's own clock has not moved on, so it answers "not ripe yet"; the page asked it
        ScreensLogin.idleUntil(() -> LocalServers.requests().contains("client/flowForest/collectGoldCoin 9010"));
    }

    /** a task's reward claimed from 任务 (entry 101): the row stays 已完成 when the list is drawn again */
    @Test
    public void aClaimedTaskStaysDoneWhenTheListIsDrawnAgain() throws Exception {
        final Activity tasks = ScreensLogin.openEntry(101, "任务");
        ScreensLogin.waitForText(tasks, "领取");
        ScreensLogin.tapText(tasks, "领取");
        ScreensLogin.idleUntil(() -> "获得了6.5金币".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = (ListView) tasks.findViewById(R.id.forest_mission_lv);
        ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已完成", ((TextView) list.getChildAt(0).findViewById(R.id.state)).getText().toString());
    }

    /** the forest's 排行, once it shows the friend's row and the rows' pictures */
    static Activity ranking(ForestActivity forest, String friend) throws Exception {
        ScreensLogin.tapText(forest, "排行");
        final Activity ranking = ScreensLogin.open(ScreensLogin.nextScreen(forest));
        ScreensLogin.waitForText(ranking, friend);
        // the rows' pictures come after their texts; a tap while they come in is lost
        final ListView rows = ((PullToRefreshListView) ranking.findViewById(R.id.rank_lv)).getRefreshableView();
        ScreensLogin.idleUntil(() -> ((ImageView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.iv_head_portrait)).getDrawable() != null);
        return ranking;
    }

    @Test
    public void aTappedQuickPhraseIsSentToTheFriend() throws Exception {
        // the forest's first-time guide (ForestGuideTest) seen before, so it does not open over the forest
        ShareManager.setBooleanValue(RuntimeEnvironment.getApplication(), "key_first_my_forest", false);
        final ForestActivity forest = (ForestActivity) ScreensLogin.openEntry(65, "流量森林");
        final Activity ranking = ranking(forest, "东哥");
        ScreensLogin.tapText(ranking, "东哥");
        Activity friend = ScreensLogin.open(ScreensLogin.nextScreen(ranking));
        // the bare buttons carry their names: a tap on 留言 opens the sheet, one on 浇水 waters the friend's tree
        ScreensLogin.tapText(friend, "留言");
        final Dialog sheet = ShadowDialog.getLatestDialog();
        ScreensLogin.tapText(sheet.getWindow().getDecorView(), "一起种树领流量吧");
        // on the server's answer the sheet closes, and half a second later the message shows in a bubble
        ScreensLogin.idleUntil(() -> !sheet.isShowing());
        assertTrue(LocalServers.requests().contains("client/flowForest/sendMessage 0000"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ScreensLogin.waitForText(friend, "一起种树领流量吧");
        // 浇水 ignores taps within 1 s of the app's last one (Tool.isFastClick)
        Thread.sleep(1000);
        ScreensLogin.tapText(friend, "浇水");
        ScreensLogin.idleUntil(() -> "+10经验".equals(ShadowToast.getTextOfLatestToast()));
        // visit after visit, the ripe coin lies whole on the screen wherever the code puts it (setRandomView)
        Activity visit = friend;
        View coin = null;
        Intent opened = null;
        for (int i = 0; i < 10; i++) {
            visit.finish();
            ScreensLogin.tapText(ranking, "东哥");
            final Activity shown = visit = ScreensLogin.open(opened = ScreensLogin.nextScreen(ranking));
            final View ripe = coin = shown.findViewById(R.id.gold_prepare_ll);
            ScreensLogin.idleUntil(() -> ripe.isShown() && "3.0".equals(((TextView) shown.findViewById(R.id.remain_time_tv)).getText().toString()));
            int[] at = new int[2];
            coin.getLocationOnScreen(at);
            View screen = shown.getWindow().getDecorView();
            assertTrue("coin at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
                    && at[0] + coin.getWidth() <= screen.getWidth() && at[1] + coin.getHeight() <= screen.getHeight());
        }
        // and a finger takes it, twice (a tap within 2 s of the last is ignored): 东哥's watch-dog bites back
        for (int i = 0; i < 2; i++) {
            Thread.sleep(2000);
            ScreensLogin.tap(coin);
            assertEquals("被东哥的看门狗咬了，损失1.0金币", ScreensLogin.nextScreen(visit).getBundleExtra("shop_detail").getString("detail"));
        }
        // back in 排行 the own row holds the stand-in's gold, 120.5 - 2.0
        visit.finish();
        shadowOf(ranking).receiveResult(opened, shadowOf(visit).getResultCode(), shadowOf(visit).getResultIntent());
        ScreensLogin.waitForText(ranking, "118.5个金币");
        // 东哥's own forest shows his dog's page once with the two bites; after 确定 the forest stays, and opened
        // again (its messages shown) it shows no page
        ScreensLogin.loginAgain("13900000002");
        final ForestActivity owner = (ForestActivity) ScreensLogin.openEntry(65, "流量森林");
        Activity dog = ScreensLogin.open(ScreensLogin.nextScreen(owner));
        assertEquals("汪！汪！汪！主人，今天抓了2个“偷金狂人”，快来奖励我~", ((TextView) dog.findViewById(R.id.detail)).getText().toString());
        ScreensLogin.tapText(dog, "确定");
        assertTrue(dog.isFinishing() && !owner.isFinishing());
        final ForestActivity again = (ForestActivity) ScreensLogin.openEntry(65, "流量森林");
        ScreensLogin.waitForText(again, "一起种树领流量吧");
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void rankingRecommendsContactsWhoUseTheAppAndAreNotFriends() throws Exception {
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        ShareManager.setBooleanValue(RuntimeEnvironment.getApplication(), "key_first_my_forest", false);
        final ForestActivity forest = (ForestActivity) ScreensLogin.openEntry(65, "流量森林");
        ScreensLogin.tapText(forest, "排行");
        final Activity ranking = ScreensLogin.open(ScreensLogin.nextScreen(forest));
        RecyclerView cards = (RecyclerView) ranking.findViewById(R.id.rv_recommend_friend);
        ScreensLogin.idleUntil(() -> cards.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            names.add(((TextView) cards.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals("[小林]", names.toString());
        ScreensLogin.tap(cards.getChildAt(0).findViewById(R.id.btn_add_friend));
        Intent open = ScreensLogin.nextScreen(ranking);
        assertEquals(FriendVerificaitonActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("13700000003", ((FriendsModel) open.getSerializableExtra("friend")).getPhone_no());

        // 东哥, once removed from the friends, is recommended too and asked from 好友验证 with words and a remark
        Activity find = FriendRequestsTest.findFriends();
        assertEquals("[东哥]", FriendRequestsTest.friendNames(find).toString());
        ExpandableListView list = (ExpandableListView) find.findViewById(R.id.expand_listview);
        list.performItemClick(list.getChildAt(1), 1, list.getExpandableListAdapter().getChildId(0, 0));
        Activity detail = ScreensLogin.open(ScreensLogin.nextStarted(find));
        ScreensLogin.waitForText(detail, "东哥");
        ScreensLogin.tap(detail.findViewById(R.id.detail_linearlayout));
        ScreensLogin.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ScreensLogin.idleUntil(detail::isFinishing);
        final ForestActivity again = (ForestActivity) ScreensLogin.openEntry(65, "流量森林");
        ScreensLogin.tapText(again, "排行");
        final Activity ranked = ScreensLogin.open(ScreensLogin.nextScreen(again));
        final RecyclerView recommended = (RecyclerView) ranked.findViewById(R.id.rv_recommend_friend);
        // 东哥, who used more data last month, comes first, before 小林
        ScreensLogin.idleUntil(() -> recommended.getAdapter() != null && recommended.getAdapter().getItemCount() == 2
                && recommended.getChildCount() > 0);
        View card = recommended.getChildAt(0);
        assertEquals("东哥", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        ScreensLogin.tap(card.findViewById(R.id.btn_add_friend));
        Activity verify = ScreensLogin.open(ScreensLogin.nextScreen(ranked));
        EditText remark = (EditText) verify.findViewById(R.id.edit);
        EditText words = (EditText) verify.findViewById(R.id.name);
        assertEquals("备注名", String.valueOf(remark.getHint()));
        assertEquals("验证信息", String.valueOf(words.getHint()));
        remark.setText("老同学");
        words.setText("我是晓晓，一起种树吧");
        ScreensLogin.tapText(verify, "发送");
        ScreensLogin.idleUntil(verify::isFinishing);

        // 东哥 sees the words under 新的朋友 and accepts
        ScreensLogin.loginAgain("13900000002");
        Activity asked = FriendRequestsTest.findFriends();
        asked.findViewById(R.id.new_friend_layout).performClick();
        final Activity requests = ScreensLogin.open(ScreensLogin.nextStarted(asked));
        ScreensLogin.waitForText(requests, "我是晓晓，一起种树吧");
        ScreensLogin.tapText(requests, "接受");
        // the list is loaded again: the accepted request is no longer waiting
        ScreensLogin.idleUntil(() -> !ScreensLogin.texts(requests.getWindow().getDecorView()).contains("我是晓晓，一起种树吧"));

        // the asker's friend list shows 东哥 under the remark
        ScreensLogin.loginAgain("13800000001");
        assertEquals("[老同学]", FriendRequestsTest.friendNames(FriendRequestsTest.findFriends()).toString());
    }
}
