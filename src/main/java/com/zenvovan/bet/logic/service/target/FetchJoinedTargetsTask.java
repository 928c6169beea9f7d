/*
 * Fetches one page of the targets the user has joined and hands the parsed list to a listener via
 * the owning RemoteService. It posts currentId and limit with the service's headers, then branches
 * on the reply's code. Success attaches a User parsed from each item's member info as its
 * publisher and reports TASK_JOIN_TARGET_LIST; any other code reports a failure with the server's
 * msg.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.bean.User;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FetchJoinedTargetsTask
  implements Runnable
{
  /**
   * Cursor for paging: the id the server continues from, sent with limit as the page size.
   */
  private final long currentId;
  private final int limit;
  private final ServiceListener listener;
  final RemoteService service;
  
  FetchJoinedTargetsTask(RemoteService service, ServiceListener listener, long currentId, int limit)
  {
    this.service = service;
    this.listener = listener;
    this.currentId = currentId;
    this.limit = limit;
  }
  
  @Override
  public final void run()
  {
    String response = null;
    try
    {
      Map headers = this.service.buildHeaders(this.service.mainLogic);
      ArrayList params = new ArrayList();
      RemoteService.addParam(params, "currentId", String.valueOf(this.currentId));
      RemoteService.addParam(params, "limit", String.valueOf(this.limit));
      response = HttpUtils.post(headers, RemoteService.toPairArray(params), "http://203.0.113.10:813/api/target/my/join");
    }
    catch (Exception e)
    {
      // Only logged here; reporting happens in finally so the listener hears back whether or not
      // the post threw.
      e.printStackTrace();
    }
    finally
    {
      // a failed request leaves the response null, which is parsed all the same
      String code = ServiceBase.codeOf(response);
      // The code is parsed again below for the failure callback, so the same numeric value reaches
      // notifyFailure.
      if (Integer.parseInt(code) == 0)
      {
        List targets = JsonUtils.parseList(JsonUtils.getString(response, "obj"), TaskTarget.class);
        for (int i = 0; i < targets.size(); i++)
        {
          TaskTarget target = (TaskTarget)targets.get(i);
          // Each item's publisher is rebuilt from its memberBaseInfo JSON string; without this
          // step the delivered targets carry no publisher User.
          target.setPublishUser(JsonUtils.parseObject(target.getMemberBaseInfo(), User.class));
          targets.set(i, target);
        }
        this.service.notifySuccess(this.listener, ServiceListener.ActionTypes.TASK_JOIN_TARGET_LIST, null, targets);
      }
      else
      {
        this.service.notifyFailure(this.listener, ServiceListener.ActionTypes.TASK_JOIN_TARGET_LIST, JsonUtils.getString(response, "msg"), Integer.parseInt(code));
      }
    }
  }
}
