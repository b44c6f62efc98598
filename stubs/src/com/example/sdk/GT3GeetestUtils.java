// Stand-in for the GT3 (Geetest) captcha SDK: no captcha service is here, so no challenge is ever shown or passed.
package com.example.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class GT3GeetestUtils {
    private static final GT3GeetestUtils INSTANCE = new GT3GeetestUtils();

    public static GT3GeetestUtils getInstance(Context context) {
        return INSTANCE;
    }

    public void getGeetest() {
    }

    public void setGtListener(GT3Listener listener) {
    }

    public interface GT3Listener {
        void gt3FirstResult(JSONObject jsonObject);

        void gt3DialogSuccessResult(String result);

        void gt3GetDialogResult(String result);

        Map<String, String> gt3SecondResult();
    }
}
