/*
 * Logs in through a third-party account on a worker thread by posting the OAuth tokens. On code 0
 * it parses the returned user, records the login type, sets that user as current in the app and
 * saves it, then reports LOGIN. The user is stored before the listener is told, so by the time the
 * callback runs, AppLogic already holds the new user.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.ImageLoader;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.HashMap;

final class OAuthLoginTask
  implements Runnable
{
  final AsyncLoginService owner;
  private final ServiceListener listener;
  private final String refreshToken;
  private final String accessToken;
  private final String openId;
  private final int oauthType;
  private final String expiresIn;

  OAuthLoginTask(AsyncLoginService owner, int oauthType, ServiceListener listener, String openId, String accessToken, String expiresIn, String refreshToken)
  {
    this.owner = owner;
    this.oauthType = oauthType;
    this.listener = listener;
    this.openId = openId;
    this.accessToken = accessToken;
    this.expiresIn = expiresIn;
    this.refreshToken = refreshToken;
  }

  public final void run()
  {
    String response = null;
    try
    {
      // Headers without a user token, the user is not logged in yet
      HashMap headers = new HashMap();

      AsyncLoginService.putParam(headers, "My-User-Agent", ImageLoader.getUserAgent());
      AsyncLoginService.putParam(headers, "x-requested-with", "XMLHttpRequest");

      ArrayList params = new ArrayList();

      // oauthType is sent as a string and is also kept for setLoginType below.
      this.owner.addParam(params, "oauthType", this.oauthType+"");
      this.owner.addParam(params, "openId", this.openId);
      this.owner.addParam(params, "accessToken", this.accessToken);
      this.owner.addParam(params, "expiresIn", this.expiresIn);
      this.owner.addParam(params, "refreshToken", this.refreshToken);

      response = HttpUtils.post(headers, AsyncLoginService.toPairArray(params), "http://203.0.113.10:813/api/member/login/oAuth");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // A failed request leaves the response null
      String code = ServiceBase.codeOf(response);

      if (Integer.parseInt(code) == 0)
      {
        // The user sits under obj in the response as its own JSON text.
        String obj = JsonUtils.getString(response, "obj");

        LoginUser user = JsonUtils.parseObject(obj, LoginUser.class);

        // The login type comes from the request and overrides whatever the parsed user held.
        user.setLoginType(this.oauthType);

        this.owner.app.setLoginUser(user);

        this.owner.app.saveUser(user);

        // No user goes in the callback; it was already set on the app above.
        this.owner.notifySuccess(this.listener, ServiceListener.ActionTypes.LOGIN, null, code);
      }
      else
      {
        this.owner.notifyFailure(this.listener, ServiceListener.ActionTypes.LOGIN, JsonUtils.getString(response, "msg"), Integer.parseInt(code));
      }
    }
  }
}
