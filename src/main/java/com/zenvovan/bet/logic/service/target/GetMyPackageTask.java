/*
 * Refreshes the logged-in user's wallet balances. run sends a GET with only session headers and,
 * on a success code, copies balance and blockBalance from the response's obj object onto the
 * session's LoginUser. It saves that user back through the session and only then notifies the
 * listener. The listener receives just the code, so callers read the new balances from the session
 * after the callback.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.Map;

final class GetMyPackageTask implements Runnable {
      final WalletServiceImpl service;
      private final ServiceListener listener;

      GetMyPackageTask(WalletServiceImpl walletService,ServiceListener listener) {
          this.service = walletService;
          this.listener = listener;
      }

      @Override
      public final void run() {
          String payload = null;
          try {
              Map headers = this.service.buildHeaders(this.service.session);

              // null is passed for the parameters, so only the headers accompany the request.
              payload = HttpUtils.doGet(headers, null, "http://203.0.113.10:813/api/wallet");
          } catch (Exception e) {
              e.printStackTrace();
              payload = null;
          } finally {
              String code = ServiceBase.codeOf(payload);
              if (Integer.parseInt(code) == 0) {
                  
            	  // Both balances are kept as strings from the JSON, and obj is extracted again
            	  // for each field.
            	  String balance = JsonUtils.getString(JsonUtils.getString(payload, "obj"),"balance");
            	  String blockBalance = JsonUtils.getString(JsonUtils.getString(payload, "obj"),"blockBalance");
           
            	  LoginUser user = service.session.getLoginUser();
            	  user.setBalance(balance);
            	  user.setBlockBalance(blockBalance);
            	  
                  // Saving before notifying means the stored user already holds the new balances
                  // when the listener runs.
                  this.service.session.saveUser(user);
                  
                  service.notifySuccess(listener, ServiceListener.ActionTypes.GET_MY_PACKAGE, null, code);
              } else {
                  String msg = JsonUtils.getString(payload, "msg");
                  service.notifyFailure(listener, ServiceListener.ActionTypes.GET_MY_PACKAGE, msg,
                          Integer.parseInt(code));
              }
          }
      }
  }
