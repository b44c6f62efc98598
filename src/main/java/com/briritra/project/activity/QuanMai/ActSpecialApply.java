/*
 * Sign-up page for a special topic. It loads the URL from the WEB_URL extra into a bridge web view
 * and colours the action and system bars by store type.
 */
package com.briritra.project.activity.QuanMai;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.BridgeWebView;
import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:专题报名界面
 */
public class ActSpecialApply extends ActionBarActivity {

    /**
     * Intent extra key for the page URL; ActSpecialInfo builds that URL and passes it here.
     */
    public static String WEB_URL = "WEB_URL";
    @ViewInject(R.id.view_only_webview)
    private BridgeWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.view_only_webview_layout;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("专题报名");
        String webUrl = getIntent().getStringExtra(WEB_URL);
        // Store type is read under QuanMaiWangHome.STORETYPE. "qmyx" and "thgo" have their own
        // colours, and any other value gets the last branch's colours.
        String storeType = getIntent().getStringExtra(QuanMaiWangHome.STORETYPE);
        if ("qmyx".equals(storeType)) {
            setActionbarColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
            setSystemBarColor(R.color.quan_mai_action_bar_bg);
        } else if ("thgo".equals(storeType)) {
            setActionbarColor(getResources().getColor(R.color.action_bar_background));
            setSystemBarColor(R.color.action_bar_background);
        } else {
            setActionbarColor(getResources().getColor(R.color.wlty_bar_background));
            setSystemBarColor(R.color.wlty_bar_background);
        }
        mWebView.loadUrl(webUrl);
    }
}
