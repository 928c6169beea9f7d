/*
 * Carries one failed result to a ServiceListener. ServiceBase.notifyFailure builds it and posts it
 * to AppLogic.handler, so serviceFailure runs on that handler's thread and not on the worker that
 * made the request.
 */
package com.zenvovan.bet.logic.service;

final class FailureNotifier
  implements Runnable
{
  private final ServiceListener listener;
  private final ServiceListener.ActionTypes actionType;
  private final Object data;
  private final int errorCode;
  /**
   * owner is stored, but run never reads it.
   */
  final ServiceBase owner;

  FailureNotifier(ServiceBase owner, ServiceListener listener, ServiceListener.ActionTypes actionType, Object data, int errorCode)
  {
    this.owner = owner;
    this.listener = listener;
    this.actionType = actionType;
    this.data = data;
    this.errorCode = errorCode;
  }

  public final void run()
  {
    this.listener.serviceFailure(this.actionType, this.data, this.errorCode);
  }
}
