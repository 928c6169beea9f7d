/*
 * Requests an upload token for a picture. run sends the file suffix and type as GET parameters,
 * building headers from the app of an AsyncLoginService rather than from a wallet session. A
 * successful response's obj string is passed to the listener as the token, while failures forward
 * the msg field and the numeric code.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UploadPicTokenTask implements Runnable {
    /**
     * Unlike the wallet tasks, this one is bound to an AsyncLoginService, whose app supplies the
     * request headers.
     */
    final AsyncLoginService service;
    private final ServiceListener listener;
	private final String suffix;
	private final String type;
    
    UploadPicTokenTask(AsyncLoginService base, ServiceListener listener, String suffix, String type) {
    	this.service = base;
        this.listener = listener;
		this.suffix = suffix;
		this.type = type;
    }

    @Override
    public final void run() {
        String payload = null;
        try {
            Map headers = this.service.buildHeaders(this.service.app);
            List params = new ArrayList();

            // Suffix and type are sent exactly as given, with no conversion.
            this.service.addParam(params, "suffix", this.suffix);
            this.service.addParam(params, "type", this.type);

            payload = HttpUtils.doGet(headers, this.service.toPairArray(params),
                    "http://203.0.113.10:813/api/resources/upload/token");
        } catch (Exception e) {
            e.printStackTrace();
            payload = null;
        } finally {
            String code = ServiceBase.codeOf(payload);
            if (Integer.parseInt(code) == 0) {
                // obj itself is the token string, so no further parsing is done.
                String token = JsonUtils.getString(payload, "obj");
                service.notifySuccess(listener, ServiceListener.ActionTypes.UPLOAD_PIC_TOKEN, null, token);
            } else {
                String msg = JsonUtils.getString(payload, "msg");
                service.notifyFailure(listener, ServiceListener.ActionTypes.UPLOAD_PIC_TOKEN, msg,
                        Integer.parseInt(code));
            }
        }
    }
}
