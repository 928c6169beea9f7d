/*
 * Robolectric tests for the target detail screen and the photo viewer, run against a funded server
 * that is set up before each test and restored once after the class. Member objects act as other
 * users by sending raw API requests, while the MainScreenTest helpers sign in the viewer, trigger
 * pull-to-refresh and read view text. The detail tests watch the list inside the prize_list
 * refresh view. Position 0 is a TextView header, position 1 the target header and position 2 the
 * first evidence row. The photo test opens ShowPhotosActivity directly with a key list and start
 * index.
 */
package com.zenvovan.bet.module.targetdetail;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.nextStarted;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static com.zenvovan.bet.module.main.MainScreenTest.pull;
import static com.zenvovan.bet.module.main.MainScreenTest.signIn;
import static com.zenvovan.bet.module.main.MainScreenTest.started;
import static com.zenvovan.bet.module.main.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.TargetTestSupport;
import com.zenvovan.bet.module.main.Member;
import com.zenvovan.bet.module.targetdetail.photos.ProveListAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TargetDetailTest {

    @Before
    public void setUp() {
        Member.useFundedServer();
    }

    @AfterClass
    public static void restore() {
        Member.restore();
    }

    /**
     * Builds one touch event whose down time is now and whose event time is now plus after, with
     * meta state 0. A 50 ms gap between down and up makes a short tap.
     */
    private static void touch(View view, int action, long after, float x, float y) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + after, action, x, y, 0));
    }

    @Test
    public void detailShowsTheTargetItsPartnerAndEvidenceRefreshesAndSharesItsLink() throws Exception {
        Member owner = new Member("detail-owner");
        String image = owner.uploadImage();
        long target = owner.publish("run 5km", image, true);
        // The evidence lists the same image twice, joined by ';', so its grid shows two photos.
        owner.request("POST", "/api/target/evidence", "targetId", target, "content", "day one", "resources", image + ";" + image);
        // Signing in as someone other than the owner makes the screen show the other-member title.
        signIn("detail-viewer");

        HeTargetDetailActivity detail = launch(HeTargetDetailActivity.class, new Intent().putExtra("targetId", "" + target));
        View refresh = detail.findViewById(R.id.prize_list);
        ListView list = (ListView) refresh.findViewById(android.R.id.list);
        // The count reaching 4 means the target and its evidence have both loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        View header = list.getAdapter().getView(1, null, list), evidence = list.getAdapter().getView(2, null, list);
        assertEquals("他的目标", text(detail.getWindow().getDecorView(), R.id.target_status));
        assertEquals(owner.name, text(header, R.id.tv_pay));
        assertEquals("虚位以待", text(header, R.id.tv_balance));
        assertEquals("押金:未支付", text(header, R.id.tv_status));
        // The tv_time view holds the target's title, not a time.
        assertEquals("run 5km", text(header, R.id.tv_time));
        assertEquals("day one", text(evidence, R.id.tv_prompt));
        assertEquals(owner.name, text(evidence, R.id.tv_detail));
        assertEquals(2, ((GridView) evidence.findViewById(R.id.gv_photo)).getAdapter().getCount());
        ProveListAdapter unbound = new ProveListAdapter(detail);
        unbound.setItems(TargetTestSupport.detail(target).getImageProves());
        // A separate ProveListAdapter fed straight from the server's image proves still shows the
        // owner's name in its evidence row.
        assertEquals(owner.name, text(unbound.getView(1, null, list), R.id.tv_detail));
        header.findViewById(R.id.iv_target_image).performClick();
        // Tapping the header image starts the photo viewer with a list holding only the target
        // image.
        assertEquals(Arrays.asList(image), started(ShowPhotosActivity.class).getStringArrayListExtra("photos"));

        Member partner = new Member("detail-partner");
        partner.request("POST", "/api/order/wallet/join", "targetId", target);
        // The partner joined through the API, so only a pull refresh makes the screen show the
        // partner's name and the 5.00 deposit.
        pull(refresh, false);
        waitFor(() -> partner.name.equals(text(list.getAdapter().getView(1, null, list), R.id.tv_balance)));
        assertEquals("押金:5.00元", text(list.getAdapter().getView(1, null, list), R.id.tv_status));

        detail.findViewById(R.id.share_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Share item 1 starts a chooser, and the chosen share intent sits in its EXTRA_INTENT
        // extra, with the target's link at the end of its text.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://target.example/" + target));
    }

    @Test
    public void aMissingTargetShowsTheServerMessageAndCloses() throws Exception {
        signIn("detail-missing");
        // No such target exists, so the server's error message appears in a dialog.
        HeTargetDetailActivity detail = launch(HeTargetDetailActivity.class, new Intent().putExtra("targetId", "987654"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("目标不存在或已删除", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click, so the screen is
        // finishing before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aRefreshThatFailsClosesItsHeader() throws Exception {
        Member owner = new Member("refresh-owner");
        // Published with no image, since this test only needs a target that can be deleted.
        long target = owner.publish("gone soon", null, false);
        signIn("refresh-viewer");
        HeTargetDetailActivity detail = launch(HeTargetDetailActivity.class, new Intent().putExtra("targetId", "" + target));
        View refresh = detail.findViewById(R.id.prize_list);
        ListView list = (ListView) refresh.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null);
        // Deleting the target makes the next refresh fail.
        owner.request("POST", "/api/target/del", "id", target);
        pull(refresh, false);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // After the failure dialog appears, one second of idle time lets the header collapse,
        // leaving its max height at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((TextView) list.getAdapter().getView(0, null, list)).getMaxHeight());
    }

    @Test
    public void photosShowTheirPositionFollowASwipeAndCloseOnATap() throws Exception {
        Member owner = new Member("photos-owner");
        ArrayList<String> keys = new ArrayList<String>(Arrays.asList(owner.uploadImage(), owner.uploadImage(), owner.uploadImage()));
        ShowPhotosActivity photos = launch(ShowPhotosActivity.class,
                new Intent().putStringArrayListExtra("photos", keys).putExtra("type", "prove").putExtra("index", 1));
        View screen = photos.getWindow().getDecorView();
        // Start index 1 of three photos shows as "2/3", the index plus one over the list size.
        assertEquals("2/3", text(screen, R.id.title));
        ViewPager pager = (ViewPager) photos.findViewById(R.id.photo_list);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The window is drawn once onto an off-screen bitmap before the title is read again.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("3/3", text(screen, R.id.title));
        // ViewPager keeps one page on each side by default, so on the last page it holds only
        // pages 2 and 3.
        assertEquals(2, pager.getChildCount());

        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The visible page is the child whose left edge equals the pager's scroll position. If
            // no child matches, page stays null and the lookup below throws.
            page = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : page;
        }
        ImageView photo = (ImageView) page.findViewById(R.id.iv_image);
        // The image loads asynchronously, so the tap waits until it has a drawable.
        waitFor(() -> photo.getDrawable() != null);
        touch(photo, MotionEvent.ACTION_DOWN, 0, photo.getWidth() / 2f, photo.getHeight() / 2f);
        touch(photo, MotionEvent.ACTION_UP, 50, photo.getWidth() / 2f, photo.getHeight() / 2f);
        // Idling 400 ms lets the delayed tap handling run, after which the viewer is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(photos.isFinishing());
    }
}
