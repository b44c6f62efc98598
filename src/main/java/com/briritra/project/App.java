/*
 * Sets up xUtils and the Universal Image Loader with its default configuration when the process
 * starts, and makes the one Application object reachable through getInstance. It keeps the
 * logged-in user's id, session id and UserInfoVo, plus a PayParameterVo, in memory only. Screens
 * test login by whether getUserInfoVo is null (see BaseActivity.checkLoginStatus), and logout
 * resets the id and session to empty strings and the user to null.
 */
package com.briritra.project;

import android.app.Application;

import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.entity.UserInfoVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/**
 * The application: sets up xUtils and ImageLoader, and holds the logged-in user, the session and
 * the order being paid while the process lives.
 */
public class App extends Application {
    /**
     * Assigned in onCreate; before that getInstance returns null and getDisplayWidth throws.
     */
    private static App instance;
    /**
     * Starts as an empty string rather than null, and logout puts it back to that.
     */
    private String userId = "";
    private String session_id = "";
    private UserInfoVo userInfoVo;
    private PayParameterVo payParameterVo;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils must be initialised here before any screen calls x.view().inject.
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static int getDisplayWidth() {
        // Read from the current resources, so the value follows the present orientation.
        return instance.getResources().getDisplayMetrics().widthPixels;
    }

    public String getUserId_2() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public UserInfoVo getUserInfoVo() {
        return userInfoVo;
    }

    public void setUserInfoVo(UserInfoVo userInfoVo) {
        this.userInfoVo = userInfoVo;
    }

    public void setPayParameterVo(PayParameterVo payParameterVo) {
        this.payParameterVo = payParameterVo;
    }

    public void logout() {
        userId = "";
        session_id = "";
        userInfoVo = null;
    }
}
