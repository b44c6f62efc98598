/*
 * Opens in a WebView the URL passed in the WEB_URL intent extra, titled as a detail page. http and
 * https links stay inside the WebView. Any other scheme is handed to the system as a view intent
 * and is ignored when no app handles it.
 */
package com.briritra.project.activity.CarLife;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActCarLifeInfo extends ActionBarActivity {
    /**
     * Intent extra key that callers use for the page URL, as ActCarDeal and ActCarLifeHome do.
     */
    public static String WEB_URL = "WEB_URL";
    private String webUrl;
    @ViewInject(R.id.view_only_webview)
    private JsBridgeWebView bridgeWebView;
    @Override
    protected int getLayoutId() {
        return R.layout.view_only_webview_layout;
    }
    @Override
    protected void initUI() {
        super.initUI();
        setTitle("详情");
        x.view().inject(this);
        webUrl = getIntent().getStringExtra(WEB_URL);
        bridgeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Links that start with "http:" or "https:" load in the same WebView. Any other
                // scheme, such as tel: or mailto:, goes to an external app.
                if (s.startsWith("http:") || s.startsWith("https:")) {
                    webView.loadUrl(s);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this scheme; ignore the link.
                    }
                }
                // Returning true tells the WebView this method has handled every URL, so it does
                // not load any of them itself.
                return true;
            }
        });
        bridgeWebView.loadUrl(webUrl);
    }
}
