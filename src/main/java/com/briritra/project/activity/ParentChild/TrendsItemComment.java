/*
 * Shows a web page of comments for one trends item and lets the user post a new comment. initUI
 * reads the item id from the launching intent, loads the comment page for that id into the bridge
 * web view, and wires one click listener to three views. Tapping the comment text opens an input
 * panel, but only if the login check passes. The done button sends the text through subCommnet,
 * and a successful reply hides the panel, clears the field and reloads the page. The close button
 * hides the keyboard and the panel and throws away the typed text.
 */
package com.briritra.project.activity.ParentChild;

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

public class TrendsItemComment extends ActionBarActivity {

    /**
     * Intent extra key under which the caller puts the item id; initUI reads it once, and both the
     * page URL and the submit request use it.
     */
    public static final String TRENDS_ITEM_ID = "TRENDS_ITEM_ID";
    @ViewInject(R.id.TravelItemComment_mWebView)
    private JsBridgeWebView mWebView;

    @ViewInject(R.id.TravelItemComment_mCloseBtn)
    private ImageView mCloseBtn;

    @ViewInject(R.id.TravelItemComment_mDoneBtn)
    private ImageView mDoneBtn;

    @ViewInject(R.id.TravelItemComment_mCommentText)
    private TextView mCommentText;

    @ViewInject(R.id.TravelItemComment_mCommentEditText)
    private EditText mCommentEditText;

    @ViewInject(R.id.TravelItemComment_mCommentLy)
    private RelativeLayout mCommentLy;

    /**
     * Item id from the launching intent, shared by the page URL and the submit request; it is null
     * if the extra was not set.
     */
    private String mTrendsItemId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_item_comment;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Injection has to run before any annotated view is used, because loadUrl and initListener
        // below rely on those fields being filled.
        x.view().inject(this);
        setTitle("评论");
        mTrendsItemId = getIntent().getStringExtra(TRENDS_ITEM_ID);
        // Builds the page address from the comment endpoint and the parameters made from the item
        // id.
        String url = URL.getUrlWithParams(RequestLink.API_JIGOU_NEW_COMMENT, URL.getJiGouNewShare(mTrendsItemId));
        mWebView.loadUrl(url);
        initListener();
    }

    private void initListener() {
        mCommentText.setOnClickListener(mOnClickListener);
        mDoneBtn.setOnClickListener(mOnClickListener);
        mCloseBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * One shared listener tells the three buttons apart by comparing the clicked view with the
     * injected fields.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mCommentText) {
                // The panel opens only when checkLoginStatus returns true, so a user who is not
                // logged in never sees the input.
                if (checkLoginStatus()) {
                    mCommentLy.setVisibility(View.VISIBLE);
                    /** 弹出键盘 */
                    UIUtil.showPan(mCommentEditText);
                }
            } else if (view == mDoneBtn) {
                String content = mCommentEditText.getText().toString();
                // Sends the text exactly as typed. The panel stays open here and is closed only by
                // the success callback, so a failed submit keeps the text for another try.
                subCommnet(content);
                UIUtil.hideInputMethod(TrendsItemComment.this);
            }else if(view == mCloseBtn){
                UIUtil.hideInputMethod(TrendsItemComment.this);
                mCommentLy.setVisibility(View.GONE);
                // Clearing the field means the panel is empty the next time it opens.
                mCommentEditText.setText("");
            }
        }
    };

    /**
     * Posts the comment for mTrendsItemId and handles the reply on the activity through
     * ResultListenerImpl.
     */
    private void subCommnet(String content) {
        VolleyUtils.requestService(RequestLink.API_JIGOU_SUBMITTRENDSCOMMENT, URL.submitTravelItemComment(mTrendsItemId, content), new ResultListenerImpl(TrendsItemComment.this) {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                if(baseVo == null){
                    BaseActivity.doToast("提交评论失败");
                }else {
                    // Only error code 0 counts as success. A reply that fails to parse, any other
                    // code, or a network error all show the same failure toast.
                    if (baseVo.getError_code() == 0){
                        mCommentLy.setVisibility(View.GONE);
                        mCommentEditText.setText("");
                        // Reloading the page is what makes the newly posted comment appear in the
                        // list.
                        mWebView.reload();
                    }else {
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
}
