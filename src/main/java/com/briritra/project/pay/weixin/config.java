package com.briritra.project.pay.weixin;

/**
 * Single place for the WeChat app id; WeixinPay reads it for registration and the request.
 */
public class config {
    /**
     * this is appId of wechat project
     */
    public static String APP_ID="YOUR_WECHAT_APP_ID";
}
