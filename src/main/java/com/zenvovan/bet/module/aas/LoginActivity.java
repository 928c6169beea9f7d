/*
 * Login screen offering QQ and WeChat sign-in. A click asks BetDispatcher whether that channel is
 * allowed, shows a loading indicator and hands off to the provider SDK. The QQ token comes back
 * through QqLoginListener or QqAuthListener, which call the member service's oAuthLogin with this
 * screen as listener. serviceSuccess then starts the chat login with EmLoginCallback, opens
 * MainActivity and finishes, while serviceFailure hides the indicator and shows the error.
 * bindViews depends on the layout that initSdks sets.
 */
package com.zenvovan.bet.module.aas;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.easemob.chat.EMChatManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zenvovan.bet.MainActivity;
import com.zenvovan.bet.R;
import com.zenvovan.bet.VvliApplication;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.utils.ActivityUtils;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.BetDispatcher;
import com.zenvovan.bet.logic.callback.ActivityCallback;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;

public class LoginActivity extends BaseActivity implements ActivityCallback,
		ServiceListener {

	private LinearLayout qqLoginButton, wechatLoginButton;
	private Tencent mTencent;
	/**
	 * Assigned in initSdks to the most recently created login screen.
	 */
	public static Activity instance;
	private IWXAPI wxApi;

	@Override
	public final void initSdks() {
		setContentView(2130903055);// 设置layout
		instance = this;
		// Paired with unregister in onDestroy, so the service callbacks below reach this screen
		// only while it exists.
		appContext.register(this);

		// The WeChat API is created and registered with the same app id; the sendReq in onClick
		// relies on both steps.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		mTencent = Tencent
				.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

	}

	@Override
	public final void bindViews() {
		qqLoginButton = (LinearLayout) findViewById(R.id.qqLoginButton);
		wechatLoginButton = (LinearLayout) findViewById(R.id.wechatLoginButton);

		qqLoginButton.setOnClickListener(this);
		wechatLoginButton.setOnClickListener(this);

	}

	@Override
	public final void onAfterInit() {
	}

	@Override
	public final void onLoadComplete() {
		dismissLoading();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ login result
		if (requestCode == 10100) {
			if (resultCode == 10101) {
				com.tencent.connect.common.a_2.a(data, new QqAuthListener(this));
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) { 
		switch (view.getId()) {
		case R.id.qqLoginButton:
			// The dispatcher is initialised again on each click before it is asked whether this
			// channel is enabled; if the answer is no, the click does nothing and no indicator
			// appears.
			BetDispatcher.getInstance().init(this, null);
			if (BetDispatcher.getInstance().canLoginWithQq()) {
				ActivityUtils.onEvent(LoginActivity.this, 9000);
				showLoading(2131230793);
				QqLoginListener qqLoginListener = new QqLoginListener(this);
				if (mTencent != null) {
					mTencent.login(this, "get_user_info,get_simple_userinfo",
							qqLoginListener);
				}
			}
			break;
		case R.id.wechatLoginButton:
			BetDispatcher.getInstance().init(this, null);
			if (BetDispatcher.getInstance().canLoginWithWechat()) {
				ActivityUtils.onEvent(LoginActivity.this, 9001);
				showLoading(2131230796);
				// The WeChat reply is not handled in this class; the SDK returns the state value
				// unchanged with its response.
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "login";
				wxApi.sendReq(req);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appContext.unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the QQ or WeChat app resumes this screen, so any indicator left over
		// from a click is hidden here.
		dismissLoading();
	}

	@Override
	public void serviceSuccess(ActionTypes actionType, Object data,
			Object result) {
		switch (actionType) {
		case LOGIN:
			dismissLoading();
			// With a null result the indicator is hidden but the screen stays open.
			if (result != null) {
				// The chat user name is "bet_" plus the member id, so member 42 becomes bet_42;
				// EmLoginCallback stores the same name once the chat login succeeds.
				VvliApplication.chatUserName = "bet_"
						+ getUserInfo().getMemberId();
				EMChatManager.getInstance().login(
						"bet_" + getUserInfo().getMemberId(),
						"YOUR_CHAT_PASSWORD", new EmLoginCallback(this));
				// MainActivity starts without waiting for the chat login, so EmLoginCallback can
				// run after this screen has finished.
				Intent mainIntent = new Intent(LoginActivity.this,
						MainActivity.class);
				LoginActivity.this.startActivity(mainIntent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void serviceFailure(ActionTypes actionType, Object data,
			int errorCode) {
		switch (actionType) {
		case LOGIN:
			dismissLoading();
			// data carries the message to show; errorCode is not used.
			ToastUtils.show(data);
			break;
		default:
			break;
		}
	}

}
