/*
 * A background task of RemoteService that posts a target id and a reason with headers built from
 * mainLogic. In the finally block it reports under INVATE_SUPER_USER. Code 0 passes the obj field
 * as the result. Any other code passes the msg and the numeric code.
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
 * Asks to supervise someone else's target, with the reason; success carries the request's id.
 */
final class InviteSuperUserTask implements Runnable {
    final RemoteService service;
    private final ServiceListener listener;
    private final long targetId;
    private final String content;

    InviteSuperUserTask(RemoteService service, ServiceListener listener, long targetId, String content) {
        this.service = service;
        this.listener = listener;
        this.targetId = targetId;
        this.content = content;
    }

    @Override
    public final void run() {
        String payload = null;
        try {
            // Unlike the member tasks, this one reads mainLogic and calls addParam and toPairArray
            // as static methods of RemoteService.
            Map headers = service.buildHeaders(service.mainLogic);
            List params = new ArrayList();

            // The id goes as its decimal string; for example, 42 is sent as "42".
            RemoteService.addParam(params, "targetId", String.valueOf(targetId));
            RemoteService.addParam(params, "content", content);
            payload = HttpUtils.post(headers, RemoteService.toPairArray(params),
                    "http://203.0.113.10:813/api/target/supervise");
        } catch (Exception e) {
            // payload stays null after an exception, and the finally block still reports it
            // through the code check.
            e.printStackTrace();
        } finally {
            String code = ServiceBase.codeOf(payload);
            if (Integer.parseInt(code) == 0) {
                // The obj field is passed on as a string; the caller reads the request's id from
                // it.
                service.notifySuccess(listener, ActionTypes.INVATE_SUPER_USER, null, JsonUtils.getString(payload, "obj"));
            } else {
                service.notifyFailure(listener, ActionTypes.INVATE_SUPER_USER, JsonUtils.getString(payload, "msg"),
                        Integer.parseInt(code));
            }
        }
    }
}
