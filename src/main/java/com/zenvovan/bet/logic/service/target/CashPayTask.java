/*
 * Pays for a target out of the user's wallet balance on a worker thread. run() posts only targetId
 * with the session's headers and then, in finally, reads the reply code. On 0 it asks the session
 * to refresh its balance and then notifies success with the code string as data. On any other code
 * it reports failure.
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
 * 余额支付任务
 */
final class CashPayTask implements Runnable {

    private final ServiceListener listener;
    final WalletServiceImpl service;
    private final long targetId;

    CashPayTask(WalletServiceImpl walletServiceImpl, ServiceListener listener,
                       long targetId) {
        service = walletServiceImpl;
        this.listener = listener;
        this.targetId = targetId;
    }

    @Override
    public final void run() {
        // Set only by a completed post; an exception leaves it null, and control still reaches the
        // finally block with that value.
        String result = null;
        try {
            // The parameters we will send with the request.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Headers containing authentication info.
            Map<String, String> headers = service.buildHeaders(service.session);

            String endpoint = "http://203.0.113.10:813/api/order/wallet/pay";
            WalletServiceImpl.addParam(params, "targetId", "" + targetId);

            // Submit the HTTP request and receive the JSON reply object.
            result = HttpUtils.post(headers, WalletServiceImpl.toPairArray(params), endpoint);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reply is evaluated even when the request failed.
            String code = ServiceBase.codeOf(result);

            if (Integer.parseInt(code) == 0) {

                // Refresh the user's balance.
                service.session.updateBalance();

                // Notify the service client about the data.
                service.notifySuccess(listener, ActionTypes.CASH_PAY, null, code);
            } else {
                // The failure text comes from the reply's obj field, not from msg as in the target
                // tasks; WithdrawTask reads it the same way.
                service.notifyFailure(listener, ActionTypes.CASH_PAY,
                        JsonUtils.getString(result, "obj"), Integer.parseInt(code));
            }
        }
    }
}
