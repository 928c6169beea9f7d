/*
 * Declares the target calls: fetching pages of the member's targets in various states, reading one
 * target's detail, publishing and deleting targets, adding image proofs and inviting a super user.
 * No call returns a value; every result comes back through the ServiceListener that is passed in.
 */
package com.zenvovan.bet.logic.service;

import com.zenvovan.bet.common.bean.MytargetData;

public interface MyTargetService
{
  public abstract void fetchBlockedTargets(long offset, int size, ServiceListener listener);

  /**
   * resources is one string, not a list; AddImageProveTask sends the same three values, targetId,
   * content and resources, as form fields.
   */
  public abstract void addImageProve(long targetId, String content, String resources, ServiceListener listener);

  public abstract void fetchJoiningTargets(long offset, int size, ServiceListener listener);

  public abstract void fetchMytargetDataDesc(ServiceListener listener);

  public abstract void requestTargetDetail(long targetId, ServiceListener listener);

  public abstract void deleteTarget(long targetId, ServiceListener listener);

  public abstract void getHeTargetList(long memberId, long offset, int size, ServiceListener listener);

  public abstract void fetchJoinedTargets(long offset, int size, ServiceListener listener);

  public abstract void fetchMatchingTargets(long offset, int size, ServiceListener listener);

  public abstract void fetchWonTargets(long offset, int size, ServiceListener listener);

  public abstract void publishTarget(String content, String endTime, String balance, String resources, ServiceListener listener);

  public abstract void fetchMyTargets(long offset, int size, MytargetData data, ServiceListener listener);

  public abstract void inviteSuperUser(long targetId, String content, ServiceListener listener);
}
