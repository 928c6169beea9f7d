/*
 * Continues publishing a target once its image upload ends. On success it sends the trimmed,
 * HTML-decoded, newline-normalized description, the duration text, the deposit text and the
 * uploaded file's key to the target service, passing the activity as the listener for the result.
 * On failure it hides the loading indicator and shows an upload-failed error toast.
 */
package com.zenvovan.bet.module.main.activity;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.QiniuBackBean;
import com.zenvovan.bet.common.utils.AppUtils;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.ToastUtils.ToastStatus;
import com.zenvovan.bet.component.upload.UploadListener;

final class PublishTargetUploadListener implements UploadListener {

	final PublishTargetActivity activity;

	PublishTargetUploadListener(PublishTargetActivity publishTargetActivity) {
		activity = publishTargetActivity;
	}

	@Override
	public final void onUploaded(QiniuBackBean bean) {
		String content = AppUtils.normalizeNewlines(AppUtils.htmlDecode(this.activity.descriptionEdit.getText().toString().trim()));
		this.activity.appContext.getTargetService().publishTarget(content, this.activity.durationView.getText().toString(), this.activity.depositEdit.getText().toString(), bean.getKey(), this.activity);
	}

	@Override
	public final void onUploadFailed() {
		// The loading indicator is only hidden on this path; on success it is left showing while
		// the publish request runs.
		this.activity.dismissLoading();
		ToastUtils.show(R.string.cb_prompt_uploadFailed, ToastStatus.ERROR);
	}
}
