/*
 * Starts a WeChat in-app payment through the WeChat OpenSDK. It registers the configured app id,
 * copies the partner, prepay, package, nonce, timestamp and signature fields from
 * WeiXinPaymentInfo into a PayReq, and sends that request to the WeChat app.
 */
package com.briritra.project.pay.weixin;

import android.content.Context;

import com.briritra.project.entity.WeiXinPaymentInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinPay {
    public static void pay(Context context, WeiXinPaymentInfo wxbean){

        IWXAPI api= WXAPIFactory.createWXAPI(context,null);
        api.registerApp(config.APP_ID);

        PayReq req = new PayReq();
        // The request's appId has to match the id registered just above.
        req.appId = config.APP_ID;

        req.partnerId =wxbean.getPartnerId();
        req.prepayId =wxbean.getPrepayId();
        req.packageValue =wxbean.getPackageVal();
        req.nonceStr =wxbean.getNonceStr();
        req.timeStamp =wxbean.getTimeStamp();
        req.sign =wxbean.getSign();
        //开启微信支付界面
        api.sendReq(req);
    }
}
