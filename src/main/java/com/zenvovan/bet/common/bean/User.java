/*
 * Serializable profile of any member as other screens show it. It is separate from LoginUser,
 * which holds the signed-in member's token and balances.
 */
package com.zenvovan.bet.common.bean;

import java.io.Serializable;

/**
 * A member as other screens see it. sex 0 is male, any other value female; constellation is
 * numeric text "1" to "12".
 */
public class User implements Serializable {

	public String getConstellation() {
		return constellation;
	}

	public int getFansCount() {
		return fansCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public String getIcon() {
		return icon;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	private static final long serialVersionUID = -3806448795099005074L;

	/**
	 * Text, not a number, so parse it before using it as an index.
	 */
	private String constellation;
	private int fansCount;
	private int followCount;
	private String icon;
	private long id;
	private String name;
	/**
	 * Test for sex == 0; checking for one particular female value would miss the others.
	 */
	private int sex;
	private String signature;
}
