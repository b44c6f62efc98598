/*
 * Read-only set of six payment strings: partnerId, prepayId, packageVal, nonceStr, timeStamp and
 * sign.
 */
package com.briritra.project.entity;

public class WeiXinPaymentInfo {
    private String partnerId;
    private String prepayId;
    private String packageVal;
    private String nonceStr;
    /**
     * timeStamp is a string; converting it to a number is left to the caller.
     */
    private String timeStamp;
    private String sign;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageVal() {
        return packageVal;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
