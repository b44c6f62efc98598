/*
 * Shows the web page listing comments for one group-travel item and lets a logged-in user post a
 * new one. The item is identified by a type and an id read from the launching intent. The same two
 * values build both the page URL and the submit request, so initUI must run before any submit.
 * Tapping the comment text opens an input panel. The done button sends the typed text; success
 * hides and clears the panel and reloads the web view, and close hides the keyboard and discards
 * the text.
 */
package com.briritra.project.activity.TravelWithGroup;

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
 * @Description 跟团游评论
 */
public class TravelItemComment extends ActionBarActivity {

    /**
     * Item type from the TRAVEL_ITEM_TYPE extra; paired with mTravelItemId so the page shown and
     * the comments submitted target the same item.
     */
    private String mType;

    private String mTravelItemId;

    /**
     * Intent extra keys a caller must set when starting this activity; callers should use these
     * constants rather than retyped strings.
     */
    public static final String TRAVEL_ITEM_TYPE = "TRAVEL_ITEM_TYPE";

    public static final String TRAVE_ITEM_ID = "TRAVE_ITEM_ID";

    @ViewInject(R.id.TravelItemComment_mWebView)
    private JsBridgeWebView mWebView;

    @ViewInject(R.id.TravelItemComment_mCommentText)
    private TextView mCommentText;

    /**
     * Overlay holding the edit box and the done and close buttons; it stays hidden until the
     * comment text is tapped, and is hidden again after close or a successful submit.
     */
    @ViewInject(R.id.TravelItemComment_mCommentLy)
    private RelativeLayout mCommentLy;

    @ViewInject(R.id.TravelItemComment_mCloseBtn)
    private ImageView mCloseBtn;

    @ViewInject(R.id.TravelItemComment_mCommentEditText)
    private EditText mCommentEditText;

    @ViewInject(R.id.TravelItemComment_mDoneBtn)
    private ImageView mDoneBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_item_comment;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Binds the @ViewInject fields; it must come before any of them is used below, or they
        // stay null.
        x.view().inject(this);
        setTitle("评论");
        mType = getIntent().getStringExtra(TRAVEL_ITEM_TYPE);
        mTravelItemId = getIntent().getStringExtra(TRAVE_ITEM_ID);
        // Query parameters built from type and id, then appended to the comment-page endpoint to
        // form the URL the web view loads.
        java.util.Map<String, String> params = URL.travelItemComment(mType,mTravelItemId);
        String url = URL.getUrlWithParams(RequestLink.API_TRAVEL_ITEM_COMMENT,params);
        mWebView.loadUrl(url);
        initListener();

    }

    private void initListener() {
        mCommentText.setOnClickListener(mOnClickListener);
        mDoneBtn.setOnClickListener(mOnClickListener);
        mCloseBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * One listener is shared by three views, which are told apart by reference comparison with the
     * injected fields.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view == mCommentText){
                // The panel opens only when checkLoginStatus returns true; otherwise nothing here
                // changes.
                if(checkLoginStatus()){//检查登录状态
                    mCommentLy.setVisibility(View.VISIBLE);
                    UIUtil.showPan(mCommentEditText);
                }
            }else if(view == mDoneBtn){
                    String comment = mCommentEditText.getText().toString();
                    // The text is sent as typed, even if empty, and the keyboard is hidden right
                    // after the request starts, without waiting for its result.
                    subCommnet(comment);
                    UIUtil.hideInputMethod(TravelItemComment.this);
            }else if(view == mCloseBtn){
                UIUtil.hideInputMethod(TravelItemComment.this);
                mCommentLy.setVisibility(View.GONE);
                // Cleared so that a reopened panel starts empty.
                mCommentEditText.setText("");
            }

        }
    };


    /**
     * 提交跟团游评论
     */
    private void subCommnet(String content) {
        // Reuses mType and mTravelItemId set in initUI, so the comment goes to the item whose page
        // is shown.
        VolleyUtils.requestService(RequestLink.API_NEW_TRAVEL_SUBMIT_COMMENT, URL.submitTravelItemComment(mType,mTravelItemId,content), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                final BaseVo baseVo = GsonUtil.deser(data, BaseVo.class);
                // A null parse result and any nonzero error_code both show the same failure toast
                // and leave the panel open with its text, so the user can retry.
                if(baseVo == null){
                    BaseActivity.doToast("提交评论失败");
                }else if(baseVo.getError_code() == 0){
                    mCommentLy.setVisibility(View.GONE);
                    mCommentEditText.setText("");
                    // Reloads so the web page fetches the comment list again after a successful
                    // post.
                    mWebView.reload();
                }else{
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
