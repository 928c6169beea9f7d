/*
 * Serializable holder for the signed-in member, set and read through AppLogic and returned by
 * BaseActivity.getUserInfo. memberId also forms the member's chat account name, "bet_" + memberId,
 * in LoginCallback.
 */
package com.zenvovan.bet.common.bean;

import java.io.Serializable;

/**
 * The signed-in member. loginType is set by the client: 1 QQ, 2 WeChat, 0 phone and password.
 */
public class LoginUser implements Serializable {

	public String getBalance() {
		return balance;
	}

	public String getBlockBalance() {
		return blockBalance;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getIcon() {
		return icon;
	}

	public int getLoginType() {
		return loginType;
	}

	public long getMemberId() {
		return memberId;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public int getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public String getToken() {
		return token;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setBlockBalance(String blockBalance) {
		this.blockBalance = blockBalance;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setToken(String token) {
		this.token = token;
	}

	private static final long serialVersionUID = -8288692705882291086L;

	/**
	 * Both amounts are kept as text, exactly as received, so no rounding happens here; parse them
	 * before comparing.
	 */
	private String balance;
	private String blockBalance;
	private String constellation;
	private String icon;
	private int loginType;
	private long memberId;
	private String name;
	private String phoneNumber;
	private int sex;
	private String signature;
	/**
	 * Sent with requests. When the server answers TOKEN_INVALID, checkErrorCode drops this member
	 * and opens the login screen.
	 */
	private String token;
}
