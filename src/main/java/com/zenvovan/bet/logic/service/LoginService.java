/*
 * Declares the account and notification calls the app makes to the server. Each call takes a
 * ServiceListener and hands back no value; the outcome arrives later through serviceSuccess or
 * serviceFailure. AsyncLoginService implements it and queues one task per call, so its methods
 * return at once.
 */
package com.zenvovan.bet.logic.service;

public interface LoginService
{
  public abstract void getUploadTokenPic(String suffix, String type, ServiceListener listener);

  public abstract void oAuthLogin(int oauthType, String openId, String accessToken, String expiresIn, String refreshToken, ServiceListener listener);

  /**
   * currentId and limit page the notification list; AsyncLoginService passes both straight into
   * its list task.
   */
  public abstract void getNotifications(long currentId, int limit, ServiceListener listener);

  public abstract void readNotification(long id, ServiceListener listener);

  public abstract void deleteNotification(long id, ServiceListener listener);

  public abstract void clearNotifications(ServiceListener listener);

  public abstract void updateMemberDetail(String field, String value, ServiceListener listener);

  public abstract void getBindPhoneCode(String phone, ServiceListener listener);

  public abstract void bindPhone(String phone, String code, ServiceListener listener);

  public abstract void getConfirmCode(String phone, String type, ServiceListener listener);

  public abstract void updatePassword(String type, String phone, String code, String password, ServiceListener listener);

  public abstract void feedback(String content, ServiceListener listener);
}
