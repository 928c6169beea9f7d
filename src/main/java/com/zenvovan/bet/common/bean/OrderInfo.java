/*
 * Serializable record of one balance entry for a member: the amount, the balance after it, a type
 * code, a reference id, a remark and a creation time, all held without checks.
 */
package com.zenvovan.bet.common.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable{

	public long getAfterBalance() {
		return afterBalance;
	}

	public double getBalance() {
		return balance;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getId() {
		return id;
	}

	public long getMemberId() {
		return memberId;
	}

	public long getRefId() {
		return refId;
	}

	public String getRemark() {
		return remark;
	}

	public int getType() {
		return type;
	}

	public void setAfterBalance(long afterBalance) {
		this.afterBalance = afterBalance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public void setRefId(long refId) {
		this.refId = refId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setType(int type) {
		this.type = type;
	}

	private static final long serialVersionUID = -694012133472754216L;
	/**
	 * afterBalance is a long while balance is a double, so 12.5 fits in balance but afterBalance
	 * keeps whole numbers only.
	 */
	private long afterBalance;
	private double balance;
	private long createTime;
	private long id;
	private long memberId;
	private long refId;
	private String remark;
	private int type;
}
