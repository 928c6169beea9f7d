package com.zenvovan.bet.module.targetdetail;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.nextStarted;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static com.zenvovan.bet.module.main.MainScreenTest.pull;
import static com.zenvovan.bet.module.main.MainScreenTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.module.main.Member;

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
        Member.restoreServer();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheTargetItsPartnerEvidenceAndShareLink() throws Exception {
        Member owner = Member.signIn("detail-owner");
        String image = owner.uploadImage();
        long target = owner.publish("run 5km", image, true);
        owner.addEvidence(target, "day one", image + ";" + image);
        Member me = Member.signInApp("detail-viewer");

        HeTargetDetailActivity detail = launch(HeTargetDetailActivity.class, new Intent().putExtra("targetId", "" + target));
        View refresh = detail.findViewById(R.id.prize_list);
        ListView list = (ListView) refresh.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        ListAdapter rows = list.getAdapter();
        View header = rows.getView(1, null, list);
        assertEquals(detail.getString(R.string.target_status_he), text(detail.getWindow().getDecorView(), R.id.target_status));
        assertEquals(owner.name, text(header, R.id.tv_pay));
        assertEquals("虚位以待", text(header, R.id.tv_balance));
        assertEquals("押金:未支付", text(header, R.id.tv_status));
        assertEquals("run 5km", text(header, R.id.tv_time));
        assertEquals(View.GONE, header.findViewById(R.id.ll_info).getVisibility());
        View evidence = rows.getView(2, null, list);
        assertEquals("day one", text(evidence, R.id.tv_prompt));
        assertEquals(owner.name, text(evidence, R.id.tv_detail));
        assertEquals(2, ((GridView) evidence.findViewById(R.id.gv_photo)).getAdapter().getCount());

        me.join(target);
        pull(refresh, false);
        waitFor(() -> me.name.equals(text(list.getAdapter().getView(1, null, list), R.id.tv_balance)));
        header = list.getAdapter().getView(1, null, list);
        assertEquals("押金:5.00元", text(header, R.id.tv_status));
        assertEquals("押金:5.00元", text(header, R.id.tv_amount));
        assertTrue(text(header, R.id.tv_deadline).length() > 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_info).getVisibility());
        header.findViewById(R.id.iv_target_image).performClick();
        assertEquals(Arrays.asList(image), started(ShowPhotosActivity.class).getStringArrayListExtra("photos"));

        Intent[] chooser = new Intent[1];
        detail.findViewById(R.id.share_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> (chooser[0] = nextStarted()) != null);
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://target.example/" + target));
    }

    @Test
    public void aMissingTargetShowsTheServerMessageAndCloses() throws Exception {
        Member.signInApp("detail-missing");
        HeTargetDetailActivity detail = launch(HeTargetDetailActivity.class, new Intent().putExtra("targetId", "987654"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("目标不存在或已删除", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void photosShowTheirPositionFollowSwipesAndCloseOnATap() throws Exception {
        Member owner = Member.signIn("photos-owner");
        ArrayList<String> keys = new ArrayList<String>(Arrays.asList(owner.uploadImage(), owner.uploadImage(), owner.uploadImage()));
        ShowPhotosActivity photos = launch(ShowPhotosActivity.class,
                new Intent().putStringArrayListExtra("photos", keys).putExtra("type", "prove").putExtra("index", 1));
        TextView title = (TextView) photos.findViewById(R.id.title);
        assertEquals("2/3", title.getText().toString());
        ViewPager pager = (ViewPager) photos.findViewById(R.id.photo_list);
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());

        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            page = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : page;
        }
        ImageView photo = (ImageView) page.findViewById(R.id.iv_image);
        waitFor(() -> photo.getDrawable() != null);
        long now = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(photos.isFinishing());
    }
}
