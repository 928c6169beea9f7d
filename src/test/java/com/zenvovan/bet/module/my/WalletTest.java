/*
 * Robolectric tests of the wallet screens: balance, records, accounts, withdrawal and recharge.
 * They run against a BetServer started once for the class, with the "bet.server" property pointed
 * at it and restored afterwards. New members of that server start with 100 yuan. Before each test
 * a new member "wallet-N" signs in, so every test starts from a full balance with no accounts or
 * records. Calls to the service go through the Reply listener, and screens opened by clicks are
 * checked through the intents they start.
 */
package com.zenvovan.bet.module.my;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.nextStarted;
import static com.zenvovan.bet.AppTestSupport.unansweredMessage;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.BankDetail;
import com.zenvovan.bet.common.view.pulltorefresh.PullToRefreshBase;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.target.WalletServiceImpl;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import betserver.BetServer;

/** The wallet against a server stand-in whose new members start with 100 yuan. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static BetServer server;
    private static String sharedServer;
    private static int members;
    private final WalletServiceImpl wallet = AppLogic.getInstance().getPayService();

    /**
     * Records a single service answer. code stays -1 until an answer comes. Success sets it to 0
     * and keeps the body, and failure keeps the server's code.
     */
    static final class Reply implements ServiceListener {
        Object tag, body;
        int code = -1;

        public void serviceSuccess(ActionTypes type, Object tag, Object body) {
            this.tag = tag;
            this.body = body;
            code = 0;
        }

        public void serviceFailure(ActionTypes type, Object tag, int code) {
            this.tag = tag;
            this.code = code;
        }
    }

    @BeforeClass
    public static void startFundedServer() {
        // Port 0 lets a free port be chosen. The 100 is the starting balance of new members.
        server = new BetServer(0, 100);
        server.start();
        sharedServer = System.getProperty("bet.server");
        System.setProperty("bet.server", server.getUrl());
    }

    @AfterClass
    public static void restoreServer() {
        server.stop();
        // The property is cleared when it was unset before, so later classes see the same setting
        // they started with.
        if (sharedServer == null) {
            System.clearProperty("bet.server");
        } else {
            System.setProperty("bet.server", sharedServer);
        }
    }

    @Before
    public void signInNewMember() throws Exception {
        // The counter gives every sign-in a new member name, so no test sees another test's money
        // or accounts.
        call(r -> AppLogic.getInstance().getMemberService().oAuthLogin(1, "wallet-" + ++members, "t", "1", "p", r));
    }

    private static Reply call(Consumer<Reply> request) throws Exception {
        Reply reply = new Reply();
        request.accept(reply);
        // The wait ends once code is 0 or more. Any code but 0 then fails the assertion, with the
        // reply's tag as its message.
        waitFor(() -> reply.code >= 0);
        assertEquals(String.valueOf(reply.tag), 0, reply.code);
        return reply;
    }

    private static Intent started(String className) throws Exception {
        Intent[] next = new Intent[1];
        // Polls until an activity start is recorded, then checks which class the intent targets.
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(className, next[0].getComponent().getClassName());
        return next[0];
    }

    private static Intent started(Class<?> type) throws Exception {
        return started(type.getName());
    }

    private static AlertDialog dialog() throws Exception {
        AlertDialog[] d = new AlertDialog[1];
        // ProgressDialog is itself an AlertDialog, so the wait skips it and returns only a real
        // message dialog.
        waitFor(() -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && !(d[0] instanceof ProgressDialog));
        return d[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void submit(Activity a, int input, String value, int button, String toast) {
        ((EditText) a.findViewById(input)).setText(value);
        a.findViewById(button).performClick();
        if (toast != null) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(android.R.id.list);
    }

    /**
     * 0 is returned while there is no adapter, and otherwise the count of the wrapped adapter, not
     * counting header rows.
     */
    private static int rows(Activity a) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list(a).getAdapter();
        return adapter == null ? 0 : adapter.getWrappedAdapter().getCount();
    }

    /** The remark and amount the list shows in a row. */
    private static String row(Activity a, int position) {
        View row = ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getView(position, null, list(a));
        return ((TextView) row.findViewById(R.id.order_remark)).getText() + " "
                + ((TextView) row.findViewById(R.id.order_amount)).getText();
    }

    @Test
    public void walletShowsBalanceAndLeadsOnAndAFailedAccountListEndsItsLoading() throws Exception {
        MyMoneyPackageActivity money = launch(MyMoneyPackageActivity.class, null);
        // The frozen sum appearing shows that the wallet data has loaded. Then the 100-yuan
        // starting balance must be shown.
        waitFor(() -> text(money, R.id.my_money_frozen_blance).equals("0.00元"));
        assertEquals("100.00元", text(money, R.id.my_money_blance));
        money.findViewById(R.id.my_money_orderlayout).performClick();
        started(MyOrderInfoActivity.class);
        money.findViewById(R.id.my_money_paylayout).performClick();
        started(PayMypackageActivity.class);

        // While the "/down" path is in use, the account-list request fails. The test waits for the
        // loading dialog to close, which shows that the failure ends the loading.
        System.setProperty("bet.server", server.getUrl() + "/down");
        money.findViewById(R.id.my_money_withdrawlayout).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("bet.server", server.getUrl());
        money.findViewById(R.id.my_money_withdrawlayout).performClick();
        // The member has no account yet, so withdrawing offers to add one. The add screen opens
        // with type 1 and the origin "withdraw".
        AlertDialog none = dialog();
        assertEquals("尚未添加转出账户，无法转出", shadowOf(none).getMessage());
        none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent add = started(AddWithDrawCardActivity.class);
        assertEquals(1, add.getIntExtra("type", 0));
        assertEquals("withdraw", add.getStringExtra("from"));
    }

    @Test
    public void addedAccountLeadsToWithdrawWhichChecksAndTakesTheMoney() throws Exception {
        AddWithDrawCardActivity add = launch(AddWithDrawCardActivity.class,
                new Intent().putExtra("type", 1).putExtra("from", "withdraw"));
        submit(add, R.id.name_input, "", R.id.submit_button, "请输入姓名");
        submit(add, R.id.name_input, "张三", R.id.submit_button, "请输入帐号");
        // With a name and an account filled in, the add screen moves on to withdrawal and closes
        // itself.
        submit(add, R.id.account_input, "zs@example.com", R.id.submit_button, null);
        WithDrawMoneyActivity withdraw = launch(WithDrawMoneyActivity.class, started(WithDrawMoneyActivity.class));
        assertTrue(add.isFinishing());
        assertEquals("zs@example.com", text(withdraw, R.id.txt_account));

        // The checks run in this order: empty or "." is not an amount, 0.5 is below the 1-yuan
        // minimum, and 100.01 exceeds the 100-yuan balance.
        submit(withdraw, R.id.edtx_amount, "", R.id.button_submit, "请输入提现金额");
        submit(withdraw, R.id.edtx_amount, ".", R.id.button_submit, "请输入提现金额");
        submit(withdraw, R.id.edtx_amount, "0.5", R.id.button_submit, "提现金额应大于等于1元");
        submit(withdraw, R.id.edtx_amount, "100.01", R.id.button_submit, "余额不足");
        submit(withdraw, R.id.edtx_amount, "30", R.id.button_submit, null);
        AlertDialog done = dialog();
        assertEquals("你的提现请求已提交,客服会在1-2个工作日内处理", shadowOf(done).getMessage());
        // Withdrawing 30 leaves 100 − 30 = 70.00 in the login user's balance.
        waitFor(() -> "70.00".equals(AppLogic.getInstance().getLoginUser().getBalance()));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(withdraw::isFinishing);

        MyMoneyPackageActivity money = launch(MyMoneyPackageActivity.class, null);
        money.findViewById(R.id.my_money_withdrawlayout).performClick();
        // With an account saved, the wallet opens withdrawal directly and passes that account as
        // the "bankDetail" extra.
        BankDetail first = (BankDetail) started(WithDrawMoneyActivity.class).getSerializableExtra("bankDetail");
        assertEquals("张三", first.getName());
        assertTrue(first.getId() > 0);
    }

    @Test
    public void accountsArePickedAddedAndDeleted() throws Exception {
        call(r -> wallet.addBank(1, "甲", "a@example.com", r));
        call(r -> wallet.addBank(2, "乙", "6222000011112222", r));
        WithDrawMoneyActivity withdraw = launch(WithDrawMoneyActivity.class, null);
        OutMyMoneyActivity pick = launch(OutMyMoneyActivity.class, new Intent().putExtra("type", "withdraw"));
        waitFor(() -> rows(pick) == 2);
        list(pick).performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a@example.com", text(withdraw, R.id.txt_account));
        assertTrue(pick.isFinishing());

        OutMyMoneyActivity manage = launch(OutMyMoneyActivity.class, new Intent().putExtra("type", "add"));
        manage.findViewById(R.id.titleright).performClick();
        // Dialog item 0 opens the add screen with type 1 and the origin "add".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent add = started(AddWithDrawCardActivity.class);
        assertEquals(1, add.getIntExtra("type", 0));
        assertEquals("add", add.getStringExtra("from"));

        waitFor(() -> rows(manage) == 2);
        for (int left = 1; left >= 0; left--) {
            // Each long press on list position 1 deletes that row, so the count goes from 2 to 1
            // to 0. Then the empty picture shows.
            list(manage).getOnItemLongClickListener().onItemLongClick(list(manage), null, 1, 0);
            int expected = left;
            waitFor(() -> rows(manage) == expected);
        }
        assertEquals(View.VISIBLE, manage.findViewById(R.id.empty_pic).getVisibility());
    }

    @Test
    public void recordsShowDepositsJoinsAndWithdrawalsInPagesOf20() throws Exception {
        // The target's end is set one day (86,400,000 ms) ahead.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L));
        long target = Long.parseLong((String) call(r -> AppLogic.getInstance().getTargetService()
                .publishTarget("早起", end, "10", null, r)).body);
        call(r -> wallet.createOrder(target, r));
        // Paying 10 yuan and then 21 withdrawals of 1 yuan make 22 records, one more than two
        // pages of 20 would need.
        for (int i = 0; i < 21; i++) {
            call(r -> wallet.withdraw(1, 1, "甲", "a@example.com", r));
        }
        MyOrderInfoActivity records = launch(MyOrderInfoActivity.class, null);
        waitFor(() -> rows(records) == 20);
        // Records come newest first, so row 0 is a withdrawal and the payment is the last of the
        // 22.
        assertEquals("提现至 支付宝 a@example.com 1.00元", row(records, 0));
        // startRefresh is reached by reflection because it is not public. Passing true loads the
        // next page, which holds the 2 remaining records.
        Method pullUp = PullToRefreshBase.class.getDeclaredMethod("startRefresh", boolean.class);
        pullUp.setAccessible(true);
        pullUp.invoke(records.findViewById(R.id.myOrder_lv), true);
        waitFor(() -> rows(records) == 22);
        assertEquals("支付目标保证金 10.00元", row(records, 21));

        signInNewMember();
        // A second member joining the target gets a single record of the join.
        call(r -> wallet.requestPayOrder(target, r));
        MyOrderInfoActivity joined = launch(MyOrderInfoActivity.class, null);
        waitFor(() -> rows(joined) == 1);
        assertEquals("参与目标保证金 10.00元", row(joined, 0));

        signInNewMember();
        // A third member has no records, so the empty layout shows instead of rows.
        MyOrderInfoActivity empty = launch(MyOrderInfoActivity.class, null);
        waitFor(() -> empty.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(empty, R.id.empty_text).startsWith("通过"));
    }

    @Test
    public void rechargeRefusesSmallAmountsAndShowsThePaymentAnswers() throws Exception {
        PayMypackageActivity pay = launch(PayMypackageActivity.class, null);
        // Empty, "0.5" and "." are all refused the same way, with both payment buttons.
        submit(pay, R.id.package_amount_input, "", R.id.weixin_pay_bt, "请输入充值金额，大于1元");
        submit(pay, R.id.package_amount_input, "0.5", R.id.alipay_bt, "请输入充值金额，大于1元");
        submit(pay, R.id.package_amount_input, ".", R.id.weixin_pay_bt, "请输入充值金额，大于1元");
        submit(pay, R.id.package_amount_input, ".", R.id.alipay_bt, "请输入充值金额，大于1元");
        submit(pay, R.id.package_amount_input, "20", R.id.weixin_pay_bt, null);
        // A valid amount starts the payment entry activity, whose intent carries a prepay id and
        // error code -2.
        Intent weixin = started("com.zenvovan.bet.wxapi.WXPayEntryActivity");
        assertEquals(-2, weixin.getIntExtra("_wxapi_baseresp_errcode", 0));
        assertTrue(weixin.getStringExtra("_wxapi_payresp_prepayid").length() > 0);

        submit(pay, R.id.package_amount_input, "20", R.id.alipay_bt, null);
        // Until PayTask.setPaid(true) is called, the payment fails and a toast reports it.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The try/finally sets the paid flag back even if the assertion fails, so later tests pay
        // with the default again.
        PayTask.setPaid(true);
        try {
            pay.findViewById(R.id.alipay_bt).performClick();
            started(PayResultActivity.class);
        } finally {
            PayTask.setPaid(false);
        }
        // After a successful payment the recharge screen starts the result screen and closes
        // itself.
        assertTrue(pay.isFinishing());
        PayResultActivity result = launch(PayResultActivity.class, null);
        assertEquals("充值结果", text(result, R.id.header_titlebar_titletext_tv));
        assertEquals("支付成功", text(result, R.id.pay_result_text));
        result.findViewById(R.id.header_titlebar_back_tv).performClick();
        assertTrue(result.isFinishing());
        PayResultActivity done = launch(PayResultActivity.class, null);
        // Both the back and the option buttons of the result screen close it.
        done.findViewById(R.id.header_titlebar_option_tv).performClick();
        assertTrue(done.isFinishing());
        RedPackageTipsActivity rules = launch(RedPackageTipsActivity.class, null);
        assertEquals("红包规则", text(rules, R.id.header_titlebar_titletext_tv));
        rules.findViewById(R.id.header_titlebar_back_tv).performClick();
        assertTrue(rules.isFinishing());
    }

    @Test
    public void walletRequestsThatGetNoAnswerFailWithCodeMinusOne() throws Exception {
        // Every wallet call below must give this same message, with code -1, when its request gets
        // no answer.
        String noAnswer = "请求失败（-1）";
        assertEquals(noAnswer, unansweredMessage(r -> wallet.addBank(1, "甲", "a@example.com", r)));
        assertEquals(noAnswer, unansweredMessage(r -> wallet.withdraw(30, 1, "", "a@example.com", r)));
        assertEquals(noAnswer, unansweredMessage(r -> wallet.deleteBank(1, r)));
        assertEquals(noAnswer, unansweredMessage(wallet::requestBankList));
        assertEquals(noAnswer, unansweredMessage(wallet::getMyPackage));
        assertEquals(noAnswer, unansweredMessage(r -> wallet.getOrderList(0, 0, r)));
        assertEquals(noAnswer, unansweredMessage(r -> wallet.createOrder(1, r)));
        assertEquals(noAnswer, unansweredMessage(r -> wallet.requestPayOrder(1, r)));
        assertEquals(noAnswer, unansweredMessage(r -> wallet.createWeixinOrder(1, 1, 20, r)));
        assertEquals(noAnswer, unansweredMessage(r -> wallet.createAlipayOrder(2, 1, 20, r)));
    }
}
