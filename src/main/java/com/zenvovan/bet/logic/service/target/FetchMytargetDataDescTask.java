/*
 * Fetches the user's target data summary, caches the raw reply in a file named after the logged-in
 * member, and delivers the parsed MytargetData to a listener as MYTARGET_DATA_DESC. The post
 * carries only the service's headers. A reply code of 0 leads to the cache write and success
 * callback; any other code reports a failure with the reply's msg.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.MytargetData;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.AppConfig;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

final class FetchMytargetDataDescTask
  implements Runnable
{
  private final ServiceListener listener;
  final RemoteService service;
  
  FetchMytargetDataDescTask(RemoteService service, ServiceListener listener)
  {
    this.service = service;
    this.listener = listener;
  }
  
  @Override
  public final void run()
  {
    String response = null;
    try
    {
      // No form parameters are sent; headers alone identify the request.
      response = HttpUtils.post(this.service.buildHeaders(this.service.mainLogic), null, "http://203.0.113.10:813/api/target/my/data/desc");
    }
    catch (Exception e)
    {
      // The exception is printed and the finally block still reports to the listener.
      e.printStackTrace();
    }
    finally
    {
      // The code is parsed once and reused both for the success test and as the failure code.
      int result = Integer.parseInt(ServiceBase.codeOf(response));
      if (result == 0)
      {
        // kept as the summary to show when a later request fails
        AppConfig.writeText(AppConfig.cacheDir + "/" + this.service.mainLogic.getLoginUser().getMemberId() + "_mydata.cry", response);
        MytargetData desc = JsonUtils.parseObject(JsonUtils.getString(response, "obj"), MytargetData.class);
        this.service.notifySuccess(this.listener, ServiceListener.ActionTypes.MYTARGET_DATA_DESC, null, desc);
      }
      else
      {
        this.service.notifyFailure(this.listener, ServiceListener.ActionTypes.MYTARGET_DATA_DESC, JsonUtils.getString(response, "msg"), result);
      }
    }
  }
}
