/*
 * A background task that binds a phone number to the signed-in member. It posts the phone and its
 * verification code with the service's headers. On result code 0 it stores the number the server
 * returns into the member and saves it. Every outcome, including a thrown exception, is reported
 * from the finally block as success or failure under BNAD_PHONE.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BindPhoneTask implements Runnable {
    final AsyncLoginService service;
    private final ServiceListener listener;
    private final String phone;
    private final String phoneCode;

    BindPhoneTask(AsyncLoginService service, ServiceListener listener, String phone, String phoneCode) {
        this.service = service;
        this.listener = listener;
        this.phone = phone;
        this.phoneCode = phoneCode;
    }

    @Override
    public final void run() {
        String payload = null;
        try {
            Map headers = this.service.buildHeaders(this.service.app);
            List params = new ArrayList();

            this.service.addParam(params, "phone", phone);
            this.service.addParam(params, "code", phoneCode);
            payload = HttpUtils.post(headers, this.service.toPairArray(params),
                    "http://203.0.113.10:813/api/member/phone/bind");
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception payload is null, and the finally block below still reports to the
            // listener.
            payload = null;
        } finally {
            // Runs whether the post succeeded or threw, so the listener hears an outcome either
            // way.
            String code = ServiceBase.codeOf(payload);
            if (Integer.parseInt(code) == 0) {
                LoginUser me = service.app.getLoginUser();
                // The stored number is the server's obj field, not the phone that was sent.
                me.setPhoneNumber(JsonUtils.getString(payload, "obj"));
                service.app.saveUser(me);
                // Success carries the phone as sent and the code string.
                service.notifySuccess(listener, ServiceListener.ActionTypes.BNAD_PHONE, phone, code);
            } else {
                String msg = JsonUtils.getString(payload, "msg");
                // Failure carries the server's msg and the numeric code.
                service.notifyFailure(listener, ServiceListener.ActionTypes.BNAD_PHONE, msg,
                        Integer.parseInt(code));
            }
        }
    }
}
