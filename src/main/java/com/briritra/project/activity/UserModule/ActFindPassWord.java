/*
 * Shows the password-recovery web page in a plain web view, loaded from the FIND_PASSW endpoint
 * with only the base query parameters. It reports page start and end to TCAgent in onStart and
 * onStop under the same page name.
 */
package com.briritra.project.activity.UserModule;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActFindPassWord extends ActionBarActivity {

    @ViewInject(R.id.view_only_webview)
    private JsBridgeWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.view_only_webview_layout;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Must precede the use of mWebView, which is null until injected.
        x.view().inject(this);
        String url = URL.getUrlWithParams(RequestLink.FIND_PASSW, URL.getBaseParams());
        mWebView.loadUrl(url);
        setTitle("找回密码");
    }

    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, "找回密码");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "找回密码");
    }
}
