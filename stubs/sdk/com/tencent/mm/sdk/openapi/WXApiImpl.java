// Stand-in for the WeChat open SDK: with no WeChat app, each request completes here and its answer
// goes to the app's wxapi activity in an Intent, as WeChat would send it. Sign-in answers with the
// code system property bet.wechat.code names, else with one random code per process.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

final class WXApiImpl implements IWXAPI {

    private static final String COMMAND_TYPE = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String AUTH_CODE = "_wxapi_sendauth_resp_token";
    private static final String AUTH_STATE = "_wxapi_sendauth_resp_state";
    private static final String PAY_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static final String PAY_EXT_DATA = "_wxapi_payresp_extdata";

    private static String processCode;

    private final Context context;

    WXApiImpl(Context context) {
        this.context = context;
    }

    private static synchronized String signInCode() {
        String code = System.getProperty("bet.wechat.code");
        if (code != null && code.length() > 0) {
            return code;
        }
        if (processCode == null) {
            processCode = UUID.randomUUID().toString().replace("-", "");
        }
        return processCode;
    }

    @Override
    public boolean registerApp(String appId) {
        // Always true here; the SDK's registerApp answers false when WeChat is not installed.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Intent intent;
        // No checkArgs() call here, so a request the SDK would refuse with false, such as a
        // sign-in with no scope, still gets an answer.
        if (req instanceof SendAuth.Req) {
            intent = answer("WXEntryActivity", req, BaseResp.ErrCode.ERR_OK);
            intent.putExtra(AUTH_CODE, signInCode());
            intent.putExtra(AUTH_STATE, ((SendAuth.Req) req).state);
        } else if (req instanceof SendMessageToWX.Req) {
            intent = answer("WXEntryActivity", req, BaseResp.ErrCode.ERR_OK);
        } else if (req instanceof PayReq) {
            intent = answer("WXPayEntryActivity", req,
                    WXAPIFactory.paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            intent.putExtra(PAY_PREPAY_ID, ((PayReq) req).prepayId);
            intent.putExtra(PAY_EXT_DATA, ((PayReq) req).extData);
        } else {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    private Intent answer(String activityName, BaseReq req, int errCode) {
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + ".wxapi." + activityName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(COMMAND_TYPE, req.getType());
        intent.putExtra(ERR_CODE, errCode);
        intent.putExtra(TRANSACTION, req.transaction);
        return intent;
    }

    /**
     * Only answers are handled: this stub never calls onReq, which the SDK uses for requests that
     * WeChat starts.
     */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(COMMAND_TYPE)) {
            return false;
        }
        BaseResp resp;
        switch (intent.getIntExtra(COMMAND_TYPE, 0)) {
            case 1:
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.code = intent.getStringExtra(AUTH_CODE);
                authResp.state = intent.getStringExtra(AUTH_STATE);
                resp = authResp;
                break;
            case 2:
                resp = new SendMessageToWX.Resp();
                break;
            case 5:
                PayResp payResp = new PayResp();
                payResp.prepayId = intent.getStringExtra(PAY_PREPAY_ID);
                payResp.extData = intent.getStringExtra(PAY_EXT_DATA);
                resp = payResp;
                break;
            default:
                return false;
        }
        resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.transaction = intent.getStringExtra(TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
