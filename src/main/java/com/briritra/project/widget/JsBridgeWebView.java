package com.briritra.project.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.BridgeWebView;
import com.briritra.project.activity.WebViewUploadImage2.jsbridge.BridgeWebViewClient;

/**
 * 自定义的WebView控件，继承一个开源库，并且在里面使用了自定义的js和java的交互
 */
public class JsBridgeWebView extends BridgeWebView {
    /**
     * URLs starting with this prefix are passed to the bridge client instead of an external app.
     */
    public static final String YY_OVERRIDE_SCHEMA = "yy://";
    // 传递数据到java
    public static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";

    /**
     * Optional; while it is null, page loads finish without a callback.
     */
    public void setWebPageFinished(WebPageFinished webPageFinished) {
        this.webPageFinished = webPageFinished;
    }

    private WebPageFinished webPageFinished;


    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    public JsBridgeWebView(Context context) {
        super(context);
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = getSettings();
        // Cached content is used whenever it is present, even if expired, and the network is used
        // only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists from API 21, hence the guard. Compatibility mode lets some
        // http content load inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  // API 21
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setWebViewClient(new BridgeWebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                // Any of these prefixes keeps the URL inside the WebView and the bridge client's
                // own handling.
                if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith(YY_RETURN_DATA) || url.startsWith(YY_OVERRIDE_SCHEMA)) {
                    //加载请求
                    result = super.shouldOverrideUrlLoading(view, url);
                } else { // Otherwise allow the OS to handle it
                    // Example: a tel: link becomes an ACTION_VIEW intent. Clearing the component
                    // and selector leaves it to implicit resolution among BROWSABLE activities.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this scheme; the link is ignored.
                    }
                    // Returning true stops the WebView from loading the URL itself, whether or not
                    // an app was found.
                    result = true;
                }
                return result;
            }

            /**
             * 页面加载结束时回调
             * */
            @Override
            public void onPageFinished(WebView view, String url) {
                // super is called before the callback, so the bridge client's own page-finished
                // handling runs first.
                super.onPageFinished(view, url);
                if (webPageFinished != null){
                    webPageFinished.finish(view, url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView that this client takes over the file chooser
                // request.
                return true;
            }
        });
    }

    public interface WebPageFinished{
        void finish(WebView view, String url);
    }
}
