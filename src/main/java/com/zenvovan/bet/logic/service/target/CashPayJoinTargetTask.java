/*
 * Pays for joining a target from the wallet. run posts the targetId with session headers and, on a
 * success code, asks the session to update its balance before notifying the listener. Headers and
 * helpers come from the owning WalletServiceImpl, and the result is always reported from the
 * finally block, including after an exception.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CashPayJoinTargetTask implements Runnable {
      final WalletServiceImpl service;
      private final ServiceListener listener;
      private final long targetId;

      CashPayJoinTargetTask(WalletServiceImpl walletService,ServiceListener listener, long targetId) {
          this.service = walletService;
          this.listener = listener;
          this.targetId = targetId;
      }

      @Override
      public final void run() {
          String payload = null;
          try {
              Map headers = this.service.buildHeaders(this.service.session);
              List params = new ArrayList();

              // The id is sent as a decimal string, e.g. 42 becomes "42".
              this.service.addParam(params, "targetId", targetId+"");
              payload = HttpUtils.post(headers, this.service.toPairArray(params),
                      "http://203.0.113.10:813/api/order/wallet/join");
          } catch (Exception e) {
              e.printStackTrace();
              payload = null;
          } finally {
              String code = ServiceBase.codeOf(payload);
              if (Integer.parseInt(code) == 0) {
            	  // The balance update is requested before the success callback, so it has been
            	  // started by the time the listener runs.
            	  this.service.session.updateBalance();
                  service.notifySuccess(listener, ServiceListener.ActionTypes.CASH_PAY_JOIN_TARGET, null, code);
              } else {
                  // Failure text here is read from the obj field of the response.
                  String msg = JsonUtils.getString(payload, "obj");
                  service.notifyFailure(listener, ServiceListener.ActionTypes.CASH_PAY_JOIN_TARGET, msg,
                          Integer.parseInt(code));
              }
          }
      }
  }
