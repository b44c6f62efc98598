// Stand-in for the GT3 (Geetest) captcha SDK's server settings: kept, though the stand-in contacts no server.
package com.example.sdk;

public class GT3GeetestUrl {
    public void setCaptchaURL(String url) {
    }

    public void setValidateURL(String url) {
    }
}
