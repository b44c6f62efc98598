/*
 * Shows the club membership join page in a bridge-enabled web view, built from the club id passed
 * under CLUB_ID. Any message the page sends through the bridge's default handler closes this
 * screen with a back press, so the page alone decides when joining is finished.
 */
package com.briritra.project.activity.CarLife;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActApplyJoin extends ActionBarActivity {
    @ViewInject(R.id.ApplyJoin_mWebView)
    private JsBridgeWebView mWebView;
    private String mClubId;

    public static final String CLUB_ID = "CLUB_ID";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_apply_join;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("加入会员");
        // Read from the CLUB_ID extra and passed to URL.applyJoin to build the page address.
        mClubId = getIntent().getStringExtra(CLUB_ID);
        String url = URL.getUrlWithParams(RequestLink.API_APPLY_JOIN,
                URL.applyJoin(mClubId));
        mWebView.loadUrl(url);
        mWebView.setDefaultHandler(new JsInteractionListener(this){
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                // The message content is not read; receiving any message is the signal to leave.
                onBackPressed();
            }
        });
    }
}
