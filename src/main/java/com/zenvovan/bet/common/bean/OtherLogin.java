/*
 * Holder for the QQ sign-in answer with all four values kept as strings, expires_in included, so a
 * caller must parse it before doing any arithmetic.
 */
package com.zenvovan.bet.common.bean;

/**
 * The QQ sign-in result; the property names are the keys of that JSON.
 */
public class OtherLogin {

	public String getAccess_token() {
		return access_token;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public String getOpenid() {
		return openid;
	}

	public String getPay_token() {
		return pay_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setPay_token(String pay_token) {
		this.pay_token = pay_token;
	}

	private String access_token;
	private String expires_in;
	private String openid;
	private String pay_token;
}
