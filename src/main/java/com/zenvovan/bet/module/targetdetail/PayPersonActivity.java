/*
 * Lets the user pay a target's deposit. The target id and the amount come from the launching
 * Intent. The two external-payment buttons show a loading indicator and ask the pay service to
 * create an order, with this activity as the ServiceListener. A successful order is handed to
 * WxPayHelper. The wallet path first shows a ConfirmDialog whose positive button runs
 * OrderDialogListener. A CASH_PAY_JOIN_TARGET success then shows a dialog that cannot be
 * cancelled, whose button runs FinishDialogListener.
 */
package com.zenvovan.bet.module.targetdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.PayWeixin;
import com.zenvovan.bet.common.view.ConfirmDialog;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.wxapi.WxPayHelper;

import java.text.DecimalFormat;

public class PayPersonActivity extends BaseActivity implements ServiceListener{

	private TextView backText;
	private TextView titleText;
	private Button weixinPayButton;
	private Button alipayButton;
	String targetId;
	double money;
	/**
	 * Passed to WxPayHelper.payAlipay in the ALIPAY success branch; it is created with this
	 * activity.
	 */
	private Handler mHandler =new PayHandler(this);
	private LinearLayout depositLayout;

	private Button balanceButton;
	private TextView otherTargetText;

	
	/**
	 * The extra keys "targetId" and "money" must match those read in initViews. The money is
	 * stored as a double, so it must be read back with getDoubleExtra.
	 */
	public static void start(Activity activity,String targetId,double money){
		Intent intent=new Intent(activity,PayPersonActivity.class);
		intent.putExtra("targetId", targetId);
		intent.putExtra("money", money);
		activity.startActivity(intent);
		
	}
	
	@Override
	public final void initContentView() {
		setContentView(2130903067);
	}

	@Override
	public final void initViews() {
		backText = (TextView) findViewById(R.id.back);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("支付押金");
		otherTargetText = (TextView) findViewById(R.id.other_target);
		balanceButton = (Button) findViewById(R.id.balance_pay);
		weixinPayButton = (Button) findViewById(R.id.weixin_pay);
		alipayButton = (Button) findViewById(R.id.alipay_pay);
		depositLayout = (LinearLayout) findViewById(R.id.deposit_diff);

		// Falls back to 0 when the launcher did not supply the extra.
		money=getIntent().getDoubleExtra("money", 0);
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		targetId=getIntent().getStringExtra("targetId");
		// The balance string is parsed and shown with two decimals, so "12.5" becomes "12.50". Any
		// exception, such as an unparseable or missing balance, is only logged, and the button
		// keeps its earlier text.
		try {
			balanceButton.setText(decimalFormat.format(Double.parseDouble(getUserInfo().getBalance())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Here money is joined as a raw double, so 50 shows as "50.0", not in the two-decimal
		// format used for the balance.
		otherTargetText.setText("对方目标已支付押金:"+money+"元,如您要参与该目标则需要支付押金"+money+"元.");

		balanceButton.setOnClickListener(this);
		depositLayout.setOnClickListener(this);
		weixinPayButton.setOnClickListener(this);
		alipayButton.setOnClickListener(this);
	}

	@Override
	public final void initData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.weixin_pay:
			showLoading("正在获取订单");
			// Long.parseLong requires targetId to be a decimal long string. The reply arrives
			// later through serviceSuccess or serviceFailure on this activity, which then
			// dismisses the loading indicator.
			appContext.getPayService().createWeixinOrder(3, Long.parseLong(targetId), money, this);

			break;
		case R.id.alipay_pay:
			showLoading("正在获取订单");
			appContext.getPayService().createAlipayOrder(3, Long.parseLong(targetId), money, this);

			break;
		case R.id.deposit_diff:
			// Ask for confirmation before paying the deposit from the wallet
			final ConfirmDialog confirmDialog=new ConfirmDialog(this);
			confirmDialog.setMessage("您将支付目标押金"+money+"元,将从您的钱包内直接扣除,确认支付吗?");
			CancelDialogListener  cancelDialogListener=new CancelDialogListener(this);
			OrderDialogListener orderDialogListener=new OrderDialogListener(this);
			// The cancel listener is attached before the positive listener. Neither listener pays
			// directly from this method.
			confirmDialog.setNegativeButton(2131230851,cancelDialogListener);
			confirmDialog.setPositiveButton(2131230889, orderDialogListener);
			confirmDialog.show();
			break;
		}

	}

	@Override
	public void serviceFailure(ActionTypes actionType, Object errorMessage, int errorType) {
		// dismissLoading and the toast run only when checkErrorCode accepts errorType.
		if (checkErrorCode(errorType)) {
			switch (actionType) {
			case PAY_WEIXIN: {
				dismissLoading();
				ToastUtils.show(errorMessage);
				break;
			}
			case ALIPAY: {
				dismissLoading();
				ToastUtils.show(errorMessage);
				break;
			}
			case CASH_PAY_JOIN_TARGET: {
				dismissLoading();
				ToastUtils.show(errorMessage);
				break;
			}
			}
		}

	}

	@Override
	public void serviceSuccess(ActionTypes actionType, Object requestData, Object object) {
		switch (actionType) {
		case PAY_WEIXIN: {
			dismissLoading();
			// A null result skips the payment call, but the loading indicator has already been
			// dismissed.
			if (object!=null) {
				// money+"" uses Java's double text, so 50 is sent as "50.0".
				WxPayHelper.sendWxPay((PayWeixin)object, null,null,money+"",this);
				
			}
			break;
		}
		case ALIPAY: {
			dismissLoading();
			if (object!=null) {
				WxPayHelper.payAlipay(object.toString(), mHandler,targetId,money+"",this,1);
			}
			break;
		}
		case CASH_PAY_JOIN_TARGET: {
			dismissLoading();
			ConfirmDialog confirmDialog= new ConfirmDialog(this);
			confirmDialog.setMessage("目标押金已支付,一定要坚持完成哟...");
			FinishDialogListener  finishDialogListener=new FinishDialogListener(this);
			confirmDialog.setPositiveButton(2131230889,finishDialogListener );
			// Because the dialog cannot be cancelled, Back cannot close it; only the positive
			// button, through FinishDialogListener, leaves it.
			confirmDialog.setCancelable(false);
			confirmDialog.create().show();
			break;
		}
		}

	}
}
