/*
 * Loads a page of the user's own targets and delivers it to a listener as MYSELF_MYTARGET_LIST,
 * framed by two synthetic TaskTarget entries. The post sends currentId and limit with the
 * service's headers. On a reply code of 0, the parsed list, or a fresh one if none came back, gets
 * a summary item carrying the given MytargetData at its head on the first page and a marker item
 * at its tail on every page. Other codes report failure with the server's msg.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.MytargetData;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FetchMyTargetsTask
  implements Runnable
{
  /**
   * Summary data placed on the synthetic first item; may be null, in which case that item carries
   * no MytargetData.
   */
  private final MytargetData data;
  private final long currentId;
  private final ServiceListener listener;
  private final int limit;
  final RemoteService service;
  
  FetchMyTargetsTask(RemoteService service, MytargetData data, long currentId, ServiceListener listener, int limit)
  {
    this.service = service;
    this.data = data;
    this.currentId = currentId;
    this.listener = listener;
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
      response = HttpUtils.post(headers, RemoteService.toPairArray(params), "http://203.0.113.10:813/api/target/my");
    }
    catch (Exception e)
    {
      // Only printed; the finally block still answers the listener.
      e.printStackTrace();
    }
    finally
    {
      // a failed request leaves the response null, which is parsed all the same
      String code = ServiceBase.codeOf(response);
      if (Integer.parseInt(code) == 0)
      {
        List targets = JsonUtils.parseList(JsonUtils.getString(response, "obj"), TaskTarget.class);
        // A null or empty result is replaced by a new list so the synthetic entries can always be
        // added; an empty page thus yields just the marker, or the summary plus the marker on the
        // first page.
        if ((targets == null) || (targets.isEmpty())) {
          targets = new ArrayList();
        }
        // synthetic entries: the data summary opens the first page, a marker item closes the list
        TaskTarget summary = new TaskTarget();
        summary.setId(-100004L);
        if (this.data != null) {
          summary.setMytargetData(this.data);
        }
        // Only the first page, with currentId 0, gets the summary, so later pages do not repeat
        // it. Example: a first page of 3 targets is delivered as 5 items (summary, 3 targets,
        // marker); a later page of 3 becomes 4.
        if (this.currentId == 0L) {
          targets.add(0, summary);
        }
        TaskTarget marker = new TaskTarget();
        marker.setId(-100001L);
        // The marker is appended on every page, including the first.
        targets.add(marker);
        this.service.notifySuccess(this.listener, ServiceListener.ActionTypes.MYSELF_MYTARGET_LIST, null, targets);
      }
      else
      {
        this.service.notifyFailure(this.listener, ServiceListener.ActionTypes.MYSELF_MYTARGET_LIST, JsonUtils.getString(response, "msg"), Integer.parseInt(code));
      }
    }
  }
}
