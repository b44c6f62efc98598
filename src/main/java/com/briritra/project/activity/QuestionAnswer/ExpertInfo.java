/*
 * Shows an expert's profile page in a web view and turns any message from that page into a
 * login-gated move to AskQuestion. initBaseuUI reads the expert id and classification from the
 * Intent and builds the profile URL. It then sets up the bridge handler and loads the page, and
 * finally wires the custom back button to onBackPressed.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ExpertInfo extends BaseActivity {

    public static final String PAGE_ID = "PAGE_ID";
    public static final String PAGE_CLASSIFICATION = "PAGE_CLASSIFICATION";

    private String mExpertId;
    private String mClassification;
    private String mUrl;

    @ViewInject(R.id.ExpertInfo_mBackBtn)
    private ImageView mBackBtn;

    @ViewInject(R.id.ExpertInfo_mWebView)
    private JsBridgeWebView mWebView;

    @Override
    protected int getBaseLayoutId() {
        return R.layout.activity_expert_info;
    }

    @Override
    protected boolean setTransparencyStatusBar() {
        return false;
    }

    @Override
    protected void initBaseuUI() {
        super.initBaseuUI();
        x.view().inject(this);
        mExpertId = getIntent().getStringExtra(PAGE_ID);
        mClassification = getIntent().getStringExtra(PAGE_CLASSIFICATION);
        mUrl = URL.getUrlWithParams(RequestLink.API_EXPERT_INFO, URL.getExpertInfo(mClassification, mExpertId));
        initWebView();

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }


    private void initWebView() {
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {

                // Every bridge message is treated as a request to ask, whatever its data holds.
                // When checkLoginStatus returns false, nothing here runs and the profile stays
                // open.
                if (ExpertInfo.this.checkLoginStatus()) {
                    // transfer takes value/key pairs. The keys here hold the same strings as
                    // AskQuestion's, so AskQuestion reads back this same id and classification.
                    // This screen then finishes, so going back from the question form skips the
                    // profile.
                    ExpertInfo.this.transfer(AskQuestion.class,
                            mExpertId, PAGE_ID,
                            mClassification, PAGE_CLASSIFICATION);
                    ExpertInfo.this.finish();
                }
            }
        });
        mWebView.loadUrl(mUrl);
    }

}
