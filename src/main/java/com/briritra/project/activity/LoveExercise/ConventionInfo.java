/*
 * Shows one convention's detail page in a JS-bridge web view. initUI builds the URL from the
 * PAGE_TYPE and PAGE_ID intent extras, and onResume reloads that page each time the screen returns
 * to the front. The right-hand button hands the same type and id on to ActBattle, and
 * onStart/onStop bracket the visit for TCAgent.
 */
package com.briritra.project.activity.LoveExercise;

import android.view.View;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ConventionInfo extends ActionBarActivity {

    public static final String PAGE_TYPE = "PAGE_TYPE";
    public static final String PAGE_ID = "PAGE_ID";

    @ViewInject(R.id.ConventionInfo_mWebVeiw)
    private JsBridgeWebView mWebView;

    private String type;
    private String mId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_convention_info;
    }

    @Override
    protected void initUI() {
        super.initUI();

        x.view().inject(this);

        setTitle("约吧详情");

        // Both extras are kept in fields because the right-hand button sends them on again later;
        // a missing extra stays null and is passed on as is.
        type = getIntent().getStringExtra(PAGE_TYPE);
        mId = getIntent().getStringExtra(PAGE_ID);

        String url = URL.getUrlWithParams(RequestLink.API_CONVENTION_INFO, URL.getConventionInfo(type, mId));
        LogUtil.e(TAG, url);
        mWebView.loadUrl(url);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whatever page the web view holds, so coming back from ActBattle shows the page's
        // current server state.
        mWebView.reload();
    }

    @Override
    protected View onCreateRightButton() {

        return createTextBtn("应战", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each value is followed by its extra key, so ActBattle receives type under
                // PAGE_TYPE and mId under PAGE_ID, the same keys this screen reads.
                transfer(ActBattle.class, type, PAGE_TYPE, mId, PAGE_ID);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The label matches the one in onStop so the start and end are counted as one page visit.
        TCAgent.onPageStart(this, "爱运动-约吧-详情");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "爱运动-约吧-详情");
    }

}
