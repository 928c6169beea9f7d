/*
 * Shows a target's deposit amount and lets the user pay it from the in-app balance, by WeChat Pay
 * or by Alipay. launch passes the description, amount and target id as Intent extras, and
 * initViews reads them back. Paying from the balance goes through a confirmation dialog whose
 * listeners are built with this activity. The WeChat and Alipay paths show a loading dialog and
 * ask the pay service to create an order, reporting back to this activity as the ServiceListener.
 * serviceSuccess either confirms the cash payment or hands the returned order to WxPayHelper, and
 * serviceFailure dismisses the loading dialog and shows the error.
 */
package com.zenvovan.bet.module.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.bet.MainActivity;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.PayWeixin;
import com.zenvovan.bet.common.utils.ActivityUtils;
import com.zenvovan.bet.common.utils.BetPreferences;
import com.zenvovan.bet.common.view.ConfirmDialog;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;
import com.zenvovan.bet.wxapi.WxPayHelper;

import java.text.DecimalFormat;

public class PayTargetMoneyActivity extends BaseActivity implements ServiceListener {
	String content,money,targetId;
	
	private TextView backButton,titleView,moneyView;
	private Button walletPayButton,weixinPayButton,balanceButton;
	private LinearLayout walletPayLayout;
	BetPreferences helper=new BetPreferences();
	/**
	 * Handed to WxPayHelper.payAlipay. PayResultHandler is built with this activity, so it holds a
	 * reference to it.
	 */
	private Handler mHandler=new PayResultHandler(this);
				
	/**
	 * filePath is put into the extras, but initViews never reads it back.
	 */
	public static void launch(Activity activity,String content,String money,String targetId,String filePath){
		Intent intent = new Intent(activity, PayTargetMoneyActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("money", money);
		intent.putExtra("targetId", targetId);
		intent.putExtra("filePath", filePath);
		activity.startActivity(intent);
	}
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_pay_target_money);
		ActivityUtils.onEvent(this, 1004);
	}

	@Override
	public void initViews() {
		backButton = (TextView) findViewById(R.id.main_tag_textview);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.main_tag_title);
		titleView.setText(R.string.pay_deposit);
		
		moneyView = (TextView)findViewById(R.id.pay_target_money_view);
		balanceButton = (Button)findViewById(R.id.pay_with_balance_button);
		walletPayButton = (Button)findViewById(R.id.pay_with_wallet_button);
		weixinPayButton = (Button)findViewById(R.id.pay_with_weixin_button);
		walletPayLayout=(LinearLayout)findViewById(R.id.pay_with_wallet_layout);
		
		content=getIntent().getStringExtra("content");
		money=getIntent().getStringExtra("money");
		targetId=getIntent().getStringExtra("targetId");
		
		// The amount is shown exactly as passed, with the 元 suffix, so "50" displays as "50元".
		moneyView.setText(new StringBuilder().append(money).append("元").toString());
		// Formats the balance to two decimals, so "12.5" becomes "12.50". If user info is null or
		// the balance isn't numeric, the exception is caught and the button keeps its layout text.
		DecimalFormat df=new DecimalFormat("0.00");
		try{
		balanceButton.setText(df.format(Double.parseDouble(getUserInfo().getBalance())));
		}catch(Exception e){
			e.printStackTrace();
		}
		balanceButton.setOnClickListener(this);
		walletPayLayout.setOnClickListener(this);
		walletPayButton.setOnClickListener(this);
		weixinPayButton.setOnClickListener(this);
		
		// Disables only the wallet layout, and only when the balance parses to zero or less. A
		// null user or an empty balance leaves it enabled.
		if(getUserInfo()!=null&&!TextUtils.isEmpty(getUserInfo().getBalance())&&Double.parseDouble(getUserInfo().getBalance())<=0){
			walletPayLayout.setEnabled(false);
		}
		
	}

	@Override
	public void initData() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.main_tag_textview:
			intent = new Intent(PayTargetMoneyActivity.this, MainActivity.class);
			// Clears the activities above an existing MainActivity and brings it forward with the
			// extra tag set to main; finish then removes this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("tag", "main");
			startActivity(intent);
			finish();
			break;
		// Both views open the same confirmation. No payment starts until PayOrderClickListener
		// handles the confirm button.
		case R.id.pay_with_balance_button://现金全额支付
		case R.id.pay_with_wallet_layout://现金全额支付
			ConfirmDialog dialog=new ConfirmDialog(this);
			dialog.setMessage("您将支付目标押金"+money+"元,将从您的钱包内直接扣除,确认支付吗?");
			PayCancelClickListener cancelClick=new PayCancelClickListener(this);
			PayOrderClickListener sureClick=new PayOrderClickListener(this);
			dialog.setNegativeButton(R.string.cancel_del, cancelClick);
			dialog.setPositiveButton(R.string.confirm, sureClick);
			dialog.show();
			break;
		case R.id.pay_with_weixin_button:
			showLoading("正在获取订单");
			// targetId and money are parsed from the extras, so a non-numeric value throws here
			// before any order is requested.
			appContext.getPayService().createWeixinOrder(2,Long.parseLong(targetId),Double.parseDouble(money), this);
			break;
		case R.id.pay_with_wallet_button:
			showLoading("正在获取订单");
			appContext.getPayService().createAlipayOrder(2,Long.parseLong(targetId),Double.parseDouble(money), this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Navigates the same way as the back label, then still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(PayTargetMoneyActivity.this,
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("tag", "main");
			startActivity(intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void serviceFailure(ActionTypes action, Object failureData,int state) {
		// Failures are dropped when checkErrorCode rejects the state, so the progress dialog stays
		// open.
		if(!checkErrorCode(state)){
			return;
		}
		// Each of the three payment actions dismisses the loading dialog and toasts the failure
		// data. Any other action is ignored.
		switch (action) {
		case CASH_PAY: {
			dismissLoading();
			ToastUtils.show(failureData);
			break;
		}
		case PAY_WEIXIN: {
			dismissLoading();
			ToastUtils.show(failureData);
			break;
		}
		case ALIPAY: {
			dismissLoading();
			ToastUtils.show(failureData);
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void serviceSuccess(ActionTypes action, Object workData,Object resultData) {
		switch (action) {
		case CASH_PAY:
			dismissLoading();
			// The dialog can't be cancelled, so the user can only leave it through
			// PayTargetConfirmListener.
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setMessage("目标押金已支付,接下来你可以邀请合作伙伴了。一定要坚持完成哟...");
			dialog.setPositiveButton(R.string.confirm, new PayTargetConfirmListener(this));
			dialog.setCancelable(false);
			dialog.create().show();
			break;
		case PAY_WEIXIN:
			dismissLoading();
			if(resultData!=null){
				// The result is cast to PayWeixin and passed on together with the target id,
				// description and amount.
				WxPayHelper.sendWxPay((PayWeixin)resultData,targetId,content,money,this);
			}
			break;
		case ALIPAY:
			// The loading dialog is dismissed and Alipay started only when an order string came
			// back. With a null result the dialog stays open.
			if(resultData!=null){
				dismissLoading();
			
			// The Alipay order string is passed with mHandler, so the payment outcome is delivered
			// to PayResultHandler.
			WxPayHelper.payAlipay(resultData.toString(),mHandler,targetId,money,this,1);
			}
			break;
		default:
			break;
		}

	}

}
