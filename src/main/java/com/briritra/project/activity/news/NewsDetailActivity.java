/*
 * Shows a news item's web page, loaded through a JS bridge view. The item arrives as a JSON extra
 * and is parsed into NewsItem; its id builds the detail, comments and share URLs. Bridge messages
 * carrying a video_path open the video player. The comment bar opens only for a logged-in user.
 * After the server accepts a comment, the local comment count goes up and the button label is
 * redrawn.
 */
package com.briritra.project.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.VideoPlayerActivity;
import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.NewsVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.StringUtils;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.JsBridgeWebView;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * A news item's web page, with its comments page, a comment bar (login) and share.
 */
public class NewsDetailActivity extends BaseActivity {
    /**
     * The extra key under which open stores the item's JSON and initBaseuUI reads it back.
     */
    private static final String KEY_NEWS = "KEY_NEWS";

    @ViewInject(R.id.NewsDetailActivity_mBackBtn)
    private ImageView mBackBtn;
    @ViewInject(R.id.NewsDetailActivity_mCommentsBtn)
    private LinearLayout mCommentsBtn;
    @ViewInject(R.id.NewsDetailActivity_mCommentsBtnTxt)
    private TextView mCommentsBtnTxt;
    @ViewInject(R.id.NewsDetailActivity_mShareBtn)
    private ImageView mShareBtn;
    @ViewInject(R.id.NewsDetailActivity_mCommentText)
    private TextView mCommentText;
    @ViewInject(R.id.NewsDetailActivity_mWebView)
    private JsBridgeWebView mWebView;
    @ViewInject(R.id.NewsDetailActivity_mCommentLy)
    private RelativeLayout mCommentLy;
    @ViewInject(R.id.NewsDetailActivity_mCommentEditText)
    private EditText mCommentEditText;
    @ViewInject(R.id.NewsDetailActivity_mDoneBtn)
    private ImageView mDoneBtn;
    @ViewInject(R.id.NewsDetailActivity_mCloseBtn)
    private ImageView mCloseBtn;

    /**
     * Never null after initBaseuUI. It holds the item's fields used for URLs, share text and the
     * comment count.
     */
    private NewsItem mNews;

    /** The item travels as JSON, since NewsVo is not Serializable. */
    public static void open(Activity activity, NewsVo news) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra(KEY_NEWS, GsonUtil.ser(news));
        activity.startActivity(intent);
    }

    @Override
    protected int getBaseLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected boolean setTransparencyStatusBar() {
        return false;
    }

    @Override
    protected void initBaseuUI() {
        x.view().inject(this);
        // Only the fields declared in NewsItem are read from the JSON. If parsing yields null, an
        // empty item is used: id null and comment_total 0.
        mNews = GsonUtil.deser(getIntent().getStringExtra(KEY_NEWS), NewsItem.class);
        if (mNews == null) {
            mNews = new NewsItem();
        }
        showCommentTotal();
        // Messages the bridge does not handle itself ask to play a video of the page.
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                // Messages that don't parse, or that have an empty video_path, are ignored.
                JsBridgeItem item = GsonUtil.deser(data, JsBridgeItem.class);
                if (item != null && StringUtils.isNotEmpty(item.video_path)) {
                    VideoPlayerActivity.openVideo(NewsDetailActivity.this, item.video_path);
                }
            }
        });
        mWebView.loadUrl(URL.getUrlWithParams(RequestLink.GET_NEWS_DETAIL, URL.getNewsDetail(mNews.id)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, "新闻详情");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "新闻详情");
    }

    private void showCommentTotal() {
        // The count is put into the R.string.comments format; the two trailing spaces pad the
        // label.
        mCommentsBtnTxt.setText(getString(R.string.comments, mNews.comment_total) + "  ");
    }

    @Event({R.id.NewsDetailActivity_mBackBtn, R.id.NewsDetailActivity_mCommentsBtn, R.id.NewsDetailActivity_mCommentText,
            R.id.NewsDetailActivity_mShareBtn, R.id.NewsDetailActivity_mDoneBtn, R.id.NewsDetailActivity_mCloseBtn})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.NewsDetailActivity_mBackBtn:
                finish();
                break;
            case R.id.NewsDetailActivity_mCommentsBtn:
                // The comments open as a separate in-app browser page titled "评论".
                ActInnerBrowser.openUrl(this, "评论",
                        URL.getUrlWithParams(RequestLink.GET_NEWS_COMMENTS, URL.getNewsComments(mNews.id)));
                break;
            case R.id.NewsDetailActivity_mCommentText: // 写评论
                // The comment bar and the keyboard appear only if checkLoginStatus passes.
                if (checkLoginStatus()) {
                    mCommentLy.setVisibility(View.VISIBLE);
                    UIUtil.showPan(mCommentEditText);
                }
                break;
            case R.id.NewsDetailActivity_mShareBtn:
                // The share text falls back to the title when content is null.
                DataTools.Share(this, mNews.title, getUnNullString(mNews.content, mNews.title),
                        URL.getUrlWithParams(RequestLink.NEWS_SHARE, URL.getNewsShareUrl(mNews.id)));
                break;
            case R.id.NewsDetailActivity_mDoneBtn:
                String content = getStringByUI(mCommentEditText);
                // An empty comment is stopped here with a toast and is never sent.
                if (content.length() == 0) {
                    doToast("请输入评论内容");
                } else {
                    UIUtil.hideInputMethod(this);
                    submitComment(content);
                }
                break;
            case R.id.NewsDetailActivity_mCloseBtn:
                UIUtil.hideInputMethod(this);
                // Closing hides the bar and discards the draft text.
                mCommentLy.setVisibility(View.GONE);
                mCommentEditText.setText("");
                break;
        }
    }

    private void submitComment(String content) {
        VolleyUtils.requestService(RequestLink.SUBMIT_NEWS_COMMENT, URL.submitComment(mNews.id, content),
                new LoadingDialogResultListenerImpl(this, "提交中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                        if (baseVo == null) {
                            doToast("评论失败");
                        } else if (baseVo.getError_code() == 0) {
                            doToast("评论已提交");
                            mCommentLy.setVisibility(View.GONE);
                            mCommentEditText.setText("");
                            // The count is raised locally rather than fetched again. For example,
                            // 12 becomes 12 + 1 = 13 and the label is redrawn.
                            mNews.comment_total++;
                            showCommentTotal();
                        } else {
                            // A server rejection keeps the bar and the typed text, so the user can
                            // retry.
                            doToast(getUnNullString(baseVo.getError_msg(), "评论失败"));
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        doToast("评论失败");
                    }
                });
    }

    /** The NewsVo fields this screen reads. */
    private static class NewsItem {
        String id;
        String title;
        String content;
        int comment_total;
    }

    /**
     * The bridge payload; only video_path is read.
     */
    private static class JsBridgeItem {
        String video_path;
    }
}
