/*
 * Posts one image proof (target id, text and resource string) for a target on a worker thread,
 * then reports ADD_IMAGE_PROVE. On code 0 it first tells mainLogic that the target changed,
 * passing a TaskTarget that holds only the id. The caller therefore learns of success only after
 * that update has been made.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.Map;

final class AddImageProveTask
  implements Runnable
{
  final RemoteService owner;
  private final ServiceListener listener;
  private final String content;
  private final long targetId;
  private final String resources;

  AddImageProveTask(RemoteService owner, long targetId, ServiceListener listener, String content, String resources)
  {
    this.owner = owner;
    this.targetId = targetId;
    this.listener = listener;
    this.content = content;
    this.resources = resources;
  }

  public final void run()
  {
    String response = null;
    try
    {
      Map headers = this.owner.buildHeaders(this.owner.mainLogic);
      ArrayList params = new ArrayList();

      // targetId is turned into a string because addParam takes only strings; an empty content or
      // resources value is left out of the request.
      this.owner.addParam(params, "targetId", this.targetId + "");
      this.owner.addParam(params, "content", this.content);
      this.owner.addParam(params, "resources", this.resources);

      response = HttpUtils.post(headers, RemoteService.toPairArray(params), "http://203.0.113.10:813/api/target/evidence");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    } finally {
      // A failed request leaves the response null
      String code = ServiceBase.codeOf(response);

      if (Integer.parseInt(code) == 0)
      {
        // Only the id is set; the rest of the target is not known here.
        TaskTarget target = new TaskTarget();
        target.setId(this.targetId);

        this.owner.mainLogic.updateTaskTarget(target);

        // The target id goes back as obj so a listener can match the reply to the proof it sent.
        this.owner.notifySuccess(this.listener, ServiceListener.ActionTypes.ADD_IMAGE_PROVE, Long.valueOf(this.targetId), code);
      }
      else
      {
        this.owner.notifyFailure(this.listener, ServiceListener.ActionTypes.ADD_IMAGE_PROVE, JsonUtils.getString(response, "msg"), Integer.parseInt(code));
      }
    }
  }
}
