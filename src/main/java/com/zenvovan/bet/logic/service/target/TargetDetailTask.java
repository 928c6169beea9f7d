/*
 * Loads one target by id with a GET and turns the reply into a ready TaskTarget. The publisher and
 * the joined member are parsed from their nested JSON, the evidences become ImageProve objects,
 * and a marker proof is put at index 0. The listener receives the finished target as the
 * TARGET_DETAIL arg.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.ImageProve;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.bean.User;
import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TargetDetailTask
  implements Runnable
{
  final RemoteService owner;
  private final ServiceListener listener;
  private final long targetId;

  TargetDetailTask(RemoteService owner, ServiceListener listener, long targetId)
  {
    this.owner = owner;
    this.listener = listener;
    this.targetId = targetId;
  }

  public final void run()
  {
    String response = null;
    try
    {
      Map headers = this.owner.buildHeaders(this.owner.mainLogic);

      ArrayList params = new ArrayList();

      this.owner.addParam(params, "id", this.targetId + "");
      response = HttpUtils.doGet(headers, RemoteService.toPairArray(params), "http://203.0.113.10:813/api/target");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    } finally {
      // A failed request leaves the response null
      String code = ServiceBase.codeOf(response);

      if (Integer.parseInt(code) == 0)
      {
        String obj = JsonUtils.getString(response, "obj");

        TaskTarget target = JsonUtils.parseObject(obj, TaskTarget.class);

        // getMemberBaseInfo holds JSON text, which is parsed into a User here; the joined member
        // below is handled the same way.
        User user = JsonUtils.parseObject(target.getMemberBaseInfo(), User.class);
        target.setPublishUser(user);

        user = JsonUtils.parseObject(target.getJoinMemberBaseInfo(), User.class);
        target.setJoinUser(user);

        List proves = JsonUtils.parseList(target.getEvidences(), ImageProve.class);

        // An absent or empty evidence list becomes a fresh list so the marker can still be added;
        // a target with no proofs ends up with a one-element list.
        if ((proves == null) || (proves.isEmpty()))
        {
          proves = new ArrayList();
        }

        // Placeholder entry kept in front of the real proofs
        ImageProve prove = new ImageProve();
        // The marker has no server data: only the fixed id -10001 and a reference to this target.
        prove.setId(-10001L);
        prove.setTaskTarget(target);
        proves.add(0, prove);

        target.setImageProves(proves);

        this.owner.notifySuccess(this.listener, ServiceListener.ActionTypes.TARGET_DETAIL, null, target);
      }
      else
      {
        this.owner.notifyFailure(this.listener, ServiceListener.ActionTypes.TARGET_DETAIL, JsonUtils.getString(response, "msg"), Integer.parseInt(code));
      }
    }
  }
}
