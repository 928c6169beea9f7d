/*
 * Robolectric tests for joining another member's paid target through PayPersonActivity. setUp
 * switches TargetTestSupport to a funded server, creates a paid target while signed in as one
 * member, and then signs in as a second member, so every join screen acts as the partner. The
 * tests cover a wallet join that uses up the target, WeChat and Alipay joins that end unpaid, and
 * an Alipay join forced to succeed through PayTask.setPaid. tearDown restores the support state
 * after every test.
 */
package com.zenvovan.bet.module.targetdetail;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.TargetTestSupport.click;
import static com.zenvovan.bet.TargetTestSupport.detail;
import static com.zenvovan.bet.TargetTestSupport.signIn;
import static com.zenvovan.bet.TargetTestSupport.started;
import static com.zenvovan.bet.TargetTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenvovan.bet.R;
import com.zenvovan.bet.TargetTestSupport;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.module.main.activity.InvateFriendActivity;
import com.zenvovan.bet.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoinTargetTest {

    /**
     * Id of the target created by the first signed-in member.
     */
    private long targetId;

    @Before
    public void setUp() throws Exception {
        TargetTestSupport.useFundedServer();
        // Names carry System.nanoTime so both members are new. The target must be created before
        // the second sign-in, or the owner would be joining its own target.
        signIn("owner-" + System.nanoTime());
        targetId = TargetTestSupport.paidTarget();
        signIn("partner-" + System.nanoTime());
    }

    @After
    public void tearDown() {
        // Runs after every test, undoing useFundedServer even when a test fails.
        TargetTestSupport.restore();
    }

    private PayPersonActivity joinScreen() {
        // The target id is passed as a String and the money as a double. Every call launches a new
        // screen.
        return launch(PayPersonActivity.class,
                new Intent().putExtra("targetId", String.valueOf(targetId)).putExtra("money", 50.0));
    }

    @Test
    public void walletJoinMakesThePayerThePartnerAndTheTargetNoLongerJoinable() throws Exception {
        // A fresh target reports sku 1, and a successful join must drop it to 0.
        assertEquals(1, detail(targetId).getSku());
        PayPersonActivity screen = joinScreen();
        // The funded server gives the partner a balance of 100, shown with two decimals.
        assertEquals("100.00", ((TextView) screen.findViewById(R.id.balance_pay)).getText().toString());
        screen.findViewById(R.id.deposit_diff).performClick();
        // The first positive click confirms the wallet payment. The second dismisses the success
        // dialog, and that dismissal finishes the screen.
        click(DialogInterface.BUTTON_POSITIVE);
        TargetTestSupport.waitForDialog("目标押金已支付,一定要坚持完成哟...");
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        TaskTarget target = detail(targetId);
        assertNotNull(target.getJoinUser());
        assertEquals(0, target.getSku());

        // A second join after the target is taken is refused by the server with a toast.
        joinScreen().findViewById(R.id.deposit_diff).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        waitForToast("该目标当前不可参与");
    }

    @Test
    public void weChatAndAlipayJoinsEndUnpaid() throws Exception {
        PayPersonActivity screen = joinScreen();
        screen.findViewById(R.id.weixin_pay).performClick();
        // The intent the WeChat button started is replayed into WXPayEntryActivity. With no real
        // payment result, it shows the cancelled text.
        WXPayEntryActivity result = launch(WXPayEntryActivity.class, started(WXPayEntryActivity.class));
        assertEquals(screen.getString(R.string.pay_cancel),
                ((TextView) result.findViewById(R.id.pay_result_text)).getText().toString());

        screen.findViewById(R.id.alipay_pay).performClick();
        // Alipay fails by default, and afterwards the target still has no joined user.
        waitForToast("支付失败");
        assertNull(detail(targetId).getJoinUser());
    }

    @Test
    public void aPaidAlipayJoinKeepsItsDialogUntilItsButtonOpensTheInvite() throws Exception {
        PayPersonActivity screen = joinScreen();
        // Forces the next Alipay payment to succeed. The finally block resets it even when the
        // dialog wait fails, so later tests see the default failure again.
        PayTask.setPaid(true);
        try {
            screen.findViewById(R.id.alipay_pay).performClick();
            TargetTestSupport.waitForDialog("目标押金已支付,接下来你可以邀请合作伙伴了。一定要坚持完成哟...");
        } finally {
            PayTask.setPaid(false);
        }
        // Unlike the wallet path, this screen stays open until the dialog's button is pressed,
        // which starts the invite screen and then finishes.
        assertFalse(screen.isFinishing());
        click(DialogInterface.BUTTON_POSITIVE);
        started(InvateFriendActivity.class);
        assertTrue(screen.isFinishing());
    }
}
