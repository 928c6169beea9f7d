/*
 * Sends the member's feedback text to the server in a background task and reports the result under
 * FEEDBACK. The request runs inside try, and any exception leaves the payload null. The finally
 * block turns the payload's code into success or failure. Code 0 is success, with only the code
 * string. Any other code is failure, with the server's msg and the numeric code.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FeedbackTask implements Runnable {
    final AsyncLoginService service;
    private final ServiceListener listener;
    private final String content;

    FeedbackTask(AsyncLoginService service, ServiceListener listener, String content) {
        this.service = service;
        this.listener = listener;
        this.content = content;
    }

    @Override
    public final void run() {
        String payload = null;
        try {
            Map headers = this.service.buildHeaders(this.service.app);
            List params = new ArrayList();

            this.service.addParam(params, "content", content);
            payload = HttpUtils.post(headers, this.service.toPairArray(params),
                    "http://203.0.113.10:813/api/member/feedback");
        } catch (Exception e) {
            e.printStackTrace();
            payload = null;
        } finally {
            // Reached after success or exception alike, so the listener always gets one of the two
            // calls below.
            String code = ServiceBase.codeOf(payload);
            if (Integer.parseInt(code) == 0) {
                // Success has no data of its own: null goes in its place.
                service.notifySuccess(listener, ServiceListener.ActionTypes.FEEDBACK, null, code);
            } else {
                String msg = JsonUtils.getString(payload, "msg");
                service.notifyFailure(listener, ServiceListener.ActionTypes.FEEDBACK, msg,
                        Integer.parseInt(code));
            }
        }
    }
}
