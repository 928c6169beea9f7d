/*
 * Requests a WeChat payment order on a worker thread and returns it as a PayWeixin object to a
 * ServiceListener through WalletServiceImpl. run() posts refId (only when positive), orderType and
 * balance with the session's headers. In finally, reply code 0 parses obj into PayWeixin and
 * reports PAY_WEIXIN success keyed by refId and balance, while any other code reports the reply's
 * msg with the code.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.PayWeixin;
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
 * 微信支付请求任务
 */
final class WeixinPayTask implements Runnable {

	private final ServiceListener listener;
	final WalletServiceImpl service;
	private final long refId;
	private final double balance;
	private final int orderType;

	WeixinPayTask(WalletServiceImpl walletServiceImpl, ServiceListener serviceListener, long refId, double balance, int orderType) {
		super();
		this.service = walletServiceImpl;
		this.listener = serviceListener;
		this.refId = refId;
		this.balance = balance;
		this.orderType = orderType;
	}

	@Override
	public final void run() {
		String result = null;
		try {
			// The parameters we will send with the request.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Headers containing authentication info.
			Map<String, String> headers = service.buildHeaders(service.session);

			String endpoint = "http://203.0.113.10:813/api/order/weixin";
			// A zero or negative refId is not sent, the same as in AlipayTask.
			if (refId > 0) {
				WalletServiceImpl.addParam(params, "refId", "" + refId);
			}
			WalletServiceImpl.addParam(params, "orderType", "" + orderType);
			WalletServiceImpl.addParam(params, "balance", "" + balance);

			// Submit the HTTP request and receive the JSON reply object.
			result = HttpUtils.post(headers, WalletServiceImpl.toPairArray(params), endpoint);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reply is evaluated even when the request failed.
			String code = ServiceBase.codeOf(result);

			if (Integer.parseInt(code) == 0) {

				// obj is pulled out as a JSON string first and then mapped onto PayWeixin in a
				// second step.
				PayWeixin pay = JsonUtils.parseObject(JsonUtils.getString(result, "obj"), PayWeixin.class);

				// Key example: refId 7 and balance 9.9 give 7####9.9, the same format AlipayTask
				// uses.
				service.notifySuccess(listener, ActionTypes.PAY_WEIXIN, "" + refId + "####" + balance, pay);
			} else {
				service.notifyFailure(listener, ActionTypes.PAY_WEIXIN, JsonUtils.getString(result, "msg"), Integer.parseInt(code));
			}
		}
	}
}
