package com.zenvovan.bet.logic.service;

public abstract interface LoginService
{
  public abstract void getUploadTokenPic(String suffix, String type, ServiceListener listener);

  public abstract void oAuthLogin(int oauthType, String openId, String accessToken, String expiresIn, String refreshToken, ServiceListener listener);

  public abstract void getNotifications(long currentId, int limit, ServiceListener listener);

  public abstract void readNotification(long id, ServiceListener listener);

  public abstract void deleteNotification(long id, ServiceListener listener);

  public abstract void clearNotifications(ServiceListener listener);
}
