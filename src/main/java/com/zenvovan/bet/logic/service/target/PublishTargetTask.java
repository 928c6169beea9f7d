/*
 * Creates a new target on the server on a worker thread and records it locally. run() posts
 * content, endTime, balance and resources exactly as the caller gave them, with headers from
 * RemoteService's AppLogic. On reply code 0 it refreshes the balance through AppLogic, stores the
 * returned id in BetPreferences, sets the has-target flag and reports success with the id string.
 * Other codes report failure with msg.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.utils.BetPreferences;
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
 * 发布目标任务
 */
final class PublishTargetTask implements Runnable {

	final RemoteService	remoteService;
	private final ServiceListener		listener;
	private final String content;
	private final String endTime;
	private final String balance;
	private final String resources;

	PublishTargetTask(RemoteService remoteService,
							 ServiceListener listener, String content, String endTime,
							 String balance, String resources) {

		this.remoteService = remoteService;
		this.listener = listener;
		this.content = content;
		this.endTime = endTime;
		this.balance = balance;
		this.resources = resources;
	}

	@Override
	public final void run() {
		String result = null;
		try {
			// The parameters we will send with the request.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Headers containing authentication info.
			Map<String, String> headers = remoteService.buildHeaders(remoteService.mainLogic);

			String endpoint = "http://203.0.113.10:813/api/target";

			RemoteService.addParam(params, "content", this.content);
			RemoteService.addParam(params, "endTime", this.endTime);
			RemoteService.addParam(params, "balance", this.balance);
			RemoteService.addParam(params, "resources", resources);

			// Submit the HTTP request and receive the JSON reply object.
			result = HttpUtils.post(headers, RemoteService.toPairArray(params), endpoint);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reply is evaluated even when the request failed.
			String code = ServiceBase.codeOf(result);

			if (Integer.parseInt(code) == 0) {

				// obj is expected to be the new target's id in decimal, since it goes to
				// Long.parseLong below; for example obj "42" stores 42 and the listener receives
				// "42".
				String obj = JsonUtils.getString(result, "obj");

				BetPreferences pref = new BetPreferences();

				this.remoteService.mainLogic.updateBalance();
				pref.setTargetId(Long.parseLong(obj));
				// The flag is written only when it is not already set. A user who already has a
				// target keeps the flag as it was, while the stored id is still replaced.
				if (!pref.hasTarget()) {
					pref.markHasTarget(true);
				}

				remoteService.notifySuccess(listener, ActionTypes.PUBLISH_TASK_TARGET, null, obj);
			} else {
				remoteService.notifyFailure(listener, ActionTypes.PUBLISH_TASK_TARGET,
						JsonUtils.getString(result, "msg"), Integer.parseInt(code));
			}
		}
	}
}
