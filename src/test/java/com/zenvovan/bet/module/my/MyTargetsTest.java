/*
 * Robolectric tests of the signed-in member's target dashboard, its four category lists and the
 * standalone target list, plus the error message that target and member requests give when no
 * answer comes. The first setUp seeds shared data once: member "t6-other" publishes and pays one
 * target, and "t6-me" publishes and pays 21 targets and joins that one. Every other test then
 * signs in as "t6-me" again. The row counts and stats asserted below all follow from that seed.
 * Tests that need an empty or changing list sign in as their own member, so the shared counts stay
 * the same for later tests.
 */
package com.zenvovan.bet.module.my;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.unansweredMessage;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static com.zenvovan.bet.TargetTestSupport.call;
import static com.zenvovan.bet.TargetTestSupport.click;
import static com.zenvovan.bet.TargetTestSupport.publish;
import static com.zenvovan.bet.TargetTestSupport.signIn;
import static com.zenvovan.bet.TargetTestSupport.started;
import static com.zenvovan.bet.TargetTestSupport.waitForToast;
import static com.zenvovan.bet.module.main.MainScreenTest.pull;
import static com.zenvovan.bet.module.main.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.zenvovan.bet.MainActivity;
import com.zenvovan.bet.R;
import com.zenvovan.bet.TargetTestSupport;
import com.zenvovan.bet.common.base.ListDataAdapter;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.service.target.AsyncLoginService;
import com.zenvovan.bet.logic.service.target.RemoteService;
import com.zenvovan.bet.module.main.activity.AboutSuperMoneyTipsActivity;
import com.zenvovan.bet.module.main.activity.PublishTargetActivity;
import com.zenvovan.bet.module.main.fragment.AccountmeFragment;
import com.zenvovan.bet.module.targetdetail.HeTargetDetailActivity;
import com.zenvovan.bet.module.targetdetail.ShowPhotosActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyTargetsTest {

    /** "me" has 21 paid targets of 1 yuan and has joined one target of "other". */
    private static boolean seeded;

    /**
     * Because seeding is guarded by the static flag, it runs only in the first setUp. Each setUp
     * still switches the server through TargetTestSupport, and tearDown undoes that.
     */
    @Before
    public void setUp() throws Exception {
        TargetTestSupport.useFundedServer();
        if (!seeded) {
            signIn("t6-other");
            // The other member's target id is kept so that "t6-me" can join it after signing in,
            // which gives "t6-me" exactly one joined target.
            long joined = paid();
            signIn("t6-me");
            for (int i = 0; i < 21; i++) {
                paid();
            }
            // Joining is done last and as "t6-me", so the joined target counts only in the join
            // figures: 21 own plus 1 joined gives 22.
            call(l -> AppLogic.getInstance().getPayService().requestPayOrder(joined, l));
            seeded = true;
        }
        signIn("t6-me");
    }

    @After
    public void tearDown() {
        TargetTestSupport.restore();
    }

    /** A target of 1 yuan of the signed-in member, paid from the wallet; its id. */
    private static long paid() throws Exception {
        long id = publish("1");
        call(l -> AppLogic.getInstance().getPayService().createOrder(id, l));
        return id;
    }

    /**
     * The given id is a container view, and the ListView is looked up inside it under
     * android.R.id.list.
     */
    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id).findViewById(android.R.id.list);
    }

    /**
     * The ListView wraps the ListDataAdapter in a HeaderViewListAdapter, so the data adapter is
     * unwrapped here. The result is null until the screen has set an adapter.
     */
    private static ListDataAdapter adapter(ListView list) {
        return list.getAdapter() == null ? null
                : (ListDataAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Returns -1 while there is no adapter, so a wait for a count, even 0, cannot pass before the
     * list is set up.
     */
    private static int rows(ListView list) {
        return adapter(list) == null ? -1 : adapter(list).getCount();
    }

    /**
     * Builds the row through the adapter with no recycled view, so the result does not depend on
     * which rows the ListView has created.
     */
    private static View row(ListView list, int position) {
        return adapter(list).getView(position, null, list);
    }

    /**
     * Opens the main screen on the my-targets tab. The looper is idled so the work posted by the
     * tab click runs before the list is looked up. It then waits until the adapter holds the given
     * number of rows.
     */
    private static ListView dashboard(int rows) throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.tab_my_targets).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list(main, R.id.target_listview);
        waitFor(() -> rows(list) == rows);
        return list;
    }

    @Test
    public void dashboardShowsStatsTargetsAndTipsPagesAndOpensItsLinks() throws Exception {
        // 22 rows: row 0 holds the stats, rows 1 to 20 hold the first page of 20 targets, and row
        // 21 holds the tips link.
        ListView list = dashboard(22);
        View stats = row(list, 0);
        // The stats follow from the seed: 21 own targets of 1 yuan give "21" and "21.00". Adding
        // the one joined target gives 22 targets in progress and 22.00 in the join and blocked
        // sums. Nothing has been won, so the win sum is 0.00.
        assertEquals("21", text(stats, R.id.total_count_text));
        assertEquals("21.00", text(stats, R.id.total_balance_text));
        assertEquals("我参与的(1个)", text(stats, R.id.joined_count_text));
        assertEquals("参与中(22个)", text(stats, R.id.join_count_text));
        assertEquals("22.00", text(stats, R.id.join_balance_text));
        assertEquals("22.00", text(stats, R.id.block_balance_text));
        assertEquals("0.00", text(stats, R.id.win_balance_text));
        assertTrue(list.getContext().getString(R.string.reality_slogan).contains(text(stats, R.id.slogan_text)));

        // Pulling up loads the next page, which holds only the 21st target, so the count grows to
        // 23.
        pull((View) list.getParent(), true);
        waitFor(() -> rows(list) == 23);
        List<?> items = adapter(list).getItems();
        // Checks that targets come newest first: each id is larger than the id after it, from item
        // 1 through item 21.
        for (int i = 2; i < 22; i++) {
            assertTrue(((TaskTarget) items.get(i - 1)).getId() > ((TaskTarget) items.get(i)).getId());
        }
        // Pulling down reloads only the first page, so the count goes back to 22.
        pull((View) list.getParent(), false);
        waitFor(() -> rows(list) == 22);

        int[] links = {R.id.joined_layout, R.id.join_target_layout, R.id.collect_target_layout, R.id.join_layout};
        // Each of the four stats links starts MyJoinTargetActivity, with a "type" extra equal to
        // its index here. The category-list test uses that same mapping.
        for (int type = 0; type < 4; type++) {
            stats.findViewById(links[type]).performClick();
            assertEquals(type, started(MyJoinTargetActivity.class).getIntExtra("type", -1));
        }
        row(list, 21).findViewById(R.id.about_tips_text).performClick();
        started(AboutSuperMoneyTipsActivity.class);
        row(list, 1).findViewById(R.id.target_layout).performClick();
        started(HeTargetDetailActivity.class);
        row(list, 1).findViewById(R.id.image_view).performClick();
        started(ShowPhotosActivity.class);
        Activity main = (Activity) list.getContext();
        main.findViewById(R.id.left_btn).performClick();
        started(AccountmeFragment.class);
        main.findViewById(R.id.publishButton).performClick();
        started(PublishTargetActivity.class);
    }

    @Test
    public void emptyDashboardOffersPublishingAndStatsComeFromTheCacheWhenTheirRequestFails() throws Exception {
        // A new member has no targets, so the dashboard has two rows: the stats row and a row
        // whose extra layout offers publishing.
        signIn("t6-cache");
        ListView list = dashboard(2);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.extra_layout).getVisibility());
        row(list, 0).findViewById(R.id.action_text).performClick();
        started(PublishTargetActivity.class);

        // Publishing happens after the stats were shown, so the cached stats still say 0 targets
        // while the list will hold one.
        publish("1");
        String live = System.getProperty("bet.server");
        // Port 1 on the loopback address has nothing listening, so requests made while this
        // setting is in place fail.
        System.setProperty("bet.server", "http://127.0.0.1:1");
        pull((View) list.getParent(), false);
        // Once the failed summary's answer is queued, the server comes back for the list request.
        for (int i = 0; i < 1000 && !AppLogic.handler.hasMessages(0); i++) {
            Thread.sleep(10);
        }
        System.setProperty("bet.server", live);
        // Three rows mean the list request reached the restored server and loaded the new target.
        // The "0" in the stats row shows that the stats came from the cache, not from the new
        // data.
        waitFor(() -> rows(list) == 3);
        assertEquals("0", text(row(list, 0), R.id.total_count_text));
    }

    @Test
    public void longPressDeletesATargetAfterAskingAndAFailureLeavesTheRow() throws Exception {
        signIn("t6-delete");
        // The target published first has the smaller id, so on the dashboard it comes after the
        // second one, in row 2.
        long kept = publish("1");
        publish("1");
        // Four rows: stats, two targets and the tips row.
        ListView list = dashboard(4);
        // Long-pressing row 1, the newer target, asks for confirmation before deleting. The
        // positive button confirms.
        row(list, 1).findViewById(R.id.target_layout).performLongClick();
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows(list) == 3);
        assertEquals("目标已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, ((TaskTarget) adapter(list).getItems().get(1)).getId());
        // The standalone list must also leave out the deleted target, with the kept one in the
        // same place.
        ListView mine = list(launch(MyTargetActivity.class, null), R.id.mytask_listview);
        waitFor(() -> rows(mine) == 3);
        assertEquals(kept, ((TaskTarget) adapter(mine).getItems().get(1)).getId());

        // Deleting the kept target behind the screen's back makes the next delete from its stale
        // row fail with a not-found toast. The row stays in the list.
        call(l -> AppLogic.getInstance().getTargetService().deleteTarget(kept, l));
        row(list, 1).findViewById(R.id.target_layout).performLongClick();
        click(DialogInterface.BUTTON_POSITIVE);
        waitForToast("目标不存在或已删除");
        assertEquals(3, rows(list));
    }

    @Test
    public void categoryListsShowTheirTargetsPageAndShowTheirEmptyTexts() throws Exception {
        String[] titles = {"我参与的", "进行中", "冻结中", "WIN"};
        // The expected counts come from the seed: 1 joined target, and 20 rows (the first page of
        // 21 own targets) for the in-progress and frozen lists. Nothing has been won.
        int[] counts = {1, 20, 20, 0};
        for (int type = 0; type < 4; type++) {
            MyJoinTargetActivity screen = launch(MyJoinTargetActivity.class,
                    new Intent().putExtra("type", type));
            assertEquals(titles[type], text(screen.getWindow().getDecorView(), R.id.top_tv_title));
            ListView list = list(screen, R.id.my_release_target_listview);
            if (counts[type] == 0) {
                // The WIN list has no targets, so it shows the empty layout with its text instead
                // of rows.
                waitFor(() -> screen.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
                assertEquals("暂无\"WIN的目标\"", text(screen.getWindow().getDecorView(), R.id.empty_text));
                continue;
            }
            int count = counts[type];
            waitFor(() -> rows(list) == count);
            // Only the joined list (type 0) shows a target of someone else. The other lists show
            // the member's own targets.
            assertEquals(type == 0 ? "我参与的" : "我发布的", text(row(list, 0), R.id.relation_text));
            // A full first page of 20 means more data remains. Pulling up loads it, and the count
            // reaches 22.
            if (count == 20) {
                pull((View) list.getParent(), true);
                waitFor(() -> rows(list) == 22);
            }
            row(list, 0).findViewById(R.id.layout_item).performClick();
            started(HeTargetDetailActivity.class);
        }
    }

    @Test
    public void standaloneListLoadsThenPagesAfterAFailedRefreshAndBackCloses() throws Exception {
        MyTargetActivity screen = launch(MyTargetActivity.class, null);
        ListView list = list(screen, R.id.mytask_listview);
        // 22 rows come from the 21 seeded targets, split as on the dashboard: one page of 20 plus
        // the non-target rows.
        waitFor(() -> rows(list) == 22);
        assertEquals(View.GONE, screen.findViewById(R.id.loading_layout).getVisibility());
        // A failed pull-down ends its refresh, so the next pull still loads.
        String live = System.getProperty("bet.server");
        System.setProperty("bet.server", "http://127.0.0.1:1");
        pull((View) list.getParent(), false);
        // A single toast marks the failed pull-down. Only then is the server restored, so that
        // request is sure to have failed.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        System.setProperty("bet.server", live);
        // The pull-up after the failure still loads the 21st target, which shows that the failure
        // ended the refresh.
        pull((View) list.getParent(), true);
        waitFor(() -> rows(list) == 23);
        screen.findViewById(R.id.title_back_textview).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void targetAndMemberRequestsThatGetNoAnswerFailWithCodeMinusOne() throws Exception {
        // Every call below is made through unansweredMessage and must produce this same message,
        // with code -1.
        String noAnswer = "请求失败（-1）";
        RemoteService targets = AppLogic.getInstance().getTargetService();
        AsyncLoginService member = AppLogic.getInstance().getMemberService();
        assertEquals(noAnswer, unansweredMessage(r -> targets.fetchMyTargets(0, 20, null, r)));
        assertEquals(noAnswer, unansweredMessage(r -> targets.getHeTargetList(0, 1, 1, r)));
        assertEquals(noAnswer, unansweredMessage(r -> targets.fetchMatchingTargets(0, 20, r)));
        assertEquals(noAnswer, unansweredMessage(r -> targets.fetchJoinedTargets(0, 20, r)));
        assertEquals(noAnswer, unansweredMessage(r -> targets.fetchWonTargets(0, 20, r)));
        assertEquals(noAnswer, unansweredMessage(r -> targets.fetchBlockedTargets(0, 20, r)));
        assertEquals(noAnswer, unansweredMessage(r -> targets.fetchJoiningTargets(0, 20, r)));
        assertEquals(noAnswer, unansweredMessage(r -> targets.requestTargetDetail(1, r)));
        assertEquals(noAnswer, unansweredMessage(r -> targets.addImageProve(1, "", "k", r)));
        assertEquals(noAnswer, unansweredMessage(r -> targets.deleteTarget(1, r)));
        assertEquals(noAnswer, unansweredMessage(r -> targets.publishTarget("跑步", "2027-01-01", "1", "", r)));
        assertEquals(noAnswer, unansweredMessage(r -> targets.inviteSuperUser(1, "请监督", r)));
        assertEquals(noAnswer, unansweredMessage(r -> AppLogic.getInstance().getPayService().getMemberInfo(1, r)));
        assertEquals(noAnswer, unansweredMessage(r -> member.getUploadTokenPic("jpg", "target", r)));
        assertEquals(noAnswer, unansweredMessage(r -> member.oAuthLogin(1, "t6-me", "t", "1", "p", r)));
        assertEquals(noAnswer, unansweredMessage(r -> member.getNotifications(0, 20, r)));
        assertEquals(noAnswer, unansweredMessage(r -> member.readNotification(1, r)));
        assertEquals(noAnswer, unansweredMessage(r -> member.updateMemberDetail("nickname", "甲", r)));
        assertEquals(noAnswer, unansweredMessage(r -> member.getConfirmCode("13800000000", "pay", r)));
        assertEquals(noAnswer, unansweredMessage(r -> member.bindPhone("13800000000", "1234", r)));
        assertEquals(noAnswer, unansweredMessage(r -> member.updatePassword("pay", "13800000000", "1", "p", r)));
        assertEquals(noAnswer, unansweredMessage(r -> member.feedback("好", r)));
    }
}
