/*
 * Recharge page: the user enters an amount and picks WeChat Pay or Alipay. onClick checks that the
 * amount is at least 1, shows a loading dialog, and asks the pay service to create an order, with
 * this activity as the listener. serviceSuccess closes the dialog and passes the returned order to
 * WxPayHelper to start the payment. Alipay results come back through mHandler. serviceFailure
 * shows the error value as a toast once checkErrorCode accepts the code.
 */
package com.zenvovan.bet.module.my;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.PayWeixin;
import com.zenvovan.bet.common.utils.ActivityUtils;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.wxapi.WxPayHelper;

/**
 * Function:充值页面
 */
public class PayMypackageActivity extends BaseActivity implements ServiceListener {

	private TextView backView, titleView;
	private Button weixinButton, alipayButton;
	private EditText amountInput;
	/**
	 * Built with this activity and passed to WxPayHelper.payAlipay, so the Alipay flow can report
	 * its result back to this page.
	 */
	private Handler mHandler = new PayResultHandler(this);

	@Override
	public final void initContentView() {

		setContentView(R.layout.activity_pay_mypackage_layout);
	}

	@Override
	public final void initViews() {
		backView = (TextView) findViewById(R.id.header_titlebar_back_tv);

		titleView = (TextView) findViewById(R.id.header_titlebar_titletext_tv);
		titleView.setText("充值");
		backView.setOnClickListener(this);
		amountInput = (EditText)findViewById(R.id.package_amount_input);
		weixinButton = (Button) findViewById(R.id.weixin_pay_bt);
		alipayButton = (Button) findViewById(R.id.alipay_bt);

		weixinButton.setOnClickListener(this);
		alipayButton.setOnClickListener(this);
	}

	@Override
	public final void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_titlebar_back_tv:
				finish();
				break;
			case R.id.weixin_pay_bt:
				// The event is logged before validation, so it fires on every tap, even when the
				// amount is then rejected.
				ActivityUtils.onEvent(this, 5002);
				// The empty check runs first so that empty text or a lone "." never reaches Double.parseDouble.
				// Amounts below 1 get the same toast.
				if (TextUtils.isEmpty(amountInput.getText().toString()) || ".".equals(amountInput.getText().toString())) {
					ToastUtils.show("请输入充值金额，大于1元");
				} else if (Double.parseDouble(amountInput.getText().toString()) < 1) {
					ToastUtils.show("请输入充值金额，大于1元");
				} else {
					showLoading("正在获取订单");
					// The text is parsed again here. The reply arrives in serviceSuccess or
					// serviceFailure with type PAY_WEIXIN.
					appContext.getPayService().createWeixinOrder(1, 0L, Double.parseDouble(amountInput.getText().toString()), this);
				}
				break;
			case R.id.alipay_bt:
				ActivityUtils.onEvent(this, 5003);
				// Same validation as the WeChat branch; only the event id and the order call
				// differ.
				if (TextUtils.isEmpty(amountInput.getText().toString()) || ".".equals(amountInput.getText().toString())) {
					ToastUtils.show("请输入充值金额，大于1元");
				} else if (Double.parseDouble(amountInput.getText().toString()) < 1) {
					ToastUtils.show("请输入充值金额，大于1元");
				} else {
					showLoading("正在获取订单");
					appContext.getPayService().createAlipayOrder(1, 0L, Double.parseDouble(amountInput.getText().toString()), this);
				}
				break;
		}
	}

	@Override
	public void serviceFailure(ActionTypes type, Object value, int what) {
		// Failures whose code checkErrorCode rejects end here with no toast.
		if (!checkErrorCode(what)) {
			return;
		}
		switch (type) {
			case PAY_WEIXIN:
				// The failure value is shown as the toast message as it is.
				ToastUtils.show(value);
				break;
			case ALIPAY:
				ToastUtils.show(value);
				break;
		}
	}

	@Override
	public void serviceSuccess(ActionTypes type, Object value, Object extra) {
		switch (type) {
			case PAY_WEIXIN:
				dismissLoading();
				// extra carries the created order; when it is null the dialog still closes but no
				// payment starts.
				if(null != extra){
					WxPayHelper.sendWxPay((PayWeixin)extra,null,null,null, this);
				}
				break;
			case ALIPAY:
				dismissLoading();
				if(null != extra){
					// The order is passed as a string, and mHandler is the handler that receives
					// the Alipay result.
					WxPayHelper.payAlipay(extra.toString(), mHandler, null, null, this, 1);
				}
				break;
		}
	}
}
