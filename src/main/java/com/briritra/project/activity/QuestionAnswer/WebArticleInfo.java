/*
 * Shows one article in a web view and lets a logged-in user post a comment on it. initUI reads the
 * article id and title from the intent, builds the article URL into a field, loads it and wires up
 * the comment controls. The id and url fields are reused later: the share button reads the id, and
 * submitCommnet reloads the stored URL after a successful post. The comment panel opens when the
 * comment text is tapped, submits on the done button and is cleared on close. onStart and onStop
 * pair page-start and page-end tracking calls under the article title.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.JsBridgeWebView;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WebArticleInfo extends ActionBarActivity {
    /**
     * These are the intent extra keys; initUI reads both extras as Serializable and casts them
     * back to String.
     */
    public static final String WEB_ART_ID = "WEB_ART_ID";
    public static final String WEB_ART_TITLE = "WEB_ART_TITLE";

    @Override
    protected int getLayoutId() {
        return R.layout.web_article;
    }

    @ViewInject(R.id.ParentingBookInfo_mWebView)
    private JsBridgeWebView mWebView;

    @ViewInject(R.id.culb_mCommentEditText)
    private EditText culbCommentEditText;

    @ViewInject(R.id.club_mShareBtn)
    private ImageView mSharedBtn;

    @ViewInject(R.id.club_mCommentText)
    private TextView mCommentText;

    @ViewInject(R.id.club_mDoneBtn)
    private ImageView mDoneBtn;

    @ViewInject(R.id.club_mCloseBtn)
    private ImageView mCloseBtn;

    @ViewInject(R.id.club_mCommentLy)
    private RelativeLayout clubCommentLy;

    private String title;
    /**
     * The article URL is kept so that a successful comment can reload the same page.
     */
    private String url;
    private String id;

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        id = (String) getIntent().getSerializableExtra(WEB_ART_ID);
        title = (String) getIntent().getSerializableExtra(WEB_ART_TITLE);
        setTitle(title);
        // Built from the id read above; the share button builds a different URL from the same id.
        url = URL.getUrlWithParams(RequestLink.API_ARTICLE_INFO, URL.getArticle(id));
        LogUtil.e(TAG, url);
        mWebView.loadUrl(url);
        initListener();
    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share link uses API_ARTICLE_INFO_SHARE rather than the viewing URL, and the
                // title is passed as both the title and text arguments.
                String url = URL.getUrlWithParams(RequestLink.API_ARTICLE_INFO_SHARE, URL.getArticle(id));
                DataTools.Share(WebArticleInfo.this, title, title, url);
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mCommentText) {
                // The panel and keyboard appear only when checkLoginStatus returns true.
                if (checkLoginStatus()) {
                    clubCommentLy.setVisibility(View.VISIBLE);
                    UIUtil.showPan(culbCommentEditText);
                }
            } else if (view == mDoneBtn) {
                String comment = culbCommentEditText.getText().toString();
                // The current time in milliseconds is sent as refer_id along with the comment.
                long refer_id = System.currentTimeMillis();
                submitCommnet(comment, refer_id);
                // The keyboard is hidden at once, before the request answers; the panel stays open
                // until the post succeeds.
                UIUtil.hideInputMethod(WebArticleInfo.this);
            } else if (view == mCloseBtn) {
                UIUtil.hideInputMethod(WebArticleInfo.this);
                clubCommentLy.setVisibility(View.GONE);
                // Closing the panel discards the typed text.
                culbCommentEditText.setText("");
            }
        }
    };

    private void initListener() {
        mCommentText.setOnClickListener(mOnClickListener);
        mSharedBtn.setOnClickListener(mOnClickListener);
        mDoneBtn.setOnClickListener(mOnClickListener);
        mCloseBtn.setOnClickListener(mOnClickListener);
    }

    private void submitCommnet(String comment, long refer_id) {
        // Posts to API_ARTICLE_INFO_SUBMIT with the parameters from URL.submitArticleComment,
        // shown under a loading dialog.
        VolleyUtils.requestService(RequestLink.API_ARTICLE_INFO_SUBMIT, URL.submitArticleComment(id, comment, refer_id),
                new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        BaseVo baseVo = GsonUtil.deser(t, BaseVo.class);
                        // Only error_code 0 counts as success: the article reloads and the panel
                        // is hidden and emptied. A failed parse, any other code or a transport
                        // error all give the same toast and leave the typed comment in the box.
                        if (baseVo == null) {
                            doToast("提交评论失败");
                        } else if (baseVo.getError_code() == 0) {
                            mWebView.loadUrl(url);
                            clubCommentLy.setVisibility(View.GONE);
                            culbCommentEditText.setText("");
                        } else {
                            doToast("提交评论失败");
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        doToast("提交评论失败");
                    }


                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the title read in initUI; onStop ends the page under the same title.
        TCAgent.onPageStart(this, title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, title);
    }
}
