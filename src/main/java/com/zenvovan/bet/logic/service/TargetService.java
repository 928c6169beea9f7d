/*
 * Declares the money and membership calls: bank cards, red packages, orders paid through Weixin,
 * Alipay or the app's own order, withdrawals and member info. Like the other service interfaces,
 * it returns no values; every result comes back through the ServiceListener that is passed in.
 */
package com.zenvovan.bet.logic.service;

public interface TargetService
{
  public abstract void deleteBank(long id, ServiceListener listener);

  public abstract void getMyPackage(ServiceListener listener);

  public abstract void requestBankList(ServiceListener listener);

  public abstract void requestPayOrder(long targetId, ServiceListener listener);

  public abstract void createWeixinOrder(int orderType, long targetId, double amount, ServiceListener listener);

  public abstract void withdraw(double amount, int bankType, String name, String account, ServiceListener listener);

  public abstract void createAlipayOrder(int orderType, long targetId, double amount, ServiceListener listener);

  /**
   * currentId and limit page the orders, as in LoginService.getNotifications.
   */
  public abstract void getOrderList(long currentId, int limit, ServiceListener listener);

  public abstract void getMemberInfo(long memberId, ServiceListener listener);

  public abstract void createOrder(long targetId, ServiceListener listener);

  public abstract void addBank(int type, String name, String account, ServiceListener listener);
}
