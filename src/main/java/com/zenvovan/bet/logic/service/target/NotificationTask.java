/*
 * A reusable background task: it posts a single id to whatever url its caller chooses and reports
 * under the caller's action type, so one class serves several notification changes. The id is sent
 * as a decimal string. In the finally block, code 0 reports success with the code string. Any
 * other code reports the msg and the numeric code.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends one change to the member's notifications to url: READ_NOTIFLY or DEL_NOTIFICATION of the
 * notification id, or CLEAR_ALL_NOTIFICATION. Success carries the id.
 */
final class NotificationTask implements Runnable {
    final AsyncLoginService service;
    private final ServiceListener listener;
    /**
     * Chosen by the caller and passed back unchanged, so the listener can tell which change has
     * finished.
     */
    private final ActionTypes actionType;
    private final String url;
    private final long id;

    NotificationTask(AsyncLoginService service, ServiceListener listener, ActionTypes actionType, String url, long id) {
        this.service = service;
        this.listener = listener;
        this.actionType = actionType;
        this.url = url;
        this.id = id;
    }

    @Override
    public final void run() {
        String payload = null;
        try {
            Map headers = this.service.buildHeaders(this.service.app);
            List params = new ArrayList();

            // Always sent as "id", including for a clear-all request.
            this.service.addParam(params, "id", String.valueOf(this.id));
            payload = HttpUtils.post(headers, this.service.toPairArray(params), this.url);
        } catch (Exception e) {
            // payload is only assigned when post returns, so after an exception it is still null
            // when the finally block runs.
            e.printStackTrace();
        } finally {
            String code = ServiceBase.codeOf(payload);
            if (Integer.parseInt(code) == 0) {
                // Long.valueOf boxes the primitive id so it can be passed as an object.
                service.notifySuccess(listener, actionType, Long.valueOf(id), code);
            } else {
                service.notifyFailure(listener, actionType, JsonUtils.getString(payload, "msg"), Integer.parseInt(code));
            }
        }
    }
}
