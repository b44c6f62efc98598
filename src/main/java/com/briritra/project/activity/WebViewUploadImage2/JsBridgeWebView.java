package com.briritra.project.activity.WebViewUploadImage2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.BridgeWebView;
import com.briritra.project.activity.WebViewUploadImage2.jsbridge.BridgeWebViewClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 针对BridgeWebView做了封装
 */

public class JsBridgeWebView extends BridgeWebView {
    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor ends in initWebView, so settings and clients are in place however the
        // view is created.
        initWebView();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public JsBridgeWebView(Context context) {
        super(context);
        initWebView();
    }

    /**
     * URL prefixes used by the bridge itself. Links with these prefixes go to the bridge client
     * instead of the system.
     */
    public static final String YY_RETURN_DATA = "yy://return/";
    public static final String YY_OVERRIDE_SCHEMA = "yy://";

    private void initWebView() {
        WebSettings settings = this.getSettings();
        settings.setCacheMode(1);
        settings.setAppCacheEnabled(true);              // 设置启用缓存
        settings.setLightTouchEnabled(true);
        settings.setDomStorageEnabled(true);            // 设置适应Html5的一些方法
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);          // 支持JS
        setWebViewClient(new BridgeWebViewClient(this) {
            // 非http及jsbridge协议的链接交给系统处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean b = false;
                // Example: "tel:123" matches none of the prefixes, so it goes out as an
                // ACTION_VIEW intent. If no app can open it, the exception is swallowed and the
                // URL still counts as handled, so the web view does not try to load it.
                if (!url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith(YY_RETURN_DATA) && !url.startsWith(YY_OVERRIDE_SCHEMA)) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 没有可处理该链接的应用
                    }
                    b = true;
                } else {
                    b = super.shouldOverrideUrlLoading(view, url);
                }
                return b;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The hook is optional and runs after the bridge client's own page-finished
                // handling.
                if (webPageFinished != null) {
                    webPageFinished.finish(webView, s);
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return true;
            }
        });
    }

    public void setWebPageFinished(WebPageFinished webPageFinished) {
        this.webPageFinished = webPageFinished;
    }

    private WebPageFinished webPageFinished;

    public interface WebPageFinished {
        void finish(WebView webView, String s);
    }
}
