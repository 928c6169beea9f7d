/*
 * Screen where the user asks for supervision of a target. It reads the target id from the
 * launching intent, shows the daily quota from preferences, checks the typed reason and sends it
 * to the target service. The service answers through serviceSuccess or serviceFailure. initLayout
 * has to run before initViews because the view lookups need the content view it sets.
 */
package com.zenvovan.bet.module.main.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.utils.ActivityUtils;
import com.zenvovan.bet.common.utils.BetPreferences;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;

public class SendJudgeRequestActivity extends BaseActivity implements
		ServiceListener {
	private TextView titleView, backView, hiddenView;
	private EditText reasonInput;
	private TextView quotaTipView, remainingCountView;
	private Button submitButton, cancelButton;

	/**
	 * Id of the target to be supervised; 0 when the launching intent has no "targetId" extra.
	 */
	private long targetId;

	@Override
	public final void initLayout() {
		setContentView(R.layout.activity_send_judge_request);

	}

	@Override
	public final void initViews() {
		targetId = getIntent().getLongExtra("targetId", 0L);

		backView = (TextView) findViewById(R.id.back_icon);
		hiddenView = (TextView) findViewById(R.id.tHiddenDark);
		titleView = (TextView) findViewById(R.id.h_title);
		hiddenView.setVisibility(View.GONE);
		backView.setOnClickListener(this);

		titleView.setText("申请监督");

		submitButton = (Button) findViewById(R.id.submit_request_button);
		cancelButton = (Button) findViewById(R.id.cancel_request_button);
		remainingCountView = (TextView) findViewById(R.id.remaining_count_tip);
		quotaTipView = (TextView) findViewById(R.id.quota_tip);
		reasonInput = (EditText) findViewById(R.id.judge_reason_et);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Fills in the two quota texts. The daily maximum goes inside the sentence in quotaTipView and
	 * the remaining count goes into remainingCountView. For example, a maximum of 3 with 2 left
	 * shows "每天可申请监督3个目标，今天剩余次数" and "2次". It needs initViews to have run first.
	 */
	@Override
	public final void refreshQuotaText() {
		// 每天可申请监督$个目标，今天剩余次数$次
		BetPreferences preferences = new BetPreferences();
		String per = "每天可申请监督"
				+ new BetPreferences()
						.getSuperviseDailyMaxCount() + "个目标，今天剩余次数";
		quotaTipView.setText(per);
		remainingCountView.setText((preferences.getDailyCount()) + "次");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			// Hide the soft keyboard before finishing so it does not stay open over the previous
			// screen.
			InputMethodManager inputManager = (InputMethodManager) reasonInput
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(reasonInput.getWindowToken(),
					0);
			this.finish();
			break;
		case R.id.submit_request_button:
			// An empty reason is turned away with a prompt and nothing is sent.
			if (TextUtils.isEmpty(reasonInput.getText().toString())) {
				ToastUtils.show("说句话呗，接受的机会会大些哟");
			} else {
				// Reasons over 50 characters are refused, so 50 is the longest accepted;
				// String.length counts UTF-16 units, so each Chinese character counts as one.
				if (!TextUtils.isEmpty(reasonInput.getText().toString())
						&& reasonInput.getText().toString().length() > 50) {
					ToastUtils.show("申请监督理由不能超过50字");
				} else {
					ActivityUtils.onEvent(this, 11009);
					// The loading dialog stays up until serviceSuccess or serviceFailure dismisses
					// it, since this activity is the listener passed to inviteSuperUser.
					showLoading("正在提交...");
					appContext.getTargetService().inviteSuperUser(targetId, reasonInput.getText().toString(), this);
				}
			}
			break;
		case R.id.cancel_request_button:
			// Same keyboard hiding as the back button, then close without sending anything.
			InputMethodManager inputManager2 = (InputMethodManager) reasonInput
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager2.hideSoftInputFromWindow(reasonInput.getWindowToken(),
					0);
			this.finish();
			break;
		}
	}

	@Override
	public void serviceSuccess(ActionTypes actionId, Object result,
			Object baseBean) {
		// Only INVATE_SUPER_USER is handled; other action ids do nothing here.
		switch (actionId) {
		case INVATE_SUPER_USER:
			dismissLoading();
			ToastUtils.show("申请监督请求已发送,等待对方确认");
			// Hide the keyboard before closing, as on the back and cancel buttons.
			InputMethodManager inputManager2 = (InputMethodManager) reasonInput
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager2.hideSoftInputFromWindow(reasonInput.getWindowToken(),
					0);
			this.finish();
			break;

		}
	}

	@Override
	public void serviceFailure(ActionTypes actionId, Object result,
			int errorCode) {
		// When checkErrorCode rejects the code, the progress dialog is left showing.
		if (checkErrorCode(errorCode)) {
			dismissLoading();
			// The message comes from result.toString(), which throws if the service passes a null
			// result.
			ToastUtils.show(result.toString());
		}
	}

}
