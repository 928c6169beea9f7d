package com.zenvovan.bet.module.main;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.nextStarted;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zenvovan.bet.GuidePageActivity;
import com.zenvovan.bet.LaunchActivity;
import com.zenvovan.bet.MainActivity;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.bean.User;
import com.zenvovan.bet.common.receive.DemoMessageReceiver;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshBase;
import com.zenvovan.bet.module.im.ChatActivity;
import com.zenvovan.bet.module.main.activity.HeTargetListActivity;
import com.zenvovan.bet.module.main.fragment.SquareFragment;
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

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        Member.useFundedServer();
    }

    @AfterClass
    public static void restore() {
        Member.restoreServer();
    }

    static Intent started(Class<?> type) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** A pull on the list as its gesture ends: from its end loads more, else refreshes. */
    public static void pull(View list, boolean fromEnd) throws Exception {
        Method start = PullToRefreshBase.class.getDeclaredMethod("startRefresh", boolean.class);
        start.setAccessible(true);
        start.invoke(list, fromEnd);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void squareListsPaidTargetsNewestFirstAndPagesOn() throws Exception {
        Member other = Member.signIn("square-publisher");
        for (int i = 1; i <= 20; i++) {
            other.publish("target " + i, null, true);
        }
        other.publish("unpaid", null, false);
        long joined = other.publish("joined", null, true);
        Member.signIn("square-joiner").join(joined);
        Member.signInApp("square-viewer").publish("mine", null, true);

        MainActivity main = launch(MainActivity.class, null);
        assertTrue(main.findViewById(R.id.tab_square).isSelected());
        View refresh = main.findViewById(R.id.listview);
        ListView list = (ListView) refresh.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
        ListAdapter rows = list.getAdapter();
        View mine = rows.getView(1, null, list), joinedRow = rows.getView(2, null, list), open = rows.getView(3, null, list);
        assertEquals("mine", text(mine, R.id.summary_text));
        assertEquals("进行中", text(mine, R.id.add_partner_button));
        assertFalse(mine.findViewById(R.id.add_partner_button).isEnabled());
        assertEquals("进行中", text(joinedRow, R.id.add_partner_button));
        assertEquals("target 20", text(open, R.id.summary_text));
        assertEquals(other.name, text(open, R.id.nickname_text));
        assertEquals("押金:5.00元", text(open, R.id.task_balance));
        assertTrue(text(open, R.id.task_time).endsWith("发布"));
        assertEquals("可加入", text(open, R.id.add_partner_button));
        assertEquals("target 3", ((TaskTarget) rows.getItem(20)).getContent());

        open.findViewById(R.id.task_view).performClick();
        assertEquals("target 20", ((TaskTarget) started(HeTargetDetailActivity.class).getSerializableExtra("taskTarget")).getContent());
        open.findViewById(R.id.avatar_image).performClick();
        assertEquals(other.id, ((User) started(HeTargetListActivity.class).getSerializableExtra("member")).getId());
        open.findViewById(R.id.task_photo).performClick();
        assertEquals("target", started(ShowPhotosActivity.class).getStringExtra("type"));
        open.findViewById(R.id.add_partner_button).performClick();
        started(PayPersonActivity.class);

        pull(refresh, true);
        waitFor(() -> rows.getCount() > 22);
        assertEquals("target 2", ((TaskTarget) rows.getItem(21)).getContent());
        pull(refresh, false);
        waitFor(() -> rows.getCount() == 22);
        assertEquals("mine", ((TaskTarget) rows.getItem(1)).getContent());
    }

    @Test
    public void memberPageShowsProfileAndTargetsInPagesOf20() throws Exception {
        Member owner = Member.signIn("page-owner");
        for (int i = 1; i <= 21; i++) {
            owner.publish("goal " + i, null, true);
        }
        owner.publish("unpaid goal", null, false);
        Member me = Member.signInApp("page-viewer");

        HeTargetListActivity page = launch(HeTargetListActivity.class, new Intent().putExtra("memberId", owner.id));
        ListView list = (ListView) page.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 21);
        assertEquals(owner.name, text(page.getWindow().getDecorView(), R.id.title));
        assertEquals("goal 21", text(list.getAdapter().getView(1, null, list), R.id.content_text));
        page.onLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 22);
        list.performItemClick(null, 21, 0);
        TaskTarget first = (TaskTarget) started(HeTargetDetailActivity.class).getSerializableExtra("taskTarget");
        assertEquals("goal 1", first.getContent());
        assertEquals(owner.id, first.getPublishUser().getId());
        page.findViewById(R.id.delete).performClick();
        assertEquals("bet_" + owner.id, started(ChatActivity.class).getStringExtra("userId"));

        HeTargetListActivity mine = launch(HeTargetListActivity.class, new Intent().putExtra("memberId", me.id));
        waitFor(() -> mine.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE
                && "个人资料".equals(text(mine.getWindow().getDecorView(), R.id.delete)));
        assertTrue(text(mine.getWindow().getDecorView(), R.id.empty_text).startsWith("他还没有发布目标耶"));
        mine.findViewById(R.id.delete).performClick();
        started(MyDetailActivity.class);
    }

    @Test
    public void pushTapReachesTheTargetThroughLaunchAndMain() throws Exception {
        Member.signInApp("push-viewer");
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("targetId", "42");
        message.getExtra().put("type", "4");
        new DemoMessageReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), message);
        Intent tap = started(LaunchActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, tap.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        launch(LaunchActivity.class, tap);
        started(GuidePageActivity.class);
        launch(LaunchActivity.class, tap);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        assertEquals("42", started(HeTargetDetailActivity.class).getStringExtra("targetId"));
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof SquareFragment);
        assertEquals(View.GONE, MainActivity.messageBadge.getVisibility());
        assertEquals(main.get().findViewById(R.id.message_badge), MainActivity.messageBadge);

        main.newIntent(new Intent().putExtra("tag", "main"));
        assertNull(nextStarted());
        main.newIntent(new Intent().putExtra("toTargetId", 9L).putExtra("type", 18));
        started(MyOrderInfoActivity.class);
    }
}
