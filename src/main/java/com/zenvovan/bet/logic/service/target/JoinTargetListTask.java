/*
 * Runs on a worker thread to fetch one page of the targets the current user is joining, sending
 * the request parameters currentId and limit as form pairs with headers that the shared
 * RemoteService builds from its mainLogic. Whatever happens to the request, the finally block
 * reads the reply's code and reports exactly one outcome to the listener. A code of 0 turns the
 * "obj" field into a list of TaskTarget, each given a parsed publisher, which is delivered as
 * TASK_JOIN_TARGET_LIST success. Any other code is delivered as failure with the reply's "msg"
 * text.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.bean.User;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class JoinTargetListTask implements Runnable {
	private final ServiceListener listener;
	private final long currentId;
	private final int limit;
	final RemoteService service;

	JoinTargetListTask(final RemoteService service, final ServiceListener listener,
			final long currentId, final int limit) {
		this.service = service;
		this.listener = listener;
		this.currentId = currentId;
		this.limit = limit;
	}

	@Override
	public final void run() {
		String response = null;
		try {
			// An exception from building headers, adding params or posting is only printed, so the
			// outcome is still decided in the finally block.
			final Map headers = service
					.buildHeaders(this.service.mainLogic);
			final List params = new ArrayList();
			RemoteService.addParam(params, "currentId",
					String.valueOf(currentId));
			RemoteService.addParam(params, "limit",
					String.valueOf(limit));

			response = HttpUtils.post(headers,
					RemoteService.toPairArray(params),
					"http://203.0.113.10:813/api/target/my/joining");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path; response stays null when the request failed
			final String code = ServiceBase.codeOf(response);
			// Only code 0 counts as success; every other code value is passed unchanged as the
			// failure's numeric code.
			if (Integer.parseInt(code) == 0) {
				final String objects = JsonUtils.getString(response, "obj");
				final List<TaskTarget> results = JsonUtils
						.parseList(objects, TaskTarget.class);
				// Each item carries its publisher as a JSON string in memberBaseInfo, which is
				// parsed into a User and stored as its publishUser, so listeners get the object
				// without parsing.
				for (int index = 0; index < results.size(); index++) {
					TaskTarget t = results.get(index);
					t.setPublishUser(JsonUtils.parseObject(
							t.getMemberBaseInfo(), User.class));
					results.set(index, t);
				}
				// The message argument is null on success, and the list is the payload.
				service.notifySuccess(listener,
						ServiceListener.ActionTypes.TASK_JOIN_TARGET_LIST,
						null, results);
			} else {
				service.notifyFailure(listener,
						ServiceListener.ActionTypes.TASK_JOIN_TARGET_LIST,
						JsonUtils.getString(response, "msg"),
						Integer.parseInt(code));
			}
		}
	}
}
