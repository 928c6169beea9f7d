/*
 * Runs on a worker thread to send one member field and its new value to the member update
 * endpoint, then reports the result to the listener through the service. The service supplies the
 * app, the request headers and the parameter helpers. The result handling in finally reads the
 * response code, and only on code 0 copies the returned details into the logged-in member and
 * saves it before notifying.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.common.bean.User;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UpdateMemberDetailTask implements Runnable {
    final AsyncLoginService service;
    private final ServiceListener listener;
    private final String field;
    private final String value;

    UpdateMemberDetailTask(AsyncLoginService service, ServiceListener listener, String field, String value) {
        this.service = service;
        this.listener = listener;
        this.field = field;
        this.value = value;
    }

    @Override
    public final void run() {
        String payload = null;
        try {
            Map headers = this.service.buildHeaders(this.service.app);
            List params = new ArrayList();

            // The request carries only the field and value given to the constructor.
            this.service.addParam(params, field, value);
            payload = HttpUtils.post(headers, this.service.toPairArray(params),
                    "http://203.0.113.10:813/api/member/update");
        } catch (Exception e) {
            e.printStackTrace();
            // A null payload marks the failed request for the result handling below.
            payload = null;
        } finally {
            // This sits in finally, so the listener hears back whether the post returned or threw;
            // code 0 is success and anything else is a failure.
            String code = ServiceBase.codeOf(payload);
            if (Integer.parseInt(code) == 0) {
                // The stored member takes the details the server now holds.
                User user = JsonUtils.parseObject(JsonUtils.getString(payload, "obj"), User.class);
                LoginUser me = service.app.getLoginUser();
                me.setName(user.getName());
                me.setSex(user.getSex());
                me.setSignature(user.getSignature());
                me.setConstellation(user.getConstellation());
                service.app.saveUser(me);
                // The listener receives the parsed User, not the saved LoginUser.
                service.notifySuccess(listener, ServiceListener.ActionTypes.UPDATE_MEMBER_DETAIL, null, user);
            } else {
                String msg = JsonUtils.getString(payload, "msg");
                service.notifyFailure(listener, ServiceListener.ActionTypes.UPDATE_MEMBER_DETAIL, msg,
                        Integer.parseInt(code));
            }
        }
    }
}
