/*
 * Fetches one member's profile by id. run sends a GET with the memberId parameter and session
 * headers, and on a success code parses the obj field of the JSON response into a User, which
 * becomes the listener's result. On any other code, the msg field and the numeric code are
 * forwarded instead.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.User;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GetMemberInfoTask implements Runnable {
      final WalletServiceImpl service;
      private final ServiceListener listener;
	  private final long memberId;

      /**
       * The constructor's id is stored as memberId, the parameter name sent to the server.
       */
      GetMemberInfoTask(WalletServiceImpl walletService,ServiceListener listener,long id) {
          this.service = walletService;
          this.listener = listener;
          this.memberId = id;
      }

      @Override
      public final void run() {
          String payload = null;
          try {
              Map headers = this.service.buildHeaders(this.service.session);
              List params = new ArrayList();

              this.service.addParam(params, "memberId", memberId+"");
              payload = HttpUtils.doGet(headers, this.service.toPairArray(params),
                      "http://203.0.113.10:813/api/member");
          } catch (Exception e) {
              e.printStackTrace();
              payload = null;
          } finally {
              String code = ServiceBase.codeOf(payload);
              if (Integer.parseInt(code) == 0) {
                  // obj is first extracted as a JSON string, then parsed as a User; the parsed
                  // object, not the code, is the success result.
                  User user = JsonUtils.parseObject(JsonUtils.getString(payload, "obj"), User.class);
                  service.notifySuccess(listener, ServiceListener.ActionTypes.GET_MEMBER_INFO, null, user);
              } else {
                  String msg = JsonUtils.getString(payload, "msg");
                  service.notifyFailure(listener, ServiceListener.ActionTypes.GET_MEMBER_INFO, msg,
                          Integer.parseInt(code));
              }
          }
      }
  }
