/*
 * Gets the result of an image upload. For the evidence screen, success sends the uploaded key with
 * the description to the target service and failure ends the loading state. For the details screen
 * no activity is kept, so success does nothing and failure only shows the error toast.
 */
package com.zenvovan.bet.module.my;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.QiniuBackBean;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.ToastUtils.ToastStatus;
import com.zenvovan.bet.component.upload.UploadListener;

final class UploadResultListener implements UploadListener {

	final UpTargetImageProveActivity activity;

	UploadResultListener(UpTargetImageProveActivity upTargetImageProveActivity) {
		activity = upTargetImageProveActivity;
	}

	/** The details screen's avatar upload, which only reports a failure. */
	UploadResultListener(MyDetailActivity myDetailActivity) {
		activity = null;
	}

	@Override
	public final void onUploaded(QiniuBackBean bean) {
		// A null activity means the details-screen constructor was used.
		if (activity == null) {
			return;
		}
		// The images' keys, joined with ';', go to the target as one piece of evidence; the
		// activity receives the result.
		activity.appContext.getTargetService().addImageProve(activity.taskTarget.getId(),
				activity.descriptionEdit.getText().toString(), bean.getKey(), activity);
	}

	@Override
	public final void onUploadFailed() {
		if (activity != null) {
			activity.dismissLoading();
			activity.onSubmitFailed();
		}
		// This toast shows for both screens.
		ToastUtils.show(R.string.cb_prompt_uploadFailed, ToastStatus.ERROR);
	}
}
