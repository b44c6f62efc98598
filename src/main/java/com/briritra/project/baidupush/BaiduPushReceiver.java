package com.briritra.project.baidupush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push service's receiver. Log-in and sign-up send the push channel id kept in the
 * preferences file CHANNEID_NAME under CHANNEID_KEY; no push service runs here, so none is stored.
 */
public class BaiduPushReceiver extends BroadcastReceiver {
    public static final String CHANNEID_NAME = "BAIDU_PUSH";
    public static final String CHANNEID_KEY = "CHANNEL_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
