/*
 * Serializable record of one about-me item: text content with optional extra text and image, the
 * sender as a string and as a User, a read flag, a type code, a reference id and a creation time.
 * It only stores and returns what callers set; nothing is checked or derived.
 */
package com.zenvovan.bet.common.bean;

import java.io.Serializable;

public class MyAbout implements Serializable {

	public String getContent() {
		return content;
	}

	public long getCreateDate() {
		return createDate;
	}

	public String getExtraContent() {
		return extraContent;
	}

	public String getExtraImage() {
		return extraImage;
	}

	public String getFromMember() {
		return fromMember;
	}

	public User getFromUser() {
		return fromUser;
	}

	public long getId() {
		return id;
	}

	public long getRefId() {
		return refId;
	}

	public int getType() {
		return type;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setContent(final String content) {
		this.content = content;
	}

	public void setCreateDate(final long createDate) {
		this.createDate = createDate;
	}

	public void setExtraContent(final String extraContent) {
		this.extraContent = extraContent;
	}

	public void setExtraImage(final String extraImage) {
		this.extraImage = extraImage;
	}

	public void setFromMember(final String fromMember) {
		this.fromMember = fromMember;
	}

	public void setFromUser(final User fromUser) {
		this.fromUser = fromUser;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public void setReaded(final boolean readed) {
		this.readed = readed;
	}

	public void setRefId(final long refId) {
		this.refId = refId;
	}

	public void setType(final int type) {
		this.type = type;
	}

	/**
	 * Kept fixed so objects serialized earlier still deserialize after compatible field changes.
	 * Serializing with a non-null fromUser also needs User to be Serializable.
	 */
	private static final long serialVersionUID = 5382483049396234777L;

	private String content;

	private long createDate;
	private String extraContent;
	private String extraImage;
	private String fromMember;
	private User fromUser;
	private long id;
	private boolean readed;
	private long refId;

	private int type;

}
