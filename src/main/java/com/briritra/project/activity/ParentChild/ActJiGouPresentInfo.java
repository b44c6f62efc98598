/*
 * Shows an introduction web page for a JiGouHomeVo passed in the Intent, with a share button.
 * initUI titles the screen with the institutioninfo title and loads a page URL built from its id.
 * The share button builds a share URL from the same id and passes it, with the title and
 * description, to DataTools.Share.
 */
package com.briritra.project.activity.ParentChild;

import android.view.View;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.JiGouHomeVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 机构介绍，网页展示并可分享
 */
public class ActJiGouPresentInfo extends ActionBarActivity {

    /**
     * Intent extra key. The value must be a JiGouHomeVo with non-null institutioninfo, because
     * initUI and the share click read it without checks.
     */
    public static final String PRESENT_INFO = "PRESENT_INFO";

    @ViewInject(R.id.ParentingBookInfo_mWebView)
    private JsBridgeWebView mWebView;


    private JiGouHomeVo jiGouHomeVo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_parenting_book_info;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        jiGouHomeVo = (JiGouHomeVo) getIntent().getSerializableExtra(PRESENT_INFO);
        setTitle(jiGouHomeVo.getInstitutioninfo().getTitle());
        String url = URL.getUrlWithParams(RequestLink.API_JIGOU_PRESENT_INFO, URL.getJiGouInfo(jiGouHomeVo.getInstitutioninfo().getId()));
        LogUtil.e(TAG, url);
        mWebView.loadUrl(url);

    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the share link constant with the same id parameters as the page URL.
                String url = URL.getUrlWithParams(RequestLink.API_JIGOU_PRESENT_SHARE, URL.getJiGouInfo(jiGouHomeVo.getInstitutioninfo().getId()));
                DataTools.Share(ActJiGouPresentInfo.this, jiGouHomeVo.getInstitutioninfo().getTitle(), jiGouHomeVo.getInstitutioninfo().getDescription(), url);
            }
        });
    }
}
