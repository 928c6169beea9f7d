/*
 * Turns each storage upload result into ImageUploader state: both outcomes clear its shared
 * uploading flag, and a success records the returned key and asks the uploader for the next queued
 * file.
 */
package com.zenvovan.bet.component.upload;

import com.zenvovan.bet.common.bean.QiniuBackBean;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.common.utils.LogUtils;
import com.zenvovan.bet.component.upload.handler.UploadResponseHandler;

import org.json.JSONObject;

// 七牛云存储接口回调
final class UploadCallback extends UploadResponseHandler {
	final ImageUploader owner;

	UploadCallback(ImageUploader imageuploader) {
		owner = imageuploader;
	}

	@Override
	public final void onProgress(long current, long total) {
		// 不处理上传进度
	}

	@Override
	public final void onFailure(Exception e) {
		LogUtils.log();
		owner.uploading = false;
		if (owner.callback != null) {
			owner.callback.onUploadFailed();
		}
	}

	@Override
	public final void onSuccess(JSONObject response) {
		LogUtils.log();
		// Must be cleared before uploadNext runs, because uploadNext returns at once while this
		// flag is set.
		owner.uploading = false;// 服务器返回，可以开始图片的上传了

		String hask = JsonUtils.getString(response.toString(), "hash");
		String key = JsonUtils.getString(response.toString(), "key");
		QiniuBackBean qiniuBackBean = new QiniuBackBean();
		qiniuBackBean.setHask(hask);
		owner.keys.append(key + ";");
		// Keys accumulate across files: after keys "a" then "b" the buffer holds "a;b;", so the
		// bean gets "a;b".
		qiniuBackBean.setKey(owner.keys.toString().substring(0,
				owner.keys.lastIndexOf(";")));

		// 继续上传下一个文件
		owner.uploadNext(qiniuBackBean);
	}

}
