/*
 * Fetches the current user's bank entries on a worker thread and turns them into BankDetail
 * objects for a ServiceListener. run() sends an authenticated GET with no query pairs and keeps
 * the raw JSON reply. In finally it reads the reply code: 0 parses obj as a list and reports
 * success, and any other code reports failure with the reply's msg.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.BankDetail;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;

import java.util.List;
import java.util.Map;

/**
 * 获取银行列表任务
 */
final class BankListTask implements Runnable {

    private final ServiceListener listener;
    final WalletServiceImpl service;

    BankListTask(WalletServiceImpl walletServiceImpl, ServiceListener listener) {
        service = walletServiceImpl;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Stays null when the request throws, because the catch only prints the trace, and the
        // finally block still runs on that null.
        String result = null;
        try {
            // Headers containing authentication info.
            Map<String, String> headers = service.buildHeaders(service.session);

            String endpoint = "http://203.0.113.10:813/api/wallet/mybank";

            // Submit the HTTP request and receive the JSON reply object.
            result = HttpUtils.doGet(headers, null, endpoint);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reply is evaluated even when the request failed.
            String code = ServiceBase.codeOf(result);

            if (Integer.parseInt(code) == 0) {
                String obj = JsonUtils.getString(result,"obj");
                // obj holds the list as a JSON string, so it is extracted first and parsed into
                // BankDetail items second.
                List<BankDetail> bankDetails = JsonUtils.parseList(obj, BankDetail.class);

                // Notify the service client about the data.
                service.notifySuccess(listener, ActionTypes.GET_BANK_LIST, null, bankDetails);
            } else {
                service.notifyFailure(listener, ActionTypes.GET_BANK_LIST, JsonUtils.getString(result, "msg"), Integer.parseInt(code));
            }
        }
    }
}
