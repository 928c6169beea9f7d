/*
 * Shows the user's wallet: the available and frozen balances, plus entries to the order list,
 * top-up and withdrawal screens. The activity registers itself with appContext during setup and
 * unregisters in onDestroy. Pay-service requests are passed `this`, so their results come back
 * through serviceSuccess and serviceFailure, split by ActionTypes. A withdrawal first fetches the
 * bank list. An empty list brings up a confirm dialog; otherwise the withdrawal screen opens with
 * the first account.
 */
package com.zenvovan.bet.module.my;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.BankDetail;
import com.zenvovan.bet.common.utils.ActivityUtils;
import com.zenvovan.bet.common.view.ConfirmDialog;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.observer.PayOrderObserver;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.List;

public class MyMoneyPackageActivity extends BaseActivity implements PayOrderObserver, ServiceListener {

    private LinearLayout orderLayout;
    private LinearLayout bankLayout;
    private LinearLayout payLayout;
    private LinearLayout withdrawLayout;
    private TextView balanceText;
    /**
     * Filled only when a GET_MY_PACKAGE success arrives; refreshBalance never writes it.
     */
    private TextView blockBalanceText;
    private TextView backButton;
    private TextView titleText;

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_my_moneypackage);
        // Paired with unregisterListener in onDestroy, so the context drops this activity once it
        // is destroyed.
        appContext.registerListener(this);
        ActivityUtils.onEvent(this, 3004);
    }

    @Override
    public final void initViews() {
        backButton = (TextView) findViewById(R.id.goBackImg);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.headTitleTxt);
        titleText.setText("我的钱包");

        orderLayout = (LinearLayout) findViewById(R.id.my_money_orderlayout);
        bankLayout = (LinearLayout) findViewById(R.id.my_money_moneylayout);
        payLayout = (LinearLayout) findViewById(R.id.my_money_paylayout);
        withdrawLayout = (LinearLayout) findViewById(R.id.my_money_withdrawlayout);
        balanceText = (TextView) findViewById(R.id.my_money_blance);
        blockBalanceText = (TextView) findViewById(R.id.my_money_frozen_blance);

        bankLayout.setVisibility(View.GONE);
        orderLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
    }

    @Override
    public final void refreshBalance() {
        appContext.getPayService().getMyPackage(this);
        balanceText.setText(getUserInfo().getBalance() + "元");
    }

    @Override
    public final void registerListener() {
        // The result arrives in serviceSuccess under GET_MY_PACKAGE, which fills both balance
        // texts.
        appContext.getPayService().getMyPackage(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goBackImg:
                finish();
                return;
            case R.id.my_money_orderlayout:
                Intent orderIntent = new Intent(this, MyOrderInfoActivity.class);
                startActivity(orderIntent);
                return;
            case R.id.my_money_paylayout:
                startActivity(new Intent(this, PayMypackageActivity.class));
                return;
            case R.id.my_money_withdrawlayout:
                // The loading indicator shown here is dismissed when GET_BANK_LIST's success or
                // failure arrives.
                showLoading("加载中");
                // Passing `this` routes the bank list to serviceSuccess or serviceFailure under
                // GET_BANK_LIST.
                appContext.getPayService().requestBankList(this);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so callbacks are still received until the activity is fully
        // torn down.
        appContext.unregisterListener(this);
    }

    @Override
    public void serviceFailure(ActionTypes actionType, Object errorMsg, int errorCode) {
        // Failures are handled only when checkErrorCode accepts the code; GET_BANK_LIST ends its
        // loading indicator, and both show the error as a toast.
        if (checkErrorCode(errorCode)) {
            switch (actionType) {
                // There is no return here, so control falls through into the GET_MY_PACKAGE toast.
                case GET_BANK_LIST:
                    dismissLoading();
                case GET_MY_PACKAGE:
                    ToastUtils.show(errorMsg);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void serviceSuccess(ActionTypes actionType, Object tag, Object body) {
        switch (actionType) {
            case GET_MY_PACKAGE:
                // The response body is not read; both texts come from getUserInfo() with "元"
                // appended, so a balance of 100 reads "100元".
                balanceText.setText(getUserInfo().getBalance() + "元");
                blockBalanceText.setText(getUserInfo().getBlockBalance() + "元");
                return;
            case GET_BANK_LIST:
                dismissLoading();
                // A null body ends the flow after the loading indicator is dismissed, with no
                // dialog and no navigation.
                if (body != null) {
                    List<BankDetail> bankDetailList = (List<BankDetail>) body;
                    // A list of size 0 takes this branch; a list of size 1 or more goes on to the
                    // withdrawal screen.
                    if (bankDetailList == null || bankDetailList.size() <= 0) {
                        // No withdrawal account yet: offer to add one
                        ConfirmDialog dialog = new ConfirmDialog(this);
                        dialog.setMessage("尚未添加转出账户，无法转出");
                        dialog.setPositiveButton(R.string.confirm_title, new ConfirmListener(this));
                        dialog.setNegativeButton(R.string.cancel_title, new CancelListener(this));
                        dialog.show();
                        return;
                    }
                    // Only the first account in the list is passed on, even when the user has
                    // several.
                    WithDrawMoneyActivity.start(this, bankDetailList.get(0));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
