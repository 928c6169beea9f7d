package com.zenvovan.bet.logic.service;

public abstract interface LoginService
{
  public abstract void login(String username, String password, ServiceListener listener);

  public abstract void oAuthLogin(int oauthType, String openId, String accessToken, String expiresIn, String refreshToken, ServiceListener listener);
}
