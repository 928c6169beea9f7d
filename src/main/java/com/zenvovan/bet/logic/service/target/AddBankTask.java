/*
 * Registers a bank account for the logged-in user on a background thread. run builds session
 * headers from the owning WalletServiceImpl, posts type, name and account as form parameters, and
 * reports the outcome to the listener through the service's notify methods. The service field is
 * package-private and supplies both the session and the parameter helpers. An exception during the
 * request leaves the payload null, and the finally block still decides and reports a result.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AddBankTask implements Runnable {
      final WalletServiceImpl service;
      private final ServiceListener listener;
      private final int type;
	  private final String name;
	  private final String account;

      AddBankTask(WalletServiceImpl walletService,ServiceListener listener, int type, String name, String account) {
          this.service = walletService;
          this.listener = listener;
          this.type = type;
          this.name = name;
          this.account = account;
      }

      @Override
      public final void run() {
          // Declared before the try so the finally block can read whatever the request returned,
          // or null after an exception.
          String payload = null;
          try {
              Map headers = this.service.buildHeaders(this.service.session);
              List params = new ArrayList();

              // The int type is sent as its decimal string, e.g. type 2 becomes "2".
              this.service.addParam(params, "type", type+"");
              this.service.addParam(params, "name", name);
              this.service.addParam(params, "account", account);

              payload = HttpUtils.post(headers, this.service.toPairArray(params),
                      "http://203.0.113.10:813/api/wallet/mybank");
          } catch (Exception e) {
              e.printStackTrace();
              payload = null;
          } finally {
              // The outcome is decided in finally so the listener hears back on both the normal
              // and the exception path; code 0 means success, and any other value is passed on as
              // the failure code.
              String code = ServiceBase.codeOf(payload);
              if (Integer.parseInt(code) == 0) {
                  // No bank data is parsed on success; the listener receives the code string as
                  // the result.
                  service.notifySuccess(listener, ServiceListener.ActionTypes.ADD_BANK, null, code);
              } else {
                  // The server's msg field becomes the failure message.
                  String msg = JsonUtils.getString(payload, "msg");
                  service.notifyFailure(listener, ServiceListener.ActionTypes.ADD_BANK, msg,
                          Integer.parseInt(code));
              }
          }
      }
  }
