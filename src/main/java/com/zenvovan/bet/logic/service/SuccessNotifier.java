/*
 * Carries one successful result to a ServiceListener. ServiceBase.notifySuccess builds it and
 * posts it to AppLogic.handler, where run calls serviceSuccess with the action, the data and the
 * extra value.
 */
package com.zenvovan.bet.logic.service;

final class SuccessNotifier
  implements Runnable
{
  private final ServiceListener listener;
  private final ServiceListener.ActionTypes actionType;
  private final Object data;
  private final Object extra;
  final ServiceBase owner;

  SuccessNotifier(ServiceBase owner, ServiceListener listener, ServiceListener.ActionTypes actionType, Object data, Object extra)
  {
    this.owner = owner;
    this.listener = listener;
    this.actionType = actionType;
    this.data = data;
    this.extra = extra;
  }

  public final void run()
  {
    this.listener.serviceSuccess(this.actionType, this.data, this.extra);
  }
}
