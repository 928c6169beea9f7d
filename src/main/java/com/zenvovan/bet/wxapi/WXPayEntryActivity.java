/*
 * Shows the outcome of a WeChat payment. initView builds the result screen and passes the
 * launching intent to the WeChat API, which calls onResp. onNewIntent does the same for an intent
 * that arrives at an already running instance, so later results are handled too. On success with
 * extData, it refreshes the balance, clears the current target both in memory and in preferences,
 * and shows a dialog whose OK button passes the split extData to InviteDialogClickListener.
 * Success without extData simply closes. A communication error or a cancel shows a bad-trend icon
 * and a message, and the close button finishes the activity.
 */
package com.zenvovan.bet.wxapi;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.utils.BetPreferences;
import com.zenvovan.bet.common.view.ConfirmDialog;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private TextView resultText;
    private TextView payTitle;
    private IWXAPI api;
    private TextView closeButton;
    private TextView resultIcon;


    @Override
    public final void initView() {
        setContentView(R.layout.activity_pay_result);

        closeButton = (TextView) findViewById(R.id.btn_title_cancel);
        closeButton.setOnClickListener(this);

        resultIcon = (TextView) findViewById(R.id.pay_result_icon);
        resultText = (TextView) findViewById(R.id.pay_result_text);

        payTitle = (TextView) findViewById(R.id.tv_title);
        payTitle.setText(getString(R.string.pay_result));

        // The API is created after the views exist, because handleIntent can lead to onResp, which
        // writes into resultIcon and resultText.
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

        // 5: WeChat pay response
        if (resp.getType() == 5) {
            // The loading indicator is dismissed for every pay response, whatever its error code.
            dismissLoading();
            PayResp payResp = (PayResp) resp;
            // Only ERR_OK, ERR_COMM and ERR_USER_CANCEL change the screen; any other code leaves
            // it as it was laid out.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                final String targetAndMoneyInfo = payResp.extData;
                resultIcon.setBackgroundResource(R.drawable.icon_pay_success);
                resultText.setText(getString(R.string.pay_success));
                if(!TextUtils.isEmpty(targetAndMoneyInfo)){
                    // WxPayHelper.sendWxPay builds extData as weixinId####amount####targetId, so
                    // infoArray holds those three values in that order.
                    final String[] infoArray = targetAndMoneyInfo.split("####");
                    appContext.updateBalance();
                    appContext.setCurrentTarget(null);
                    BetPreferences betPreferences = new BetPreferences();
                    // The stored target id is reset to 0, matching the in-memory
                    // setCurrentTarget(null).
                    betPreferences.setTargetId(0l);
                    ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setMessage("目标押金已支付,接下来你可以邀请合作伙伴了。一定要坚持完成哟...");
                    confirmDialog.setPositiveButton(R.string.ok, new InviteDialogClickListener(this, infoArray));
                    // The dialog cannot be cancelled, so the user has to press OK to move on.
                    confirmDialog.setCancelable(false);
                    confirmDialog.create().show();
                }else{
                    finish();
                }

            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                // A communication error appends the SDK's errStr to the shown message.
                resultIcon.setBackgroundResource(R.drawable.trending_bad);
                resultText.setText(getString(R.string.pay_error) + "," + payResp.errStr);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                resultIcon.setBackgroundResource(R.drawable.trending_bad);
                resultText.setText(getString(R.string.pay_cancel));
            }
        }
    }
}
