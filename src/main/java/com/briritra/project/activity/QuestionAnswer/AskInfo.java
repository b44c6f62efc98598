/*
 * Shows one question's detail page in a web view and lets a logged-in user comment on it. initUI
 * reads the AskVo passed under ASK_VO, builds the detail URL from its id and loads it; sharing and
 * comment submission use the same id. Tapping the comment text opens an input bar. The done button
 * submits the bar's text through subCommnet, and the close button hides and clears the bar. A
 * successful submit also reloads the page.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.ArticleVo;
import com.briritra.project.entity.AskVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AskInfo extends ActionBarActivity {
    public static final String ASK_VO = "ASK_VO";
    public static final String ASK_VOTWO = "ASK_VOTWO";
    @ViewInject(R.id.AskInfo_mWebView)
    private JsBridgeWebView mWebView;
    @ViewInject(R.id.AskInfo_mCommentText)
    private TextView mCommentText;
    @ViewInject(R.id.AskInfo_mCommentLy)
    private RelativeLayout mCommentLy;
    @ViewInject(R.id.AskInfo_mCommentEditText)
    private EditText mCommentEditText;
    @ViewInject(R.id.AskInfo_mDoneBtn)
    private ImageView mDoneBtn;
    @ViewInject(R.id.AskInfo_mCloseBtn)
    private ImageView mCloseBtn;
    private AskVo mAskVo;
    private ArticleVo mArticle;

    private String mUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_info;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("详情");
        // The ASK_VO extra must be present: its id builds mUrl here and is used again when sharing
        // and commenting.
        mAskVo = (AskVo) getIntent().getSerializableExtra(AskInfo.ASK_VO);
        mArticle = (ArticleVo) getIntent().getSerializableExtra(AskInfo.ASK_VOTWO);
        mUrl = URL.getUrlWithParams(RequestLink.API_ASK_INFO, URL.getAskInfo(mAskVo.getId()));


        initWebView();
        initListener();
    }
    @Override
    protected View onCreateRightButton() {
        // The share link is built from the question id and sent along with the question's title
        // and content.
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shareUrl = URL.getUrlWithParams(RequestLink.ASK_SHARE, URL.getAskShareUrl(mAskVo.getId()));
                DataTools.Share(AskInfo.this, mAskVo.getTitle(), mAskVo.getContent(), shareUrl);
            }
        });

    }

    private void initWebView() {
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(mUrl);


    }


    private void initListener() {
        mCommentText.setOnClickListener(mOnClickListener);
        mDoneBtn.setOnClickListener(mOnClickListener);
        mCloseBtn.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mCommentText) {
                // The input bar opens only when checkLoginStatus returns true.
                if (checkLoginStatus()) {
                    mCommentLy.setVisibility(View.VISIBLE);
                    UIUtil.showPan(mCommentEditText);
                }
            } else if (view == mDoneBtn) {
                // The text is submitted as typed, even when empty, and the bar stays open until
                // the server accepts it.
                String content = mCommentEditText.getText().toString();
                subCommnet(content);
                UIUtil.hideInputMethod(AskInfo.this);
            } else if (view == mCloseBtn) {
                UIUtil.hideInputMethod(AskInfo.this);
                mCommentLy.setVisibility(View.GONE);
                mCommentEditText.setText("");
            }
        }
    };


    /**
     * On error_code 0 it closes and clears the input bar and reloads the web view. A parse
     * failure, any other code or a network error all show the same failure toast and leave the
     * typed text in place.
     */
    private void subCommnet(String content) {
        VolleyUtils.requestService(RequestLink.API_QA_ASK_SUBMIT_COMMENT, URL.submitAskComment(mAskVo.getId(), content), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                BaseVo baseVo = GsonUtil.deser(result, BaseVo.class);
                if (baseVo == null) {
                    BaseActivity.doToast("提交评论失败");
                } else if (baseVo.getError_code() == 0) {
                    mCommentLy.setVisibility(View.GONE);
                    mCommentEditText.setText("");
                    mWebView.reload();
                } else {
                    BaseActivity.doToast("提交评论失败");
                }
            }

            @Override
            public void onError() {
                super.onError();
                BaseActivity.doToast("提交评论失败");
            }
        });
    }


}
