/*
 * Asks the server to move money out of the wallet to an account, on a worker thread. run() posts
 * balance, bankType, name and account with the session's headers and keeps the JSON reply, and the
 * finally block decides the outcome from the reply code. On 0 it has the session refresh its
 * balance before telling the listener, passing the code string as data. Any other code is reported
 * with the text in the reply's obj field.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提现任务
 */
final class WithdrawTask implements Runnable {

    private final ServiceListener listener;
    final WalletServiceImpl service;
    private final double balance;
    private final int bankType;
    private final String name;
    private final String account;

    WithdrawTask(WalletServiceImpl walletServiceImpl, ServiceListener listener,
                 double balance,int bankType,String name,String account) {
        service = walletServiceImpl;
        this.listener = listener;
        this.balance = balance;
        this.bankType=bankType;
        this.name=name;
        this.account=account;
    }

    @Override
    public final void run() {
        // Null until the post returns; a thrown exception leaves it null for the finally block.
        String result = null;
        try {
            // The parameters we will send with the request.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Headers containing authentication info.
            Map<String, String> headers = service.buildHeaders(service.session);

            String endpoint = "http://203.0.113.10:813/api/wallet/withdraw";
            // The double becomes text by concatenation, so 100 is sent as 100.0, and an amount of
            // 10000000 or more is sent in exponent form such as 1.0E7.
            WalletServiceImpl.addParam(params, "balance", "" + balance);
            WalletServiceImpl.addParam(params, "bankType", "" + bankType);
            // name and account are sent exactly as given, without any check on this side.
            WalletServiceImpl.addParam(params, "name", name);
            WalletServiceImpl.addParam(params, "account", account);

            // Submit the HTTP request and receive the JSON reply object.
            result = HttpUtils.post(headers, WalletServiceImpl.toPairArray(params), endpoint);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reply is evaluated even when the request failed.
            String code = ServiceBase.codeOf(result);

            if (Integer.parseInt(code) == 0) {

                // The balance went down: fetch the wallet again.
                service.session.updateBalance();

                // Notify the service client about the data.
                service.notifySuccess(listener, ActionTypes.WITHDRAW_MONEY, null, code);
            } else {
                service.notifyFailure(listener, ActionTypes.WITHDRAW_MONEY,
                        JsonUtils.getString(result, "obj"), Integer.parseInt(code));
            }
        }
    }
}
