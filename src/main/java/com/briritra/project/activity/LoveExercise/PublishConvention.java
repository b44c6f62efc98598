/*
 * Loads the fill-in form for publishing a convention in a JS-bridge web view, with the PAGE_TYPE
 * extra built into the URL. The login check runs before the page is set up. Any message the page
 * sends through the bridge's default handler closes the screen as if Back were pressed.
 */
package com.briritra.project.activity.LoveExercise;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PublishConvention extends ActionBarActivity {

    public static final String PAGE_TYPE = "PAGE_TYPE";

    @ViewInject(R.id.PublishConvention_mWebView)
    private JsBridgeWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_convention;
    }

    @Override
    protected void initBaseuUI() {
        super.initBaseuUI();

        x.view().inject(this);

        setTitle("填写信息");

        // Runs before the URL is built and loaded, so the login check comes first.
        checkLoginStatus();

        String type = getIntent().getStringExtra(PAGE_TYPE);

        String url = URL.getUrlWithParams(RequestLink.API_PUBLISH_CONVENTION, URL.publisConvention(type));

        LogUtil.e(TAG, url);

        // Registered before loadUrl so that messages sent by the page during its first load
        // already reach this handler.
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {

                // The data and the callback are ignored; any message from the page counts as a
                // signal that the form is done.
                PublishConvention.this.onBackPressed();
            }
        });

        mWebView.loadUrl(url);

    }
}
