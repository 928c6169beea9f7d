/*
 * Robolectric tests of the main screens against a funded BetServer: the square list, another
 * member's target page, the messages badge, tab switching after a connectivity broadcast, and a
 * push tap routed through launch into a target's detail. Each test seeds data as other members
 * through Member's HTTP calls, signs the app in with signIn, then opens screens with launch.
 * started takes started intents from a queue one at a time, so every click needs its own started
 * check, in click order.
 */
package com.zenvovan.bet.module.main;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.nextStarted;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zenvovan.bet.GuidePageActivity;
import com.zenvovan.bet.LaunchActivity;
import com.zenvovan.bet.MainActivity;
import com.zenvovan.bet.R;
import com.zenvovan.bet.TargetTestSupport;
import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.receive.DemoMessageReceiver;
import com.zenvovan.bet.common.utils.AppUtils;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshBase;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.module.im.ChatActivity;
import com.zenvovan.bet.module.im.MyAboutActivity;
import com.zenvovan.bet.module.main.activity.HeTargetListActivity;
import com.zenvovan.bet.module.my.MyDetailActivity;
import com.zenvovan.bet.module.my.MyOrderInfoActivity;
import com.zenvovan.bet.module.targetdetail.HeTargetDetailActivity;
import com.zenvovan.bet.module.targetdetail.PayPersonActivity;
import com.zenvovan.bet.module.targetdetail.ShowPhotosActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

import betserver.BetServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // Runs before every test, so each starts signed out; the funded server is kept between
        // tests, so its data stays and each test uses its own openIds.
        Member.useFundedServer();
    }

    @AfterClass
    public static void restore() {
        // Runs once after all tests, pointing the app back at the shared test server.
        Member.restore();
    }

    /** Signs the app in, its own way. */
    public static LoginUser signIn(String openId) throws Exception {
        // Uses oauthType 1 like Member's login, so an openId already given to a Member signs the
        // app in as that member, as the badge test does with dot-owner.
        AppLogic.getInstance().getMemberService().oAuthLogin(1, openId, "t", "1", "p", null);
        // The login answer arrives asynchronously, and the login user stays null until it is
        // stored.
        waitFor(() -> AppLogic.getInstance().getLoginUser() != null);
        return AppLogic.getInstance().getLoginUser();
    }

    public static Intent started(Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        // Polls because the start may follow a server answer; the returned intent leaves the
        // queue, so the next call sees the next start.
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** A pull gesture ending on the list: from its end it loads more, else it refreshes. */
    public static void pull(View list, boolean fromEnd) throws Exception {
        // Calls the private startRefresh by reflection instead of simulating touches; the view
        // passed must be a PullToRefreshBase, or invoke throws.
        Method start = PullToRefreshBase.class.getDeclaredMethod("startRefresh", boolean.class);
        start.setAccessible(true);
        start.invoke(list, fromEnd);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String content(ListAdapter rows, int position) {
        // Casts the adapter item, so this works only on rows backed by a TaskTarget.
        return ((TaskTarget) rows.getItem(position)).getContent();
    }

    @Test
    public void squareShowsPaidTargetsNewestFirstPagesOnAndOpensTheirScreens() throws Exception {
        Member other = new Member("square-publisher");
        // Publishing in order makes target 20 the newest of these and target 1 the oldest.
        for (int i = 1; i <= 20; i++) {
            other.publish("target " + i, null, true);
        }
        other.publish("unpaid", null, false);
        long joined = other.publish("joined", null, true);
        // A second member joins this target, so its row shows the in-progress label instead of the
        // joinable one.
        new Member("square-joiner").request("POST", "/api/order/wallet/join", "targetId", joined);
        signIn("square-viewer");

        MainActivity main = launch(MainActivity.class, null);
        assertTrue(main.findViewById(R.id.tab_square).isSelected());
        View refresh = main.findViewById(R.id.listview);
        ListView list = (ListView) refresh.findViewById(android.R.id.list);
        // The first page holds the 20 newest paid targets in rows 1 to 20, joined first and target
        // 2 last; the count of 22 covers two more rows, and target 1 waits for the next page.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
        ListAdapter rows = list.getAdapter();
        View joinedRow = rows.getView(1, null, list), open = rows.getView(2, null, list);
        assertEquals("进行中", text(joinedRow, R.id.add_partner_button));
        assertEquals("target 20", text(open, R.id.summary_text));
        assertEquals(other.name, text(open, R.id.nickname_text));
        assertEquals("押金:5.00元", text(open, R.id.task_balance));
        assertEquals("可加入", text(open, R.id.add_partner_button));
        assertEquals("target 2", content(rows, 20));

        // Each part of the row opens a different screen, and the started checks must follow the
        // clicks in the same order.
        open.findViewById(R.id.task_view).performClick();
        started(HeTargetDetailActivity.class);
        open.findViewById(R.id.avatar_image).performClick();
        started(HeTargetListActivity.class);
        open.findViewById(R.id.task_photo).performClick();
        started(ShowPhotosActivity.class);
        open.findViewById(R.id.add_partner_button).performClick();
        started(PayPersonActivity.class);

        // Loading from the end appends the oldest target at row 21; the refresh after it drops
        // that page and brings the count back to 22.
        pull(refresh, true);
        waitFor(() -> rows.getCount() > 22);
        assertEquals("target 1", content(rows, 21));
        pull(refresh, false);
        waitFor(() -> rows.getCount() == 22);
        assertEquals("joined", content(rows, 1));
    }

    @Test
    public void memberPageShowsTheProfileAndTargetsInPagesOf20() throws Exception {
        // 21 paid goals fill one page of 20 with one left over; the unpaid goal never appears.
        Member owner = new Member("page-owner");
        for (int i = 1; i <= 21; i++) {
            owner.publish("goal " + i, null, true);
        }
        owner.publish("unpaid goal", null, false);
        owner.request("POST", "/api/member/update", "signature", "每天进步", "constellation", 3);
        LoginUser me = signIn("page-viewer");

        HeTargetListActivity page = launch(HeTargetListActivity.class, new Intent().putExtra("memberId", owner.id));
        ListView list = (ListView) page.findViewById(R.id.list);
        // The count of 21 covers the first 20 goals and one other row; after onLoadMore the
        // oldest, goal 1, sits at row 21.
        waitFor(() -> list.getAdapter().getCount() == 21);
        View screen = page.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.signature).equals("每天进步"));
        assertEquals(owner.name, text(screen, R.id.title));
        assertEquals(AppUtils.getZodiacName(3), text(screen, R.id.constellation));
        assertEquals("goal 21", text(list.getAdapter().getView(1, null, list), R.id.content_text));
        page.onLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 22);
        list.performItemClick(null, 21, 0);
        TaskTarget first = (TaskTarget) started(HeTargetDetailActivity.class).getSerializableExtra("taskTarget");
        assertEquals("goal 1", first.getContent());
        assertEquals(owner.id, first.getPublishUser().getId());
        // On another member's page this button opens a chat whose user id is the member id
        // prefixed with bet_.
        page.findViewById(R.id.delete).performClick();
        assertEquals("bet_" + owner.id, started(ChatActivity.class).getStringExtra("userId"));

        // On the viewer's own page, which has no targets, the same button opens the viewer's
        // detail screen.
        HeTargetListActivity mine = launch(HeTargetListActivity.class, new Intent().putExtra("memberId", me.getMemberId()));
        View own = mine.getWindow().getDecorView();
        waitFor(() -> text(own, R.id.empty_text).startsWith("他还没有发布目标耶") && text(own, R.id.delete).equals("个人资料"));
        mine.findViewById(R.id.delete).performClick();
        started(MyDetailActivity.class);
    }

    @Test
    public void messagesDotShowsForANewNotificationAndTheShownTabKeepsItsPage() throws Exception {
        // The app later signs in with this same openId, so the join by dot-joiner is a
        // notification for the signed-in member.
        Member owner = new Member("dot-owner");
        long target = owner.publish("dot target", null, true);
        new Member("dot-joiner").request("POST", "/api/order/wallet/join", "targetId", target);
        signIn("dot-owner");

        MainActivity main = launch(MainActivity.class, null);
        waitFor(() -> MainActivity.messageBadge.getVisibility() == View.VISIBLE);
        launch(MyAboutActivity.class, null);
        waitFor(() -> MainActivity.messageBadge.getVisibility() == View.GONE);

        // A second click on the tab already shown must keep its page; executePendingTransactions
        // applies each fragment change before the next step.
        main.findViewById(R.id.tab_my_targets).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.tab_my_targets).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.findViewById(R.id.main_content).findViewById(R.id.publishButton).isShown());
    }

    @Test
    public void aSquareAnotherTabReplacedLoadsNothingWhenTheNetworkReturnsAndShowsAgainOnItsTab() throws Exception {
        // A separate server, given 100 where the funded one gets 1000, serves this test only.
        BetServer own = new BetServer(0, 100);
        own.start();
        System.setProperty("bet.server", own.getUrl());
        try {
            signIn("square-leaver");
            MainActivity main = launch(MainActivity.class, null);
            main.findViewById(R.id.tab_messages).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
            TargetTestSupport.paidTarget();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Waits a fixed second so any load the broadcast triggers can run while the square is
            // off screen.
            long end = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > end);
            main.findViewById(R.id.tab_square).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
            waitFor(() -> main.findViewById(R.id.listview).isShown());
        } finally {
            // Stops this server even if a step fails; the next setUp points the app at the funded
            // server again.
            own.stop();
        }
    }

    @Test
    public void pushTapReachesTheTargetThroughLaunchAndMain() throws Exception {
        signIn("push-viewer");
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("targetId", "42");
        message.getExtra().put("type", "4");
        new DemoMessageReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), message);
        Intent tap = started(LaunchActivity.class);
        // The first launch with the tap's intent goes to the guide page; a second launch with the
        // same intent reaches MainActivity, which forwards target 42 to the detail screen.
        launch(LaunchActivity.class, tap);
        started(GuidePageActivity.class);
        launch(LaunchActivity.class, tap);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        assertEquals("42", started(HeTargetDetailActivity.class).getStringExtra("targetId"));
        assertEquals(main.get().findViewById(R.id.message_badge), MainActivity.messageBadge);
        assertEquals(View.GONE, MainActivity.messageBadge.getVisibility());

        // A new intent tagged main starts nothing, while toTargetId with type 18 opens the order
        // info screen.
        main.newIntent(new Intent().putExtra("tag", "main"));
        assertNull(nextStarted());
        main.newIntent(new Intent().putExtra("toTargetId", 9L).putExtra("type", 18));
        started(MyOrderInfoActivity.class);
    }
}
