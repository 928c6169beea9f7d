/*
 * Serializable holder for one proof entry as a target's list shows it. It carries text, a creation
 * time and the proof's image keys, plus the target itself on the header item.
 */
package com.zenvovan.bet.common.bean;

import java.io.Serializable;

/**
 * One proof of a target. owner is true when the publisher uploaded it; resources holds image
 * keys joined with ';'. taskTarget is set only on the header item (id -10001).
 */
public class ImageProve implements Serializable {

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getId() {
		return id;
	}

	public boolean isOwner() {
		return owner;
	}

	public String getResources() {
		return resources;
	}

	public TaskTarget getTaskTarget() {
		return taskTarget;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	public void setResources(String resources) {
		this.resources = resources;
	}

	public void setTaskTarget(TaskTarget taskTarget) {
		this.taskTarget = taskTarget;
	}

	private static final long serialVersionUID = 5263447381988582137L;

	private String content;
	private long createTime;
	private long id;
	private boolean owner;
	/**
	 * Split on ';' to get the keys: "a;b" gives the keys a and b.
	 */
	private String resources;
	/**
	 * Null on every item except the header, which carries the target itself.
	 */
	private TaskTarget taskTarget;
}
