package com.zenvovan.bet.component.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.QiniuBackBean;
import com.zenvovan.bet.common.utils.BitmapUtils;
import com.zenvovan.bet.common.utils.LogUtils;
import com.zenvovan.bet.component.upload.client.RequestParams;
import com.zenvovan.bet.component.upload.client.UploadClient;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 上传服务
 */
public class ImageUploader implements ServiceListener {

	final String TAG = ImageUploader.class.getSimpleName();

	/**
	 * Only one file is in flight at a time. UploadCallback.onSuccess clears this and then calls
	 * uploadNext again; a failed token request or upload clears it too.
	 */
	boolean uploading;// 正在上传
	private LinkedList pendingFiles = new LinkedList();// 将要上传的图片
	StringBuffer keys = new StringBuffer();
	private String uploadToken = "";
	UploadListener callback;
	private Context context;
	private String currentFile;
	private AppLogic logic;

	public ImageUploader(Context context) {
		this.context = context;
		logic = AppLogic.getInstance();
	}

	/**
	 * Uploads the head of the queue. When the queue is empty, it hands pathKey (the result of the
	 * last upload, or null if nothing was queued) to the callback.
	 */
	final void uploadNext(QiniuBackBean pathKey) {

		if (uploading) {// 正在上传，退出
			return;
		}

		if (!pendingFiles.isEmpty()) {
			uploading = true;

			currentFile = (String) pendingFiles.poll();// 取出位于首位的元素
			LogUtils.log();

			if (type == "headImg") {
			} else if (type == "pic") {
				// With no token yet, the upload waits until serviceSuccess delivers one. A token
				// kept from an earlier file in the batch is reused.
				if (TextUtils.isEmpty(uploadToken)) {
					logic.getMemberService().getUploadTokenPic("jpg", dirPath, this);
				} else {
					uploadFile(currentFile, null, uploadToken);
				}
			}
		} else {// 上传结束
			if (callback != null) {
				// Clearing the token makes the next batch fetch a fresh one. TextUtils.isEmpty
				// treats null as empty.
				uploadToken = null;
				callback.onUploaded(pathKey);
			}
		}
	}

	private String type;
	private String dirPath;

	private void uploadFile(String filePath, String remotePath, String token) {
		RequestParams requestParams = new RequestParams();
		requestParams.params = new HashMap<>();
		UploadClient.upload(token, null, new File(filePath), requestParams,
				new UploadCallback(this));
	}

	/**
	 * 上传位图
	 * 
	 * @param id
	 * @param action 上传类型
	 * @param key 目录
	 * @param bitmap 要上传的位图
	 * @param callback 上传回调
	 * @return 位图保存的本地路径，位图为空时返回null
	 */
	public final String uploadBitmap(int id, String action, String key,
			Bitmap bitmap, UploadListener callback) {
		String path = null;
		if (bitmap != null) {
			// The bitmap is written to a local file first because the queue only holds file paths.
			path = BitmapUtils.createImagePath(null);
			BitmapUtils.saveBitmap(bitmap, path);
			uploadPath(0, action, key, path, callback);
		}
		return path;
	}

	/**
	 * 上传本地文件
	 * 
	 * @param id
	 * @param action 上传类型
	 * @param key 目录
	 * @param path 文件路径
	 * @param callback 上传回调
	 */
	public final void uploadPath(int id, String action, String key, String path,
			UploadListener callback) {
		List list = new ArrayList();
		list.add(path);
		uploadFiles(action, key, list, callback);
	}

	/**
	 * 上传
	 * 
	 * @param action 上传类型
	 * @param key 目录
	 * @param list 文件名列表
	 * @param callback 上传回调
	 */
	public final void uploadFiles(String action, String key, List list,
			UploadListener callback) {
		if (null == list) {
			return;
		}

		// These apply to the whole queue, so a later call replaces type, directory and callback
		// for files still pending.
		this.type = action;
		this.dirPath = key;
		this.callback = callback;

		Iterator pathIterator = list.iterator();
		String name = null;
		while (pathIterator.hasNext()) {
			name = (String) pathIterator.next();
			String realpath = BitmapUtils.getRealPath(key, name);
			pendingFiles.add(realpath);
		}
		// This returns at once if an upload is already running, and the new files go out after it.
		uploadNext(null);
	}

	public void cancel() {

	}

	/**
	 * The context must be a BaseActivity, or these casts throw ClassCastException. The uploader is
	 * free again and the callback hears of the failure.
	 */
	@Override
	public void serviceFailure(ActionTypes action, Object resultData,
			int errorType) {
		uploading = false;
		((BaseActivity) context).dismissLoading();
		((BaseActivity) context).showError(errorType);
		if (callback != null) {
			callback.onUploadFailed();
		}
	}

	/**
	 * Both token results store the token and upload the file that uploadNext already took from the
	 * queue.
	 */
	@Override
	public void serviceSuccess(ActionTypes action, Object requestData,
			Object data) {
		switch (action) {
		case UPLOAD_HEADIMG_TOKEN:// 获取token成功
			if (null != data) {
				uploadToken = data.toString();
				uploadFile(currentFile, null, uploadToken);
			}
			break;
		case UPLOAD_PIC_TOKEN:// 获取token成功
			if (null != data) {
				uploadToken = data.toString();
				uploadFile(currentFile, null, uploadToken);
			}
			break;
		default:
			break;
		}
	}
}
