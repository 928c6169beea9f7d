package com.zenvovan.bet.component.upload;

import com.zenvovan.bet.common.bean.QiniuBackBean;

/**
 * 上传回调
 */
public interface UploadListener {
	
	/**
	 * 上传完成
	 * @param qiniuBackBean
	 */
	public void onUploaded(QiniuBackBean qiniuBackBean);
	
	/**
	 * 上传失败
	 */
	public void onUploadFailed();

}
