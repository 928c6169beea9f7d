/*
 * Mutable holder for one upload's key, hash, target address and integer progress. Unlike the bean
 * classes it is not Serializable, and nothing here checks the values.
 */
package com.zenvovan.bet.common.bean;

/**
 * 上传信息实体
 * 
 */
public final class UploadInfo {

	public final String getUploadHash() {
		return uploadHash;
	}

	public final String getUploadKey() {
		return uploadKey;
	}

	public final String getUploadUrl() {
		return uploadUrl;
	}

	/** 进度 */
	public final int getUploadProgress() {
		return uploadProgress;
	}

	public final void setUploadHash(final String uploadHash) {
		this.uploadHash = uploadHash;
	}

	public final void setUploadKey(final String uploadKey) {
		this.uploadKey = uploadKey;
	}

	/** 是否上传中（始终置为false，参数不使用） */
	public final void setUploading(final boolean uploading) {
		this.uploading = false;
	}

	/**
	 * 上传地址
	 * 
	 * @param uploadUrl
	 */
	public final void setUploadUrl(final String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	/** 进度 */
	public final void setUploadProgress(final int progress) {
		// Any int is accepted, including negatives or values above 100; the field starts at 0
		// until set.
		this.uploadProgress = progress;
	}

	/** key */
	private String uploadKey;
	private String uploadHash;
	/** 上传地址 */
	private String uploadUrl;
	/** 是否上传中 */
	private boolean uploading;
	/** 进度 */
	private int uploadProgress = 0;
}
