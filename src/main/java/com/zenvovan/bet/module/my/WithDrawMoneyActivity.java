/*
 * Withdrawal screen. It shows the payout account passed to start, checks the typed amount against
 * a minimum of 1 and the user's balance, then sends a withdraw request to the pay service with
 * itself as the callback. Its Handler is stored in the app-wide handler map under TAG, so message
 * 1001 carrying a new account redraws the account row. On success a confirmation dialog opens; on
 * failure the loading indicator closes and the error is shown. The account row and the title-bar
 * button open OutMyMoneyActivity in "withdraw" or "add" mode.
 */
package com.zenvovan.bet.module.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.BankDetail;
import com.zenvovan.bet.common.utils.ActivityUtils;
import com.zenvovan.bet.common.view.ConfirmDialog;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;

public class WithDrawMoneyActivity extends BaseActivity implements Handler.Callback, ServiceListener {
	
	/**
	 * Also used as the key for this screen's Handler in the app's handler map.
	 */
	public static final String TAG = WithDrawMoneyActivity.class.getSimpleName();
	private TextView backButton;
	private TextView titleText;
	private Handler mHandler;
	private EditText amountInput;
	private LinearLayout withdrawEntry;
	private ImageView bankIcon;
	private TextView nameText;
	private TextView accountText;
	private Button submitButton;
	private BankDetail bankDetail;
	private TextView accountManageText;
	
	/**
	 * The account travels as a Serializable extra named "bankDetail", which initViews reads back.
	 */
	public static void start(Activity context, BankDetail bankDetail) {
		Intent intent = new Intent(context, WithDrawMoneyActivity.class);
		intent.putExtra("bankDetail", bankDetail);
		context.startActivity(intent);
	}
	
	@Override
	public final void initContentView() {
		setContentView(R.layout.activity_withdraw);
		// The Handler delivers messages to handleMessage on the looper of the thread that created
		// it.
		mHandler = new Handler(this);
        appContext.getHandlers().put(TAG, mHandler);
	}
	
	@Override
	public final void initViews() {
		// This is null when the screen starts without the extra; the display code then leaves the
		// account row unfilled.
		bankDetail = (BankDetail) getIntent().getSerializableExtra("bankDetail");
		accountManageText = (TextView) findViewById(R.id.txt_midt_btn);
		// The title bar's middle button is reused as the account-management entry.
		accountManageText.setVisibility(View.VISIBLE);
		accountManageText.setText("账号管理");
		accountManageText.setTextColor(getResources().getColor(R.color.bg_red));
		accountManageText.setOnClickListener(this);
		backButton = (TextView) findViewById(R.id.txt_v_btn);
		titleText = (TextView) findViewById(R.id.txt_title);
		titleText.setText("提现");
		withdrawEntry = (LinearLayout) findViewById(R.id.layout_entry);
		bankIcon = (ImageView) findViewById(R.id.img_icon);
		nameText = (TextView) findViewById(R.id.txt_name);
		accountText = (TextView) findViewById(R.id.txt_account);
		amountInput = (EditText) findViewById(R.id.edtx_amount);
		submitButton = (Button) findViewById(R.id.button_submit);
		submitButton.setOnClickListener(this) ;
		backButton.setOnClickListener(this) ;
		withdrawEntry.setOnClickListener(this);
	}
	
	@Override
	public final void bindBankDetail() {
		if (bankDetail != null) {
			// Type 2 shows the bank-card icon; any other type shows the Alipay icon.
			bankIcon.setImageResource(bankDetail.getType() == 2 ? R.drawable.bank_card_icon:R.drawable.alipay_icon);
			nameText.setText(bankDetail.getName());
			accountText.setText(bankDetail.getAccount());
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1001:
				// Replaces the account, so later withdraw calls use the one that arrived here.
				bankDetail = (BankDetail) msg.getData().getSerializable("bankDetail");
				if (bankDetail != null) {
					bankIcon.setImageResource(bankDetail.getType() == 2 ? R.drawable.bank_card_icon:R.drawable.alipay_icon);
					nameText.setText(bankDetail.getName());
					accountText.setText(bankDetail.getAccount());
				}
				break;
		}
		
		// Returning false means the message is not marked as handled by this callback.
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map lets go of this screen's handler; a newer withdraw screen's stays.
		if (appContext.getHandlers().get(TAG) == mHandler) {
			appContext.getHandlers().remove(TAG);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_submit:
				// Event 6001 is reported on every tap, before any amount check runs.
				ActivityUtils.onEvent(this, 6001);
				final String amount = amountInput.getText().toString();
				// A lone "." is the one text the decimal field lets through that is no number.
				if (TextUtils.isEmpty(amount) || ".".equals(amount)) {
					ToastUtils.show("请输入提现金额");
				} else if (Double.parseDouble(amount) < 1) {
					ToastUtils.show("提现金额应大于等于1元");
				} else if (Double.parseDouble(amount) > Double.parseDouble(getUserInfo().getBalance())) {
					ToastUtils.show("余额不足");
				} else {
					// The indicator stays up until one of the WITHDRAW_MONEY callbacks dismisses
					// it.
					showLoading("提现请求中");
					// The request sends the amount together with the type, name and account of the
					// currently held bankDetail.
					appContext.getPayService().withdraw(Double.parseDouble(amount), bankDetail.getType(), bankDetail.getName(), bankDetail.getAccount(), this);
				}
				break;
			case R.id.layout_entry:
				OutMyMoneyActivity.start(this, "withdraw");
				break;
			case R.id.txt_midt_btn:
				OutMyMoneyActivity.start(this, "add");
				break;
				
			case R.id.txt_v_btn:
				finish();
				break;
		}
	}

	@Override
	public void serviceSuccess(ActionTypes type, Object data, Object extra) {
		switch (type) {
			case WITHDRAW_MONEY:
				// Loading is dismissed before the confirmation dialog is shown.
				dismissLoading();
				ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setMessage("你的提现请求已提交,客服会在1-2个工作日内处理");
				dialog.setPositiveButton(R.string.ok, new OnWithdrawSuccessListener(this));
				dialog.show();
				break;

		}
	}

	@Override
	public void serviceFailure(ActionTypes type, Object errMsg, int errorCode) {
		// The progress is dismissed and the message shown only for error codes that pass
		// checkErrorCode.
		if (checkErrorCode(errorCode)) {
			switch (type) {
				case WITHDRAW_MONEY:
					dismissLoading();
					ToastUtils.show(errMsg);
					break;
			}
		}
		
	}
}
