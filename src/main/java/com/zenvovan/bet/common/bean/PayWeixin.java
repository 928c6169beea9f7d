/*
 * Holds, as plain strings, the parameter set of one WeChat Pay app request. Nothing is computed or
 * checked here, so the values go out exactly as they were filled in.
 */
package com.zenvovan.bet.common.bean;

public class PayWeixin {

	public String getAppId() {
		return appId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getSign() {
		return sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	private String appId;
	private String nonceStr;
	/**
	 * Named packageValue because package is a Java keyword and cannot be a field name.
	 */
	private String packageValue;
	private String partnerId;
	private String prepayId;
	/**
	 * The signature covers the other values, so changing any of them after it is set makes it no
	 * longer match.
	 */
	private String sign;
	private String timestamp;
}
