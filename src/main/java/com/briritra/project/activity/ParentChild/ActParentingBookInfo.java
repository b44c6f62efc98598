/*
 * Detail screen for one parenting-book entry. It reads the ParentingBookVo passed in the intent
 * under PARENTINGBOOK_INFO, builds a detail URL from its id and loads it in the web view. The
 * action-bar share button builds a share URL from the same id and passes the title, description
 * and that URL to DataTools.Share.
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
 * Description:育儿宝典详情
 *
 */
public class ActParentingBookInfo extends ActionBarActivity {
    /**
     * Intent extra key; the list screen passes the tapped entry under it.
     */
    public static final String PARENTINGBOOK_INFO = "PARENTINGBOOK_INFO";
    private ParentingBookVo parentingBookVo;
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
        setTitle("详情");
        // Kept in a field so the share click handler can reuse it. Both the URL build below and
        // the share action dereference it.
        parentingBookVo = (ParentingBookVo) getIntent().getSerializableExtra(PARENTINGBOOK_INFO);
        String url = URL.getUrlWithParams(RequestLink.WEB_PARENTINGBOOK_INFO,URL.getParentingBookInfo(parentingBookVo.getId()));
        LogUtil.e(TAG,url);
        mWebView.loadUrl(url);
    }


    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share URL is built at click time from the same entry id used for the detail
                // page.
                String mUrl =  URL.getUrlWithParams(RequestLink.PARENTINGBOOK_SHARE,URL.getParentingBookShareUrl(parentingBookVo.getId()));
                DataTools.Share(ActParentingBookInfo.this, parentingBookVo.getTitle(),parentingBookVo.getDescription(), mUrl);
            }
        });
    }


}
