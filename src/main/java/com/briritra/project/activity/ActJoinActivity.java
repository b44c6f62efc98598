/*
 * Shows a web page in a bridged WebView under a fixed title. The page URL comes from the WEB_URL
 * intent extra, and the view must be injected before loading.
 */
package com.briritra.project.activity;

import com.briritra.R;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActJoinActivity extends ActionBarActivity {

    public static String WEB_URL = "WEB_URL";

    @ViewInject(R.id.view_only_webview)
    private JsBridgeWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.view_only_webview_layout;
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Fills mWebView from its annotation; loading before this line fails on a null view.
        x.view().inject(this);

        String webUrl = getIntent().getStringExtra(WEB_URL);
        setTitle("参与活动");

        mWebView.loadUrl(webUrl);
    }
}
