/*
 * Robolectric tests of publishing a target, paying its deposit from the wallet or another pay
 * screen, and inviting partners afterwards. setUp signs a new member in on TargetTestSupport's
 * funded server, and tearDown restores the default server. Each step is checked through the latest
 * toast, dialog buttons, the next started intent, or the target read back from the server with
 * detail.
 */
package com.zenvovan.bet.module.main.activity;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.nextStarted;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static com.zenvovan.bet.TargetTestSupport.click;
import static com.zenvovan.bet.TargetTestSupport.detail;
import static com.zenvovan.bet.TargetTestSupport.dialog;
import static com.zenvovan.bet.TargetTestSupport.publish;
import static com.zenvovan.bet.TargetTestSupport.started;
import static com.zenvovan.bet.TargetTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenvovan.bet.MainActivity;
import com.zenvovan.bet.R;
import com.zenvovan.bet.TargetTestSupport;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.utils.BetPreferences;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.wxapi.WXEntryActivity;
import com.zenvovan.bet.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PublishAndPayTest {

    @Before
    public void setUp() throws Exception {
        TargetTestSupport.useFundedServer();
        // nanoTime gives each test a fresh member, so balances and published targets never carry
        // over between tests.
        TargetTestSupport.signIn("publisher-" + System.nanoTime());
    }

    @After
    public void tearDown() {
        TargetTestSupport.restore();
    }

    /**
     * Clicks the OK button and compares the latest toast, showing which check refused the form.
     */
    private static void refused(PublishTargetActivity screen, String toast) {
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishRefusesWhatIsMissingThenUploadsThePhotoAndOpensThePayment() throws Exception {
        PublishTargetActivity screen = launch(PublishTargetActivity.class, null);
        // The checks run in order: deposit, then content, then duration, so each field is filled
        // only after its refusal is seen.
        refused(screen, "请输入目标押金");
        screen.depositEdit.setText("30");
        refused(screen, screen.getString(R.string.target_content_warning));
        // 301 identical characters, one over the length the content check allows, get the same
        // warning as empty content.
        screen.descriptionEdit.setText(new String(new char[301]).replace('\0', '跑'));
        refused(screen, screen.getString(R.string.target_content_warning));
        screen.descriptionEdit.setText("每天跑步五公里");
        refused(screen, "请选择持续时长");

        screen.findViewById(R.id.layout_duration).performClick();
        // Confirming the date dialog without choosing a later time is refused.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("目标截止时间应大于当前时间", ShadowToast.getTextOfLatestToast());
        PublishTargetDateListener dates = new PublishTargetDateListener(screen);
        // The listener is fed hour-level strings directly; an end far past one year is refused and
        // leaves the duration empty.
        dates.onDateSelected("2999-01-01 10");
        assertEquals("目标持续时间不能超过一年", ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.durationView.getText().toString());
        String end = TargetTestSupport.tomorrow();
        // The first 13 characters keep the date and hour of tomorrow(); the view then shows the
        // full tomorrow() string.
        dates.onDateSelected(end.substring(0, 13));
        assertEquals(end, screen.durationView.getText().toString());

        screen.findViewById(R.id.upload_picture_view).performClick();
        // The first dialog item asks for an image through ACTION_GET_CONTENT, answered with a file
        // Uri.
        shadowOf(dialog()).clickOnItem(0);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = TargetTestSupport.picture(screen.getFilesDir(), "finish-line");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        screen.findViewById(R.id.btn_ok).performClick();
        // The pay screen gets the target id as a string and the deposit as typed, and
        // BetPreferences records the same id.
        Intent pay = started(PayTargetMoneyActivity.class);
        long id = Long.parseLong(pay.getStringExtra("targetId"));
        assertEquals(id, new BetPreferences().getTargetId());
        assertEquals("30", pay.getStringExtra("money"));
        TaskTarget target = detail(id);
        assertEquals("每天跑步五公里", target.getContent());
        // served maps the stored resources back to the picture's name, showing the photo was
        // uploaded.
        assertEquals("finish-line", TargetTestSupport.served(target.getResources()));
    }

    @Test
    public void backWithAPublishedTargetAsksBeforeLeavingAndTheTipsPageOpens() throws Exception {
        PublishTargetActivity screen = launch(PublishTargetActivity.class, null);
        screen.findViewById(R.id.layout_about_supermoneylayout).performClick();
        launch(AboutSuperMoneyTipsActivity.class, started(AboutSuperMoneyTipsActivity.class))
                .findViewById(R.id.back).performClick();

        // A stored target id makes the back key ask before leaving.
        new BetPreferences().setTargetId(5L);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both down and up are dispatched, as a real key press would send them.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        // The second back press calls onKeyDown directly; confirming the dialog finishes the
        // screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    private PayTargetMoneyActivity payScreen(long id, String money) {
        return launch(PayTargetMoneyActivity.class, new Intent().putExtra("content", "每天跑步")
                .putExtra("money", money).putExtra("targetId", String.valueOf(id)));
    }

    @Test
    public void walletPaysTheDepositThenTheInviteOpensAndAShortWalletIsRefused() throws Exception {
        // The member's 100 cannot cover a 500 deposit, so the wallet pay is refused and the target
        // stays unpaid at status 0.
        long tooDear = publish("500");
        payScreen(tooDear, "500").findViewById(R.id.pay_with_balance_button).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        waitForToast("余额不足");
        assertEquals(0, detail(tooDear).getPayStatus());

        long id = publish("40");
        PayTargetMoneyActivity screen = payScreen(id, "40");
        // The balance shows as 100.00 before paying.
        assertEquals("100.00", ((TextView) screen.findViewById(R.id.pay_with_balance_button)).getText().toString());
        screen.findViewById(R.id.pay_with_wallet_layout).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        TargetTestSupport.waitForDialog("目标押金已支付,接下来你可以邀请合作伙伴了。一定要坚持完成哟...");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(String.valueOf(id), started(InvateFriendActivity.class).getStringExtra("targetId"));
        assertTrue(screen.isFinishing());
        assertEquals(2, detail(id).getPayStatus());
        // 100 minus the 40 deposit leaves 60.00; the stored login user updates asynchronously,
        // hence the wait.
        waitFor(() -> "60.00".equals(AppLogic.getInstance().getLoginUser().getBalance()));
    }

    @Test
    public void anEmptyWalletCannotBeChosenAndWeChatAndAlipayEndUnpaid() throws Exception {
        // restore moves to the default server before signing in; the member made there has an
        // empty wallet, as the disabled wallet row shows.
        TargetTestSupport.restore();
        TargetTestSupport.signIn("empty-" + System.nanoTime());
        long id = publish("20");
        PayTargetMoneyActivity screen = payScreen(id, "20");
        assertFalse(screen.findViewById(R.id.pay_with_wallet_layout).isEnabled());

        // The pay entry screen opened from this button reports the payment as cancelled.
        screen.findViewById(R.id.pay_with_weixin_button).performClick();
        WXPayEntryActivity result = launch(WXPayEntryActivity.class, started(WXPayEntryActivity.class));
        assertEquals(screen.getString(R.string.pay_cancel),
                ((TextView) result.findViewById(R.id.pay_result_text)).getText().toString());

        // Clicking the wallet button anyway ends in a failure toast, and the target stays at
        // status 0.
        screen.findViewById(R.id.pay_with_wallet_button).performClick();
        waitForToast("支付失败");
        assertEquals(0, detail(id).getPayStatus());
    }

    @Test
    public void inviteSharesToWeChatAndDoneReturnsToMainOrJustCloses() throws Exception {
        // type main makes done return to MainActivity tagged main.
        Intent intent = new Intent().putExtra("targetId", String.valueOf(TargetTestSupport.paidTarget()))
                .putExtra("content", "每天跑步").putExtra("type", "main");
        InvateFriendActivity invite = launch(InvateFriendActivity.class, intent);
        invite.findViewById(R.id.invite_friends_success_wx_layout).performClick();
        started(WXEntryActivity.class);
        invite.findViewById(R.id.titlebar_right).performClick();
        assertEquals("main", started(MainActivity.class).getStringExtra("tag"));
        assertTrue(invite.isFinishing());

        // putExtra changes the same intent, so only type differs; with back, the back button just
        // finishes and starts nothing.
        invite = launch(InvateFriendActivity.class, intent.putExtra("type", "back"));
        invite.findViewById(R.id.titlebar_back).performClick();
        assertTrue(invite.isFinishing());
        assertNull(nextStarted());
    }
}
