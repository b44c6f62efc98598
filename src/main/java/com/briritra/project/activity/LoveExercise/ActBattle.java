/*
 * Opens a JS-bridge web page to fill in details for an entry, identified by the PAGE_TYPE and
 * PAGE_ID intent extras. Both values go into the page URL, which is logged before loading.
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

public class ActBattle extends ActionBarActivity {


    /**
     * Extra keys callers must set; a missing extra arrives as null and is passed into the URL
     * unchecked.
     */
    public static final String PAGE_TYPE = "PAGE_TYPE";
    public static final String PAGE_ID = "PAGE_ID";

    @ViewInject(R.id.Battle_mWebView)
    private JsBridgeWebView mWebView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_battle;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("填写信息");
        String type = getIntent().getStringExtra(PAGE_TYPE);
        String id = getIntent().getStringExtra(PAGE_ID);
        String url = URL.getUrlWithParams(RequestLink.API_BATTLE, URL.battle(type,id));
        // Logs the full request URL at error level under the activity's TAG.
        LogUtil.e(TAG,url);
        // Any message from the page closes this screen
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                // The data and the callback function are ignored; onBackPressed runs the
                // activity's normal back handling.
                ActBattle.this.onBackPressed();
            }
        });
        // The handler is installed before loading starts, so it is already in place when the page
        // first sends a message.
        mWebView.loadUrl(url);
    }


}
