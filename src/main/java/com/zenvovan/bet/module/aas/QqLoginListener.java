/*
 * Listener that LoginActivity passes to Tencent.login when the QQ button is clicked. It handles
 * results the same way QqAuthListener does, except that cancel and error also report an event
 * through ActivityUtils.onEvent before the toast.
 */
package com.zenvovan.bet.module.aas;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zenvovan.bet.common.bean.OtherLogin;
import com.zenvovan.bet.common.utils.ActivityUtils;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.ToastUtils.ToastStatus;

final class QqLoginListener implements IUiListener {

	final LoginActivity activity;

	QqLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.dismissLoading();
		ActivityUtils.onEvent(activity, 9002);
		ToastUtils.show(2131230795,
				ToastStatus.OK);
	}

	@Override
	public void onComplete(Object response) {
		// The response must be JSON with the OtherLogin fields. The loading indicator stays up
		// until LoginActivity.serviceSuccess or serviceFailure hides it.
		OtherLogin otherLogin = JsonUtils.parseObject(response.toString(),
				OtherLogin.class);
		activity.appContext.getMemberService().oAuthLogin(1, otherLogin.getOpenid(),
				otherLogin.getAccess_token(), otherLogin.getExpires_in(),
				otherLogin.getPay_token(), activity);

	}

	@Override
	public void onError(UiError uiError) {
		activity.dismissLoading();
		ActivityUtils.onEvent(activity, 9004);
		ToastUtils.show(2131230794,
				ToastStatus.OK);
	}

}
