/*
 * Starts payments with two providers. sendWxPay copies a PayWeixin order into a WeChat PayReq and
 * sends it. payAlipay runs an AlipayRunnable on a new thread, and that runnable posts the result
 * to the given handler. The extData written here is the string that WXPayEntryActivity later
 * splits to continue after a successful payment.
 */
package com.zenvovan.bet.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvovan.bet.common.bean.PayWeixin;

public final class WxPayHelper {
    public static void sendWxPay(PayWeixin payWeixin,String weixinId,String targetId, String amount, Context context){
        IWXAPI api = WXAPIFactory.createWXAPI(context, weixinId);
        // The API is created with weixinId but registered with the order's own app id.
        api.registerApp(payWeixin.getAppId());
        PayReq request = new PayReq();
        request.appId = payWeixin.getAppId();
        request.partnerId = payWeixin.getPartnerId();
        request.prepayId= payWeixin.getPrepayId();
        request.packageValue = payWeixin.getPackageValue();
        // extData is split on "####" when the pay result comes back
        if(!TextUtils.isEmpty(weixinId)){
            // For example, weixinId "a", amount "9.9" and targetId "12" give "a####9.9####12".
            // With an empty weixinId no extData is sent, and the pay result screen just closes on
            // success.
            request.extData = weixinId+"####"+amount+"####"+targetId;
        }
        request.timeStamp= payWeixin.getTimestamp();
        request.nonceStr= payWeixin.getNonceStr();
        request.sign= payWeixin.getSign();
        api.sendReq(request);
    }

    public static void payAlipay(String jsonString, Handler handler,String targetId, String amount, final Activity mContext ,int what){
        final String payInfo = jsonString;
        final String targetAndMoney = targetId ;
        // Messages are always posted with what 1, so the handler has to match on that value.
        final int messageWhat = 1;
        final String moenyAmount = amount;

        Runnable payRunnable =new AlipayRunnable(mContext, payInfo,targetAndMoney,moenyAmount,messageWhat,handler);

        // Each call starts a new thread, and the result comes back only through the handler.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
