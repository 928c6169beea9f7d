/*
 * Receives WeChat callbacks for login. initView creates the API and hands it the launching intent,
 * which leads to onResp. An OK auth response with state "login" passes its code to the member
 * service's oAuthLogin and leaves the activity open for EntryServiceListener. Any other auth
 * outcome tells the app that login was cancelled, and every path except success ends with finish.
 */
package com.zenvovan.bet.wxapi;

import android.view.View;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.utils.ActivityUtils;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.AppLogic;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public final void initView() {
        // The API must exist before handleIntent, which dispatches the response back to onReq or
        // onResp.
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

    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 1: WeChat auth response
        if (resp.getType() == 1) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // A wrong state or any error code is handled as a cancelled login.
            if (authResp == null || !"login".equals(authResp.state) || authResp.errCode != BaseResp.ErrCode.ERR_OK) {
                appContext.onLoginCancelled();
                // Only denial or a user cancel logs event 9005 and shows a toast. Other error
                // codes just close the activity.
                if (authResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED
                    || authResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    ActivityUtils.onEvent(this, 9005);
                    String message = getString(R.string.err_user_cancel);
                    ToastUtils.show(message);
                }
            } else {
                String wxCode = authResp.code;

                // Returning here skips finish, so the activity stays open until the service
                // listener acts on the login result.
                AppLogic.getInstance().getMemberService().oAuthLogin(2, wxCode, null, null, null, new EntryServiceListener(this));
                return;
            }
        }
        // Also reached for responses that are not auth responses, so those close the activity
        // immediately.
        finish();
    }
}
