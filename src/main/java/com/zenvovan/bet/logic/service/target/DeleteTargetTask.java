/*
 * Deletes one target on the server on a worker thread for RemoteService. run() posts the target id
 * under the name id, with headers built from the service's AppLogic. In finally it reads the reply
 * code and reports DEL_TARGET to the listener: success carries the boxed target id and the code,
 * and failure carries the reply's msg and the parsed code.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 删除目标任务
 */
final class DeleteTargetTask implements Runnable {

	final RemoteService	remoteService;
	private final ServiceListener		listener;
	private final long targetId;

	DeleteTargetTask(RemoteService remoteService,
							 ServiceListener listener, long targetId) {

		this.remoteService = remoteService;
		this.listener = listener;

		this.targetId = targetId;
	}

	@Override
	public final void run() {
		String result = null;
		try {
			// The parameters we will send with the request.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Headers containing authentication info.
			Map<String, String> headers = remoteService.buildHeaders(remoteService.mainLogic);

			String endpoint = "http://203.0.113.10:813/api/target/del";

			// The field is sent as id, not as targetId the way CashPayTask names it.
			RemoteService.addParam(params, "id", "" + targetId);

			// Submit the HTTP request and receive the JSON reply object.
			result = HttpUtils.post(headers, RemoteService.toPairArray(params), endpoint);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reply is evaluated even when the request failed.
			String code = ServiceBase.codeOf(result);

			if (Integer.parseInt(code) == 0) {

				// The target id goes in the same argument slot the payment tasks use for their
				// refId####balance key.
				remoteService.notifySuccess(listener, ActionTypes.DEL_TARGET, Long.valueOf(targetId), code);
			} else {
				remoteService.notifyFailure(listener, ActionTypes.DEL_TARGET,
						JsonUtils.getString(result, "msg"), Integer.parseInt(code));
			}
		}
	}
}
