/*
 * Shows a ParentingBookVo passed in the launching Intent as a web page, with a share button in the
 * action bar. initUI reads the object under the JIGOUMORE key, builds a page URL from its id and
 * loads it into the web view. The share button builds a separate share URL from the same id and
 * passes it, with the title and description, to DataTools.Share.
 */
package com.briritra.project.activity.ParentChild;

import android.view.View;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.ParentingBookVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 详情页面，网页展示并可分享
 */
public class ActJiGouMore extends ActionBarActivity {

    /**
     * Intent extra key. The caller must put a ParentingBookVo under it, because initUI casts the
     * extra and reads its id with no null check.
     */
    public static final String JIGOUMORE = "JIGOUMORE";

    @ViewInject(R.id.ParentingBookInfo_mWebView)
    private JsBridgeWebView mWebView;
    private ParentingBookVo parentingBookVo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_parenting_book_info;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("详情");
        parentingBookVo = (ParentingBookVo) getIntent().getSerializableExtra(JIGOUMORE);
        String url = URL.getUrlWithParams(RequestLink.WEB_PARENTINGBOOK_INFO, URL.getParentingBookInfo(parentingBookVo.getId()));
        LogUtil.e(TAG, url);
        mWebView.loadUrl(url);
    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the share link constant rather than the page link, with parameters built
                // from the same id.
                String url = URL.getUrlWithParams(RequestLink.PARENTINGBOOK_SHARE, URL.getParentingBookShareUrl(parentingBookVo.getId()));
                DataTools.Share(ActJiGouMore.this, parentingBookVo.getTitle(), parentingBookVo.getDescription(), url);
            }
        });
    }

}
