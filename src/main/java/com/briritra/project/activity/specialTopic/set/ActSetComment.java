/*
 * Shows the comment page for one set item in a web view and lets a logged-in user post a new
 * comment. open packs the item into the intent as a serializable extra; initUI then injects the
 * views, reads that extra back into mSet, styles the action bar, wires one shared click listener
 * and loads the comment URL built from the item id. Tapping the comment prompt reveals the input
 * panel and the done button submits its text. A successful post hides the panel, clears the text
 * and reloads the web view so the new comment appears.
 */
package com.briritra.project.activity.specialTopic.set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 赛场锦集评论列表
 */

public class ActSetComment extends ActionBarActivity {
    /**
     * Extra key used by both open and initData; if the two strings differed, initData would read
     * null.
     */
    public static final String KEY_SET = "KEY_SET";

    /**
     * This field and the other injected views below are filled by the xUtils injection in initUI,
     * so they are null before that call.
     */
    @ViewInject(R.id.NewsCommentActivity_mCommentText)
    private TextView mCommentText;

    //Web区
    @ViewInject(R.id.NewsCommentActivity_mWebView)
    private JsBridgeWebView mWebView;

    //评论页面
    @ViewInject(R.id.NewsCommentActivity_mCommentLy)
    private RelativeLayout mCommentLy;

    @ViewInject(R.id.NewsCommentActivity_mCommentEditText)
    private EditText mCommentEditText;

    @ViewInject(R.id.NewsCommentActivity_mDoneBtn)
    private ImageView mDoneBtn;

    @ViewInject(R.id.NewsCommentActivity_mCloseBtn)
    private ImageView mCloseBtn;

    private ActSet.SetVo mSet;

    /**
     * One listener serves all three buttons and tells them apart by comparing the clicked view
     * with each field.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mCommentText) {
                // The input panel opens only when checkLoginStatus returns true.
                if (checkLoginStatus()) {
                    mCommentLy.setVisibility(View.VISIBLE);
                    UIUtil.showPan(mCommentEditText);
                }
            } else if (v == mDoneBtn) {
                String content = mCommentEditText.getText().toString();
                subCommnet(content);
                // The keyboard is hidden as soon as the request is queued; the panel stays visible
                // until the server reply confirms success.
                UIUtil.hideInputMethod(ActSetComment.this);
            } else if (v == mCloseBtn) {
                UIUtil.hideInputMethod(ActSetComment.this);
                // Clearing the text here means a cancelled draft does not reappear the next time
                // the panel opens.
                mCommentLy.setVisibility(View.GONE);
                mCommentEditText.setText("");
            }
        }
    };

    /**
     * 跳转到评论
     * @param activity
     * @param set
     */
    public static void open(Activity activity, ActSet.SetVo set) {
        Intent intent = new Intent(activity, ActSetComment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SET, set);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_comment;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Injection must run before initData and initListener, because both use the injected
        // views.
        x.view().inject(this);
        initData();

        initView();
        initListener();

        // Needs mSet, so initData must have run first; the item id goes into the query built by
        // URL.getSetComments.
        String url = URL.getUrlWithParams(RequestLink.WEB_SET_COMMENT, URL.getSetComments(mSet.getId()));
        mWebView.loadUrl(url);
    }

    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back_blue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the intent carries no extras, mSet stays null.
            mSet = (ActSet.SetVo) bundle.getSerializable(KEY_SET);
        }
    }

    private void initView() {
        setActionbarColor(Color.WHITE);
        showActionBarDivider(true);
        setTitleColor(getResources().getColor(R.color.action_bar_background));
        setTitle(R.string.comment_title);
    }

    private void initListener() {
        mCommentText.setOnClickListener(mOnClickListener);
        mDoneBtn.setOnClickListener(mOnClickListener);
        mCloseBtn.setOnClickListener(mOnClickListener);
    }

    private void subCommnet(String content) {
        // Uses ResultListenerImpl rather than the loading-dialog listener that ActSetDetail uses
        // for the same request.
        VolleyUtils.requestService(RequestLink.API_SUBMIT_SET_COMMENT, URL.submitSetComment(mSet.getId(), content), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String resp) {
                super.onSuccess(resp);
                BaseVo baseVo = GsonUtil.deser(resp, BaseVo.class);
                // A reply that does not parse and an error_code other than 0 both end in the same
                // failure toast; only 0 counts as success.
                if (baseVo == null)
                    BaseActivity.doToast("提交评论失败");
                else if (baseVo.getError_code() == 0) {
                    mCommentLy.setVisibility(View.GONE);
                    mCommentEditText.setText("");
                    // Reloading the page is how the list picks up the new comment; this screen
                    // keeps no local count.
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
