/*
 * Loads a page of wallet transactions. run sends currentId and limit as GET parameters with
 * session headers, parses the obj array of the response into OrderInfo objects, and hands that
 * list to the listener. Both numbers are passed through unchanged, so how a page is chosen is left
 * to the server. Failures forward the msg field and the numeric code.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.OrderInfo;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GetTransactionsTask implements Runnable {
      final WalletServiceImpl service;
      private final ServiceListener listener;
      private final long currentId;
	  private final int limit;

      GetTransactionsTask(WalletServiceImpl walletService,ServiceListener listener, long currentId, int limit) {
          this.service = walletService;
          this.listener = listener;
          this.currentId = currentId;
          this.limit = limit;
      }

      @Override
      public final void run() {
          String payload = null;
          try {
              Map headers = this.service.buildHeaders(this.service.session);
              List params = new ArrayList();

              // Both numbers go out as decimal strings, e.g. currentId 0 and limit 20 become "0"
              // and "20".
              this.service.addParam(params, "currentId", currentId+"");
              this.service.addParam(params, "limit", limit+"");
              payload = HttpUtils.doGet(headers, this.service.toPairArray(params),
                      "http://203.0.113.10:813/api/wallet/transaction");
          } catch (Exception e) {
              e.printStackTrace();
              payload = null;
          } finally {
              String code = ServiceBase.codeOf(payload);
              if (Integer.parseInt(code) == 0) {
                  // The list from parseList becomes the success result; the code string is not
                  // passed on.
                  List<OrderInfo> orders = JsonUtils.parseList(JsonUtils.getString(payload, "obj"), OrderInfo.class);
                  // The result is reported under GET_ORDER_LIST, so listeners match it with the
                  // order-list request that submitted this task.
                  service.notifySuccess(listener, ServiceListener.ActionTypes.GET_ORDER_LIST, null, orders);
              } else {
                  String msg = JsonUtils.getString(payload, "msg");
                  service.notifyFailure(listener, ServiceListener.ActionTypes.GET_ORDER_LIST, msg,
                          Integer.parseInt(code));
              }
          }
      }
  }
