/*
 * Callback the upload activity invokes to reload its web page after a successful login.
 */
package com.briritra.project.activity.WebViewUploadImage2.JsListener;

/**
 * 登录成功后刷新web
 */

public interface RefreshWeb {
    void refresh();
}
