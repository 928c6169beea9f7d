/*
 * Deletes one saved bank account by id. run posts the id with session headers from the owning
 * WalletServiceImpl and reports the outcome to the listener from the finally block. Unlike the add
 * task, the success callback carries the deleted id as its extra argument, so the listener can
 * tell which entry was removed.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DeleteBankTask implements Runnable {
      final WalletServiceImpl service;
      private final ServiceListener listener;
	  private final long id;

      DeleteBankTask(WalletServiceImpl walletService,ServiceListener listener, long id) {
          this.service = walletService;
          this.listener = listener;
          this.id = id;
      }

      @Override
      public final void run() {
          String payload = null;
          try {
              Map headers = this.service.buildHeaders(this.service.session);
              List params = new ArrayList();

              this.service.addParam(params, "id", id+"");
              payload = HttpUtils.post(headers, this.service.toPairArray(params),
                      "http://203.0.113.10:813/api/wallet/mybank/del");
          } catch (Exception e) {
              e.printStackTrace();
              payload = null;
          } finally {
              String code = ServiceBase.codeOf(payload);
              if (Integer.parseInt(code) == 0) {
                  // The id is boxed to Long because this argument of notifySuccess is an object,
                  // the same slot other tasks fill with null.
                  service.notifySuccess(listener, ServiceListener.ActionTypes.DEL_BANK, Long.valueOf(id), code);
              } else {
                  // On failure the server's msg field and the parsed code are forwarded.
                  String msg = JsonUtils.getString(payload, "msg");
                  service.notifyFailure(listener, ServiceListener.ActionTypes.DEL_BANK,
                				msg,
                          Integer.parseInt(code));
              }
          }
      }
  }
