/*
 * Serializable description of one target. It holds an amount, text, evidence and resource strings,
 * and an image list. It also has status and pay-status codes, settled and deleted flags, three
 * long time values, and the publishing and joining members both as ids or strings and as User
 * objects, plus a nested MytargetData. Each accessor only stores or returns its field, so nothing
 * keeps these values consistent; settled and status, for example, can disagree.
 */
package com.zenvovan.bet.common.bean;

import java.io.Serializable;
import java.util.List;

public class TaskTarget implements Serializable{

	public double getBalance() {
		return balance;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getEvidences() {
		return evidences;
	}

	public long getId() {
		return id;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this
	 * object.
	 */
	public List getImageProves() {
		return imageProves;
	}

	public String getJoinMemberBaseInfo() {
		return joinMemberBaseInfo;
	}

	public User getJoinUser() {
		return joinUser;
	}

	public long getLastStatusUpdateTime() {
		return lastStatusUpdateTime;
	}

	public String getMemberBaseInfo() {
		return memberBaseInfo;
	}

	public long getMemberId() {
		return memberId;
	}

	public MytargetData getMytargetData() {
		return mytargetData;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public User getPublishUser() {
		return publishUser;
	}

	public String getRemark() {
		return remark;
	}

	public String getResources() {
		return resources;
	}

	public int getSku() {
		return sku;
	}

	public int getStatus() {
		return status;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public boolean isSettled() {
		return settled;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setEvidences(String evidences) {
		this.evidences = evidences;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Keeps the caller's list reference. The raw List type lets any element type in, and
	 * serializing the object needs the list and its elements to be Serializable.
	 */
	public void setImageProves(List imageProves) {
		this.imageProves = imageProves;
	}

	public void setJoinMemberBaseInfo(String joinMemberBaseInfo) {
		this.joinMemberBaseInfo = joinMemberBaseInfo;
	}

	public void setJoinUser(User joinUser) {
		this.joinUser = joinUser;
	}

	public void setLastStatusUpdateTime(long lastStatusUpdateTime) {
		this.lastStatusUpdateTime = lastStatusUpdateTime;
	}

	public void setMemberBaseInfo(String memberBaseInfo) {
		this.memberBaseInfo = memberBaseInfo;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public void setMytargetData(MytargetData mytargetData) {
		this.mytargetData = mytargetData;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	/**
	 * Stores into publishUser; joinUser changes only through setJoinUser.
	 */
	public void setPublishUser(User user) {
		this.publishUser = user;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setResources(String resources) {
		this.resources = resources;
	}

	public void setSettled(boolean settled) {
		this.settled = settled;
	}

	public void setSku(int sku) {
		this.sku = sku;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Fixed id for serialization. The nested User and MytargetData values are written along with
	 * this object, so User must be Serializable whenever either User field is non-null.
	 */
	private static final long serialVersionUID = -709169897037492035L;

	private double balance;

	private String content;
	private long createTime;
	private boolean deleted;
	private long endTime;
	private String evidences;
	private long id;
	private List imageProves;
	private String joinMemberBaseInfo;
	private User joinUser;
	private long lastStatusUpdateTime;
	private String memberBaseInfo;
	private long memberId;
	private MytargetData mytargetData;
	private int payStatus;
	private User publishUser;
	private String remark;
	private String resources;
	private boolean settled;
	private int sku;
	private int status;
}
