package com.zenvovan.bet.logic.service;

public abstract interface TargetService
{
  public abstract void deleteBank(long targetId, ServiceListener listener);

  public abstract void getMyPackage(ServiceListener listener);

  public abstract void requestBankList(ServiceListener listener);

  public abstract void requestPayOrder(long targetId, ServiceListener listener);

  public abstract void createWeixinOrder(int payType, long targetId, double amount, ServiceListener listener);

  public abstract void withdraw(double amount, int type, String title, String content, ServiceListener listener);

  public abstract void createAlipayOrder(int payType, long targetId, double amount, ServiceListener listener);

  public abstract void getOrderList(long targetId, int status, ServiceListener listener);

  public abstract void getMemberInfo(long targetId, ServiceListener listener);

  public abstract void createOrder(long targetId, ServiceListener listener);

  public abstract void addBank(int type, String account, String code, ServiceListener callback);
}
