/*
 * Covers the start path: the splash's timed move to the guide or to the login screen, the guide's
 * page dots and enter button, QQ and WeChat sign-in through to the main screen, and cancelled
 * sign-ins. Each test begins with nobody signed in. started() polls for the next activity launched
 * and checks its class.
 */
package com.zenvovan.bet.module.aas;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.nextStarted;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.easemob.chat.EMChatManager;
import com.zenvovan.bet.AppTestSupport;
import com.zenvovan.bet.GuidePageActivity;
import com.zenvovan.bet.LaunchActivity;
import com.zenvovan.bet.MainActivity;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    private Intent started(Class<?> type) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void firstStartShowsGuideAfterSplashThenLoginWhenNobodySignedIn() throws Exception {
        // After 1400 ms of virtual time nothing has started, and after 100 ms more the guide has,
        // so the splash delay lies between 1400 and 1500 ms.
        launch(LaunchActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        started(GuidePageActivity.class);

        // The second launch goes to login instead of the guide, so having seen the guide once is
        // remembered.
        launch(LaunchActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        started(LoginActivity.class);
    }

    @Test
    public void guideDotsFollowThePageAndEnterOpensLogin() throws Exception {
        GuidePageActivity guide = launch(GuidePageActivity.class, null);
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page index 2 set just above is the third page, so dot3 must be selected and dot1 must
        // not.
        assertEquals(R.drawable.dot_selected,
                shadowOf(guide.findViewById(R.id.guide_dot3).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_unselected,
                shadowOf(guide.findViewById(R.id.guide_dot1).getBackground()).getCreatedFromResId());
        guide.findViewById(R.id.button_enter).performClick();
        started(LoginActivity.class);
    }

    @Test
    public void qqSignInStoresTheMemberAndTheNextLaunchGoesStraightToMain() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.qqLoginButton).performClick();
        started(MainActivity.class);

        // getLoginUser still returns the member after setLoginUser(null), so the sign-in is read
        // back from storage, with a token and login type 1 for QQ.
        AppLogic.getInstance().setLoginUser(null);
        LoginUser stored = AppLogic.getInstance().getLoginUser();
        assertNotNull(stored.getToken());
        assertEquals(1, stored.getLoginType());

        Intent push = new Intent().putExtra("toTargetId", 7L).putExtra("type", 3);
        // Within this test the guide has not been shown yet, so the first launch still goes there.
        // The second reaches Main and forwards both push extras.
        launch(LaunchActivity.class, push);
        started(GuidePageActivity.class);
        launch(LaunchActivity.class, push);
        Intent main = started(MainActivity.class);
        assertEquals(7L, main.getLongExtra("toTargetId", 0));
        assertEquals(3, main.getIntExtra("type", 0));
        // Reaching Main also signs the member in to chat, as bet_ followed by the member id.
        waitFor(() -> ("bet_" + stored.getMemberId()).equals(EMChatManager.getInstance().getCurrentUser()));
    }

    @Test
    public void weChatSignInRunsThroughTheEntryScreen() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.wechatLoginButton).performClick();
        // The intent the button started is launched by hand, and that entry screen finishes the
        // sign-in with login type 2.
        launch(WXEntryActivity.class, started(WXEntryActivity.class));
        started(MainActivity.class);
        assertEquals(2, AppLogic.getInstance().getLoginUser().getLoginType());
    }

    @Test
    public void cancelledSignInsShowTheirToastAndStay() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        // onCancel is called directly, without the QQ SDK, to reach the cancel toast.
        new QqLoginListener(login).onCancel();
        assertEquals(login.getString(2131230795), ShadowToast.getTextOfLatestToast());

        // Both error codes used here, -4 and then -2, end the same way: the cancel toast, nobody
        // signed in, the entry screen finishing and the login screen kept.
        Intent denied = new Intent().putExtra("_wxapi_command_type", 1).putExtra("_wxapi_baseresp_errcode", -4);
        WXEntryActivity entry = launch(WXEntryActivity.class, denied);
        assertEquals(login.getString(R.string.err_user_cancel), ShadowToast.getTextOfLatestToast());
        assertNull(AppLogic.getInstance().getLoginUser());
        assertFalse(login.isFinishing());
        assertEquals(true, entry.isFinishing());

        // Resetting keeps the next check from passing on the earlier toast, which has the same
        // text.
        ShadowToast.reset();
        launch(WXEntryActivity.class, new Intent(denied).putExtra("_wxapi_baseresp_errcode", -2)
                .putExtra("_wxapi_sendauth_resp_state", "login"));
        assertEquals(login.getString(R.string.err_user_cancel), ShadowToast.getTextOfLatestToast());
        assertNull(AppLogic.getInstance().getLoginUser());
    }
}
