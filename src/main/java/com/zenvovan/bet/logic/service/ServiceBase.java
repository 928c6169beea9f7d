/*
 * Shared plumbing for the service classes. addParam and putParam build request parameters and
 * headers and skip empty values, toPairArray turns the list into the array the HTTP calls take,
 * and codeOf reads the result code. The notify methods hand outcomes to the listener on
 * AppLogic.handler. Each task shown calls one notify method after its request.
 */
package com.zenvovan.bet.logic.service;

import android.text.TextUtils;

import com.zenvovan.bet.R;
import com.zenvovan.bet.VvliApplication;
import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.common.utils.ImageLoader;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.AppLogic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;

public class ServiceBase {
	/**
	 * The pair is skipped when the name or value is null or empty, or when pairs is null, so
	 * optional fields are simply left out of the request; for example, a null content never
	 * reaches the server.
	 */
	public static void addParam(List pairs, String paramName, String paramValue) {
		if ((!TextUtils.isEmpty(paramName)) && (!TextUtils.isEmpty(paramValue))
				&& (pairs != null)) {
			pairs.add(new NameValuePair(paramName, paramValue));
		}
	}

	public static void putParam(Map map, String paramName, String paramValue) {
		if ((!TextUtils.isEmpty(paramName)) && (!TextUtils.isEmpty(paramValue))
				&& (map != null)) {
			map.put(paramName, paramValue);
		}
	}

	/**
	 * Returns null, not an empty array, when pairs is null or empty.
	 */
	public static NameValuePair[] toPairArray(List pairs) {
		NameValuePair[] result = null;

		if ((pairs != null) && (!pairs.isEmpty())) {
			result = (NameValuePair[]) pairs.toArray(new NameValuePair[pairs
					.size()]);
		}

		return result;
	}

	/** The code of a response; "-1" for no answer, or one without a code, so that it fails. */
	public static String codeOf(String response) {
		String code = JsonUtils.getString(response, "code");
		return code == null ? "-1" : code;
	}

	/**
	 * Adds the logged-in user's token to the common headers; putParam drops the token header when
	 * the token is empty.
	 */
	public final Map buildHeaders(AppLogic mainLogic) {
		LoginUser user = mainLogic.getLoginUser();
		Map map = new HashMap();
		putParam(map, "My-User-Agent", ImageLoader.getUserAgent());
		putParam(map, "x-requested-with", "XMLHttpRequest");
		putParam(map, "My-User-Token", user.getToken());
		return map;
	}

	public final void notifyFailure(ServiceListener callback,
			ServiceListener.ActionTypes actionType, Object obj, int errorCode) {
		if (callback != null) {
			// A failure without a message (no answer at all gives code -1) shows its code.
			AppLogic.handler.post(new FailureNotifier(this, callback, actionType, obj != null ? obj
					: VvliApplication.getInstance().getString(R.string.request_failed, errorCode), errorCode));
		}
	}

	public final void notifySuccess(ServiceListener callback,
			ServiceListener.ActionTypes actionType, Object obj, Object result) {
		if (callback != null) {
			AppLogic.handler.post(new SuccessNotifier(this, callback,
					actionType, obj, result));
		}
	}
}
