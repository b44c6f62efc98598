/*
 * Shows one question's detail page in a web view and lets the user share it. initUI reads an id
 * and a title from Intent extras, puts the title in the bar and loads the info URL built from the
 * id. The share button builds a second URL from the same id and passes the title as both text
 * arguments to DataTools.Share. onStart and onStop bracket each visible period with TCAgent page
 * start and end calls under that title.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.view.View;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.AskVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AskWebInfo extends ActionBarActivity {

    public static final String WEB_INFO = "WEB_INFO";
    public static final String WEB_TITLE = "WEB_TITLE";

    private AskVo mAskVo;
    private String id;
    private String title;

    @ViewInject(R.id.ParentingBookInfo_mWebView)
    private JsBridgeWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_parenting_book_info;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);

        // The extras are read as Serializable and cast, so a caller must store Strings under both
        // keys, or the cast throws ClassCastException.
        id = (String) getIntent().getSerializableExtra(WEB_INFO);
        title = (String) getIntent().getSerializableExtra(WEB_TITLE);
        setTitle(title);
        String url = URL.getUrlWithParams(RequestLink.API_ASK_INFO, URL.getAskZan(id));
        LogUtil.e(TAG, url);
        mWebView.loadUrl(url);

    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share URL is rebuilt on each tap from the id read in initUI, so it always
                // points at the question on screen.
                String url = URL.getUrlWithParams(RequestLink.API_ASK_INFO_SHARE, URL.getAskZan(id));
                DataTools.Share(AskWebInfo.this, title, title, url);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, title);
    }
}
