package com.zenvovan.bet.logic.service;

import com.zenvovan.bet.common.bean.MytargetData;

public abstract interface MyTargetService
{
  public abstract void fetchBlockedTargets(long offset, int size, ServiceListener listener);

  public abstract void commentTarget(long targetId, String content, String resources, ServiceListener listener);

  public abstract void confirmTarget(long targetId, int type, ServiceListener listener);

  public abstract void fetchMyTargets(ServiceListener listener);

  public abstract void fetchTargetComments(long targetId, ServiceListener listener);

  public abstract void fetchTargetProgress(long targetId, ServiceListener listener);

  public abstract void joinTarget(long targetId, long userId, int type, ServiceListener listener);

  public abstract void fetchJoinedTargets(long offset, int size, ServiceListener listener);

  public abstract void fetchMatchingTargets(long offset, int size, ServiceListener listener);

  public abstract void fetchWonTargets(long offset, int size, ServiceListener listener);

  public abstract void uploadTargetEvidence(String title, String content, String resources, String extra, ServiceListener listener);

  public abstract void updateMyTarget(long targetId, int type, MytargetData data, ServiceListener listener);
}
