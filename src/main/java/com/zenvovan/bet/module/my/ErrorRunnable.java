/*
 * Runnable that only shows a fixed toast saying the image could not be got; run never uses the
 * activity it holds.
 */
package com.zenvovan.bet.module.my;

import com.zenvovan.bet.common.view.ToastUtils;

final class ErrorRunnable implements Runnable {

	final UpTargetImageProveActivity activity;

	ErrorRunnable(UpTargetImageProveActivity upTargetImageProveActivity) {
		activity = upTargetImageProveActivity;
	}

	@Override
	public final void run() {
	    ToastUtils.show("获取图片失败");
	}
}
