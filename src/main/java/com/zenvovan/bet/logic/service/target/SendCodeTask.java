/*
 * A background task that asks for a verification code to be sent to a phone. It chooses the action
 * type and the endpoint from type, then posts phone and type with the service's headers. It
 * reports from the finally block, so an exception also ends as a failure. Success carries the
 * phone that was sent.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Asks the server to send a code to the phone: for binding it (type null), or "login" / "pay". */
final class SendCodeTask implements Runnable {
    final AsyncLoginService service;
    private final ServiceListener listener;
    private final String phone;
    private final String type;

    SendCodeTask(AsyncLoginService service, ServiceListener listener, String phone, String type) {
        this.service = service;
        this.listener = listener;
        this.phone = phone;
        this.type = type;
    }

    @Override
    public final void run() {
        // Chosen before the request so that both branches of the finally block report the same
        // action. null gives BNAD_PHONE_CODE, "login" gives GET_CONFRIM_CODE, and any other value,
        // for example "pay", gives GET_PAY_CONFRIM_CODE.
        ServiceListener.ActionTypes action = type == null ? ServiceListener.ActionTypes.BNAD_PHONE_CODE
                : "login".equals(type) ? ServiceListener.ActionTypes.GET_CONFRIM_CODE
                : ServiceListener.ActionTypes.GET_PAY_CONFRIM_CODE;
        String payload = null;
        try {
            Map headers = this.service.buildHeaders(this.service.app);
            List params = new ArrayList();

            this.service.addParam(params, "phone", phone);
            // type is passed to addParam even when it is null, as it is for the bind request.
            this.service.addParam(params, "type", type);
            // Binding (type null) uses the phone code endpoint; login and pay codes share the
            // password code endpoint and differ only in the type parameter.
            payload = HttpUtils.post(headers, this.service.toPairArray(params), type == null
                    ? "http://203.0.113.10:813/api/member/phone/code"
                    : "http://203.0.113.10:813/api/member/password/code");
        } catch (Exception e) {
            e.printStackTrace();
            payload = null;
        } finally {
            // Also reached when the post threw, with payload null.
            String code = ServiceBase.codeOf(payload);
            if (Integer.parseInt(code) == 0) {
                service.notifySuccess(listener, action, phone, code);
            } else {
                String msg = JsonUtils.getString(payload, "msg");
                // Failure carries the server's msg and the numeric code under the action chosen
                // above.
                service.notifyFailure(listener, action, msg, Integer.parseInt(code));
            }
        }
    }
}
