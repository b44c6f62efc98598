/*
 * Shows the comment page of one flash sale in a web view and lets a logged-in user post a new
 * comment from an overlay input panel. The sale id arrives as an intent extra under SALE_ID and
 * feeds both the page URL and the submit request. Tapping the comment text opens the panel after a
 * login check, the done button sends the text, and the close button hides and clears the panel. A
 * successful submit hides the panel and reloads the page so the new comment appears. Page start
 * and end are reported to the analytics agent in onStart and onStop.
 */
package com.briritra.project.activity.FlashSale;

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
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 限时抢购评论
 */
public class FlashSaleComment extends ActionBarActivity {

    /**
     * Intent extra key for the sale id; FlashSaleDetail opens this screen with it.
     */
    public final static String SALE_ID = "SALE_ID";

    @ViewInject(R.id.FlashSaleComment_mWebView)
    private JsBridgeWebView mWebView;

    @ViewInject(R.id.FlashSaleComment_mCommentText)
    private TextView mCommentText;

    @ViewInject(R.id.FlashSaleComment_mCommentLy)
    private RelativeLayout mCommentLy;
    @ViewInject(R.id.FlashSaleComment_mCommentEditText)
    private EditText mCommentEditText;

    @ViewInject(R.id.FlashSaleComment_mDoneBtn)
    private ImageView mDoneBtn;
    @ViewInject(R.id.FlashSaleComment_mCloseBtn)
    private ImageView mCloseBtn;

    private String mSaleId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_sale_comment;
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Injection must run before any annotated field is touched; the web view and buttons stay
        // null until then.
        x.view().inject(this);

        setTitle("评论");

        // Kept in mSaleId so the later submit request targets the same sale as the loaded page.
        mSaleId = getIntent().getStringExtra(SALE_ID);

        String url = URL.getUrlWithParams(RequestLink.API_FLASH_SALE_COMMENT, URL.flashSaleComment(mSaleId));
        mWebView.loadUrl(url);

        initListener();
    }

    private void initListener() {
        mCommentText.setOnClickListener(mOnClickListener);
        mDoneBtn.setOnClickListener(mOnClickListener);
        mCloseBtn.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves all three views, told apart by reference identity.
            if (v == mCommentText) {
                // checkLoginStatus comes from the base activity; when it returns false the panel
                // stays hidden.
                if (checkLoginStatus()) {
                    mCommentLy.setVisibility(View.VISIBLE);

                    UIUtil.showPan(mCommentEditText);
                }
            } else if (v == mDoneBtn) {
                String text = mCommentEditText.getText().toString();

                // The text is sent as typed; the panel is cleared only after the server confirms
                // success.
                subCommnet(text);

                UIUtil.hideInputMethod(FlashSaleComment.this);
            } else if (v == mCloseBtn) {
                UIUtil.hideInputMethod(FlashSaleComment.this);

                mCommentLy.setVisibility(View.GONE);

                // Clearing on close means a reopened panel starts empty.
                mCommentEditText.setText("");
            }
        }
    };

    private void subCommnet(String text) {
        VolleyUtils.requestService(RequestLink.API_FLASH_SALE_SUBMIT_COMMENT, URL
                .submitFlashSaleComment(mSaleId, text), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String results) {
                super.onSuccess(results);

                // A null deserialization result and a non-zero error_code both end in the same
                // failure toast.
                BaseVo baseVo = GsonUtil.deser(results, BaseVo.class);
                if (baseVo == null) {
                    BaseActivity.doToast("提交评论失败");
                } else {
                    if (baseVo.getError_code() == 0) {
                        mCommentLy.setVisibility(View.GONE);
                        mCommentEditText.setText("");
                        // Reloading refreshes the server-rendered comment list so the posted
                        // comment becomes visible.
                        mWebView.reload();
                    } else {
                        BaseActivity.doToast("提交评论失败");
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();

                BaseActivity.doToast("提交评论失败");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The same label is passed to onPageEnd in onStop, so the agent can pair the two calls.
        TCAgent.onPageStart(this, "限时抢购-发表评论");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "限时抢购-发表评论");
    }
}
