/*
 * Posts a phone number, the code sent to it and the new password to one of two password endpoints
 * on a worker thread, then tells the listener the outcome. The service builds the headers and
 * parameter pairs, and the response code chooses between its notifySuccess and notifyFailure.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sets the login password (type "login") or the pay password (any other type) with a sent code. */
final class UpdatePasswordTask implements Runnable {
    final AsyncLoginService service;
    private final ServiceListener listener;
    private final String type;
    private final String phone;
    private final String phoneCode;
    private final String password;

    UpdatePasswordTask(AsyncLoginService service, ServiceListener listener, String type, String phone,
            String phoneCode, String password) {
        this.service = service;
        this.listener = listener;
        this.type = type;
        this.phone = phone;
        this.phoneCode = phoneCode;
        this.password = password;
    }

    @Override
    public final void run() {
        // Calling equals on the literal makes a null type take the pay-password branch, and the
        // match is case-sensitive, so "Login" also sets the pay password.
        boolean login = "login".equals(type);
        // The action is chosen before the request, so success and failure are reported under the
        // same action.
        ServiceListener.ActionTypes action = login ? ServiceListener.ActionTypes.UPDATE_LOGIN_PWD
                : ServiceListener.ActionTypes.SETORUPDATE_PAY_PWD;
        String payload = null;
        try {
            Map headers = this.service.buildHeaders(this.service.app);
            List params = new ArrayList();

            this.service.addParam(params, "phone", phone);
            this.service.addParam(params, "code", phoneCode);
            this.service.addParam(params, "password", password);
            payload = HttpUtils.post(headers, this.service.toPairArray(params), login
                    ? "http://203.0.113.10:813/api/member/password/login"
                    : "http://203.0.113.10:813/api/member/password/pay");
        } catch (Exception e) {
            e.printStackTrace();
            // Null here stands for the failed request when the code is read in finally.
            payload = null;
        } finally {
            String code = ServiceBase.codeOf(payload);
            if (Integer.parseInt(code) == 0) {
                // Success carries the code string as its data; no response body is parsed.
                service.notifySuccess(listener, action, null, code);
            } else {
                String msg = JsonUtils.getString(payload, "msg");
                service.notifyFailure(listener, action, msg, Integer.parseInt(code));
            }
        }
    }
}
