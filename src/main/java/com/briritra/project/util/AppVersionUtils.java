/*
 * Caches the app's version name in a static field, reading it from the package manager on the
 * first request and storing "-1" when that lookup throws; setAppVersion can overwrite the cached
 * value at any time.
 */
package com.briritra.project.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.briritra.project.App;
import com.umeng.socialize.utils.ContextUtil;

/**
 * App版本号工具类
 */

public class AppVersionUtils {

    private static String appVersion;

    /**
     * 获取应用的版本
     */
    public static void getVersion(Context mContext) {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    ContextUtil.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            appVersion = "-1";
        }
    }

    public static String getAppVersion(){
        // A null or empty cache triggers a lookup through the App instance; "-1" is non-empty, so
        // a failed lookup is not retried on later calls.
        if(appVersion == null || "".equals(appVersion)){
            getVersion(App.getInstance());
        }
        return appVersion;
    }

    public static void setAppVersion(String mAppVersion){
        appVersion = mAppVersion;
    }
}
