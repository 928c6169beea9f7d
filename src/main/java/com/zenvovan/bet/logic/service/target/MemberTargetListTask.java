/*
 * Runs on a worker thread to fetch one page of the targets belonging to a given member, posting
 * memberId, currentId and limit with headers built by the shared RemoteService. The finally block
 * always reports one outcome under HE_TARGET_LIST. Code 0 yields the "obj" array as TaskTarget
 * items, and any other code yields the reply's "msg" and that code. Unlike the joining list, it
 * does not attach a parsed publisher to each item.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MemberTargetListTask implements Runnable {

	private final ServiceListener listener;
	private final long memberId;
	private final long currentId;
	private final int limit;
	final RemoteService service;

	MemberTargetListTask(final RemoteService service,
			final ServiceListener listener, final long memberId,
			final long currentId, final int limit) {
		this.service = service;
		this.listener = listener;
		this.memberId = memberId;
		this.currentId = currentId;
		this.limit = limit;
	}

	@Override
	public final void run() {
		String response = null;
		try {
			final Map headers = service
					.buildHeaders(this.service.mainLogic);
			final List params = new ArrayList();
			// memberId selects whose targets are listed, while currentId and limit are sent as
			// decimal strings exactly as given.
			RemoteService.addParam(params, "memberId",
					String.valueOf(memberId));
			RemoteService.addParam(params, "currentId",
					String.valueOf(currentId));
			RemoteService.addParam(params, "limit",
					String.valueOf(limit));

			response = HttpUtils.post(headers,
					RemoteService.toPairArray(params),
					"http://203.0.113.10:813/api/target/member");
		} catch (Exception e) {
			// A failed request is only printed, so response stays null and the finally block still
			// notifies the listener.
			e.printStackTrace();
		} finally {
			// Runs on every path; response stays null when the request failed
			final String code = ServiceBase.codeOf(response);
			if (Integer.parseInt(code) == 0) {
				final String objects = JsonUtils.getString(response, "obj");
				final List<TaskTarget> results = JsonUtils
						.parseList(objects, TaskTarget.class);
				// Items are delivered as parsed, with no publishUser filled in here, and the
				// success message is null.
				service.notifySuccess(listener,
						ServiceListener.ActionTypes.HE_TARGET_LIST, null,
						results);
			} else {
				service.notifyFailure(listener,
						ServiceListener.ActionTypes.HE_TARGET_LIST,
						JsonUtils.getString(response, "msg"),
						Integer.parseInt(code));
			}
		}
	}
}
