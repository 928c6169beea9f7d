/*
 * Fetches one page of notifications in a background task, with a GET that carries currentId and
 * limit. It then parses the obj field into a list of MyAbout and gives it to the listener under
 * NOTFILYTION. An exception leaves the payload null. That case is still reported from the finally
 * block, through the same code check as a server error.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.MyAbout;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetches a page of the member's notifications, newest first, older than currentId (0 = from the
 * newest).
 */
final class NotificationListTask implements Runnable {
    final AsyncLoginService service;
    private final ServiceListener listener;
    private final long currentId;
    private final int limit;

    NotificationListTask(AsyncLoginService service, ServiceListener listener, long currentId, int limit) {
        this.service = service;
        this.listener = listener;
        this.currentId = currentId;
        this.limit = limit;
    }

    @Override
    public final void run() {
        String payload = null;
        try {
            Map headers = this.service.buildHeaders(this.service.app);
            List params = new ArrayList();

            // Both numbers go as decimal strings; for example, currentId 0 and limit 20 send "0"
            // and "20", asking for the 20 newest.
            this.service.addParam(params, "currentId", String.valueOf(this.currentId));
            this.service.addParam(params, "limit", String.valueOf(this.limit));
            // A GET, while the other tasks here post.
            payload = HttpUtils.doGet(headers, this.service.toPairArray(params),
                    "http://203.0.113.10:813/api/notification");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            String code = ServiceBase.codeOf(payload);
            if (Integer.parseInt(code) == 0) {
                // obj is read as a string and parsed into a list of MyAbout, which is passed to
                // the listener as the result.
                List notices = JsonUtils.parseList(JsonUtils.getString(payload, "obj"), MyAbout.class);
                service.notifySuccess(listener, ServiceListener.ActionTypes.NOTFILYTION, null, notices);
            } else {
                // Failure carries the server's msg and the numeric code.
                service.notifyFailure(listener, ServiceListener.ActionTypes.NOTFILYTION,
                        JsonUtils.getString(payload, "msg"), Integer.parseInt(code));
            }
        }
    }
}
