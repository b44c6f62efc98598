/*
 * Sends a page's file input to an OpenFileChooserCallBack: the callback form that takes a Uri[]
 * result through onShowFileChooser, and the single-Uri form through openFileChooser. The callback
 * object is required and handles the whole choice.
 */
package com.briritra.project.activity.WebViewUploadImage2;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页中选择文件(input type=file)时交给OpenFileChooserCallBack处理
 */
public class MyWebChomeClient extends WebChromeClient {
    /**
     * Never null-checked, so the constructor must be given a callback.
     */
    private OpenFileChooserCallBack mOpenFileChooserCallBack;

    public MyWebChomeClient(OpenFileChooserCallBack openFileChooserCallBack) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The callback's boolean is returned as is; true means it will answer filePathCallback
        // itself.
        return mOpenFileChooserCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams);
    }

    /**
     * Not an override; it is matched by name and parameters for the single-Uri chooser, and
     * capture is ignored.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    /**
     * An implementation must answer the callback it gets, or the page's file input gets no result.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
    }
}
