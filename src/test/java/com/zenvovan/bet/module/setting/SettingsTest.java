/*
 * Robolectric tests that drive the settings screens against the local server started by
 * AppTestSupport, with a new member signed in before each test. The static helpers are shared by
 * the tests: signIn logs in through the app's own member service, and field, member and sentCode
 * read the server's private maps by reflection to get stored members, verification codes and
 * feedback. Each test launches a screen, types into its fields and clicks its buttons. It then
 * waits for a toast, a started intent or a change in server or chat state, because the app's
 * requests finish asynchronously.
 */
package com.zenvovan.bet.module.setting;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.nextStarted;
import static com.zenvovan.bet.AppTestSupport.server;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.zenvovan.bet.AppTestSupport;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.common.utils.Md5Utils;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.module.my.SetPayPwdActivity;
import com.zenvovan.bet.module.my.UpdateLoginOrPayPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Member signed in by setUp, so each test has its own member id.
     */
    private LoginUser me;

    /** A fresh member signed in the app's way. */
    public static LoginUser signIn() throws Exception {
        // The server must be running before oAuthLogin, because the login request goes to it.
        AppTestSupport.startServer();
        // The second argument includes System.nanoTime, so every call logs in a member the server
        // has not seen before.
        AppLogic.getInstance().getMemberService().oAuthLogin(1, "p7-" + System.nanoTime(), "t", "1", "p", null);
        // Login finishes asynchronously, so waitFor polls until AppLogic holds the logged-in user.
        waitFor(() -> AppLogic.getInstance().getLoginUser() != null);
        return AppLogic.getInstance().getLoginUser();
    }

    /** A field of the server stand-in (owner null) or of an object it stores; a value given is set. */
    public static Object field(Object owner, String name, Object... value) throws Exception {
        // A null owner means the server object, so field(null, "codes") reads the server's own
        // map. getDeclaredField only finds fields declared on the runtime class itself, not
        // inherited ones, and throws NoSuchFieldException otherwise. Only value[0] is used, and
        // the set happens before the get, so the new value is returned.
        owner = owner == null ? server : owner;
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        if (value.length > 0) {
            f.set(owner, value[0]);
        }
        return f.get(owner);
    }

    public static Object member(long id) throws Exception {
        // The long id autoboxes to a Long key. An id the server never stored gives null.
        return ((Map<?, ?>) field(null, "members")).get(id);
    }

    /** The code the server stand-in sent (and printed) for the purpose. */
    public static String sentCode(long memberId, String purpose) throws Exception {
        // Keys join member id and purpose with a colon, e.g. 42 and "pay" give "42:pay", and index
        // 1 of the stored array is the code. If no code was sent yet, get returns null and the
        // index throws NullPointerException, so callers wait for the code button to be disabled
        // first.
        return ((String[]) ((Map<?, ?>) field(null, "codes")).get(memberId + ":" + purpose))[1];
    }

    /**
     * Replaces the field's whole text. It throws ClassCastException if the id is not an EditText.
     */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void clickSeesToast(Activity screen, int id, String toast) throws Exception {
        // Only the latest toast is compared, and it must match exactly, so an earlier toast with
        // the same text does not satisfy the wait.
        screen.findViewById(id).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Before
    public void setUp() throws Exception {
        // A fresh sign-in per test keeps codes, phone and pay password from leaking between tests.
        me = signIn();
    }

    @Test
    public void settingsRowsOpenTheSettingsScreens() throws Exception {
        SettingsActivity screen = launch(SettingsActivity.class, null);
        // Each row pairs a view id with the activity its click should start. The login-password
        // and update-pay-password rows both open UpdateLoginOrPayPwdActivity, and only the class
        // is checked, not any extras.
        Object[][] rows = {{R.id.setting_msg, MsgSetNotiflyActivity.class}, {R.id.setting_band_phone, BandPhoneActivity.class},
                {R.id.setting_login_pwd, UpdateLoginOrPayPwdActivity.class}, {R.id.setting_set_pay_pwd, SetPayPwdActivity.class},
                {R.id.setting_update_pay_pwd, UpdateLoginOrPayPwdActivity.class}, {R.id.setting_feedback, FeedbackActivity.class},
                {R.id.setting_about, AboutWeActivity.class}};
        for (Object[] row : rows) {
            screen.findViewById((Integer) row[0]).performClick();
            // nextStarted consumes started intents in order, so each click must start its activity
            // before the next row is clicked.
            assertEquals(((Class<?>) row[1]).getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void payPasswordIsSetFromSettingsWithTheSentCode() throws Exception {
        launch(SettingsActivity.class, null).findViewById(R.id.setting_set_pay_pwd).performClick();
        // The intent the settings row started is handed to launch, so the pay-password screen gets
        // exactly the extras settings gave it.
        SetPayPwdActivity screen = launch(SetPayPwdActivity.class, nextStarted());
        // Submitting with the phone still empty must show the phone hint.
        clickSeesToast(screen, R.id.button_submit, screen.getString(R.string.hint_phone));
        type(screen, R.id.edit_phone, "13800000010");
        screen.findViewById(R.id.button_common_code).performClick();
        // The code button turns disabled once the request has gone through, so the server's code
        // exists before sentCode reads it.
        waitFor(() -> !screen.findViewById(R.id.button_common_code).isEnabled());
        type(screen, R.id.edit_code, sentCode(me.getMemberId(), "pay"));
        type(screen, R.id.edit_pwd, "123456");
        screen.findViewById(R.id.button_submit).performClick();
        // The server stores the pay password as an MD5 hash, so the wait compares against
        // Md5Utils.md5 of the typed value.
        waitFor(() -> Md5Utils.md5("123456").equals(field(member(me.getMemberId()), "payPassword")));
    }

    @Test
    public void feedbackIsRefusedEmptyThenSentAndStored() throws Exception {
        FeedbackActivity screen = launch(FeedbackActivity.class, null);
        // An empty feedback is refused with the hint toast before anything is sent.
        clickSeesToast(screen, R.id.id_text_complete, screen.getString(R.string.onclick_feedback_hint));
        type(screen, R.id.id_et_feedback, "more targets please");
        clickSeesToast(screen, R.id.id_text_complete, screen.getString(R.string.feedback_send_success));
        // A successful send closes the feedback screen.
        assertTrue(screen.isFinishing());
        // Takes whichever entry the map yields first, so the checks assume this is the only stored
        // feedback.
        Object stored = ((Map<?, ?>) field(null, "feedbacks")).values().iterator().next();
        assertEquals("more targets please", field(stored, "content"));
        assertEquals(me.getMemberId(), field(stored, "memberId"));
    }

    @Test
    public void phoneIsBoundWithTheSentCodeAndAWrongCodeIsRefused() throws Exception {
        BandPhoneActivity screen = launch(BandPhoneActivity.class, null);
        // Asking for a code with no phone entered is refused.
        clickSeesToast(screen, R.id.button_get_code, screen.getString(R.string.toast_please_enter_phone));
        type(screen, R.id.et_phone, "13800000007");
        // Submitting before a code was requested is refused with its own toast.
        clickSeesToast(screen, R.id.button_submit, screen.getString(R.string.toast_please_get_code));
        screen.findViewById(R.id.button_get_code).performClick();
        waitFor(() -> !screen.findViewById(R.id.button_get_code).isEnabled());
        String code = sentCode(me.getMemberId(), "bind");
        // The wrong code is picked to differ from the real one: a sent "1000" gives "1001",
        // anything else gives "1000".
        type(screen, R.id.et_phone_code, code.equals("1000") ? "1001" : "1000");
        clickSeesToast(screen, R.id.button_submit, "验证码错误");
        // A rejected code leaves the screen open, so the correct code can be retried on it.
        assertFalse(screen.isFinishing());

        type(screen, R.id.et_phone_code, code);
        clickSeesToast(screen, R.id.button_submit, screen.getString(R.string.toast_band_phone_success));
        assertTrue(screen.isFinishing());
        // The bound phone must land both in the server's member record and in the app's logged-in
        // user.
        assertEquals("13800000007", field(member(me.getMemberId()), "phoneNumber"));
        assertEquals("13800000007", AppLogic.getInstance().getLoginUser().getPhoneNumber());
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdatesAndOpensTermsAndMail() throws Exception {
        AboutWeActivity screen = launch(AboutWeActivity.class, null);
        assertTrue(((TextView) screen.findViewById(R.id.tv_version)).getText().toString().startsWith("当前版本号:"));
        // The update check against the server reports that the app is already on the latest
        // version.
        clickSeesToast(screen, R.id.tv_update, "当前已是最新版本");
        screen.findViewById(R.id.tv_term_server).performClick();
        Intent terms = nextStarted();
        WebView page = (WebView) launch(ServiceWebActivity.class, terms).findViewById(R.id.web_view);
        // The terms intent is replayed into ServiceWebActivity, whose WebView must load exactly
        // the intent's "url" extra.
        assertEquals(terms.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        screen.findViewById(R.id.lly_feedback).performClick();
        // The feedback and cooperation rows each start a mail intent, checked by the data string
        // of the next started intent.
        assertEquals("mailto:ceo@betapp.example", nextStarted().getDataString());
        screen.findViewById(R.id.lly_cooperation).performClick();
        assertEquals("mailto:service@betapp.example", nextStarted().getDataString());
    }

    @Test
    public void notificationTogglesFlipAndPersistInTheChatOptions() throws Exception {
        MsgSetNotiflyActivity screen = launch(MsgSetNotiflyActivity.class, null);
        for (int row : new int[] {R.id.re_sound_sf, R.id.re_vibrate_open, R.id.re_notiflay_show}) {
            // Each row is clicked once, flipping sound, vibration and notification display in that
            // order.
            screen.findViewById(row).performClick();
        }
        // Once notification display is turned off, the sound row is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.re_sound_sf).getVisibility());
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        // All three chat options must now be false, so each click wrote through to EMChatOptions.
        assertFalse(options.getNotificationEnable() || options.getNoticedBySound() || options.getNoticedByVibrate());

        // A new screen reads the saved options, and its spk_sm and sf_sm views show for the
        // switched-off state.
        MsgSetNotiflyActivity again = launch(MsgSetNotiflyActivity.class, null);
        assertEquals(View.VISIBLE, again.findViewById(R.id.spk_sm).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.sf_sm).getVisibility());
        again.findViewById(R.id.re_notiflay_show).performClick();
        // Clicking the display row again turns notifications back on in the chat options.
        assertTrue(EMChatManager.getInstance().getChatOptions().getNotificationEnable());
    }
}
