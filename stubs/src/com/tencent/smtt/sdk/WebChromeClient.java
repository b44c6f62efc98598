// Stand-in for the Tencent X5 SDK over android.webkit: the system callbacks are passed on to the X5-typed ones.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient extends android.webkit.WebChromeClient {

    /**
     * Only accept types are carried over, though the system and X5 params also offer mode, title
     * and capture flag.
     */
    public static abstract class FileChooserParams {
        public abstract String[] getAcceptTypes();
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView, android.webkit.ValueCallback<Uri[]> filePathCallback,
                                     final android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        ValueCallback<Uri[]> callback = filePathCallback::onReceiveValue;
        return onShowFileChooser((WebView) webView, callback, new FileChooserParams() {
            @Override
            public String[] getAcceptTypes() {
                return fileChooserParams.getAcceptTypes();
            }
        });
    }

    @Override
    public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
        IX5WebChromeClient.CustomViewCallback x5Callback = callback::onCustomViewHidden;
        onShowCustomView(view, x5Callback);
    }
}
