package com.zenvovan.bet.logic.service;

import com.zenvovan.bet.common.bean.MytargetData;

public abstract interface MyTargetService
{
  public abstract void fetchBlockedTargets(long offset, int size, ServiceListener listener);

  public abstract void addImageProve(long targetId, String content, String resources, ServiceListener listener);

  public abstract void fetchJoiningTargets(long targetId, int type, ServiceListener listener);

  public abstract void fetchMytargetDataDesc(ServiceListener listener);

  public abstract void requestTargetDetail(long targetId, ServiceListener listener);

  public abstract void deleteTarget(long targetId, ServiceListener listener);

  public abstract void getHeTargetList(long targetId, long userId, int type, ServiceListener listener);

  public abstract void fetchJoinedTargets(long offset, int size, ServiceListener listener);

  public abstract void fetchMatchingTargets(long offset, int size, ServiceListener listener);

  public abstract void fetchWonTargets(long offset, int size, ServiceListener listener);

  public abstract void publishTarget(String title, String content, String resources, String extra, ServiceListener listener);

  public abstract void fetchMyTargets(long targetId, int type, MytargetData data, ServiceListener listener);

  public abstract void inviteSuperUser(long targetId, String content, ServiceListener listener);
}
