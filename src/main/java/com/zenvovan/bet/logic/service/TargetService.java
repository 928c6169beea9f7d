package com.zenvovan.bet.logic.service;

public abstract interface TargetService
{
  public abstract void fetchTargetDetail(long targetId, ServiceListener listener);

  public abstract void fetchTargetList(ServiceListener listener);

  public abstract void fetchTargetTypes(ServiceListener listener);

  public abstract void likeTarget(long targetId, ServiceListener listener);

  public abstract void payTarget(int payType, long targetId, double amount, ServiceListener listener);

  public abstract void publishTarget(double amount, int type, String title, String content, ServiceListener listener);

  public abstract void refundTarget(int payType, long targetId, double amount, ServiceListener listener);

  public abstract void setTargetStatus(long targetId, int status, ServiceListener listener);

  public abstract void unlikeTarget(long targetId, ServiceListener listener);

  public abstract void deleteTarget(long targetId, ServiceListener listener);

  public abstract void bindAccount(int type, String account, String code, ServiceListener callback);
}
