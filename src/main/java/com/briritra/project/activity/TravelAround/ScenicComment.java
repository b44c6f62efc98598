/*
 * Shows a scenic spot's comments in a web view and lets a logged-in user post a new one. initUI
 * reads the spot id from the launching intent, loads the comment page for that id and attaches one
 * shared click listener to the comment trigger, the send button and the close button. The trigger
 * opens the input panel, the send button posts the typed text through VolleyUtils, and the close
 * button hides the panel and clears the draft. A post counts as successful only when the response
 * parses and its error_code is 0; then the panel is hidden and cleared and the web view reloads.
 */
package com.briritra.project.activity.TravelAround;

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

public class ScenicComment extends ActionBarActivity {
    /**
     * Intent extra key for the spot id; ScenicDetail puts the page-supplied id under it when the
     * page sends a showComment event.
     */
    public static final String SCENIC_ID="SCENIC_ID";
    @ViewInject(R.id.ScenicComment_mWebView)
    private JsBridgeWebView mWebView;
    @ViewInject(R.id.ScenicComment_mCommentText)
    private TextView mCommentText;
    @ViewInject(R.id.ScenicComment_mCommentLy)
    private RelativeLayout mCommentLy;
    @ViewInject(R.id.ScenicComment_mCloseBtn)
    private ImageView mCloseBtn;
    @ViewInject(R.id.ScenicComment_mDoneBtn)
    private ImageView mDoneBtn;
    @ViewInject(R.id.ScenicComment_mCommentEditText)
    private EditText mCommentEditText;
    /**
     * Read once in initUI and used by both the page URL and every submitted comment;
     * getStringExtra leaves it null if the caller passed no id.
     */
    private String mScenicId;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_scenic_comment;
    }
    @Override
    protected void initUI() {
        super.initUI();
        // Injection must run before any annotated view is touched, because those fields are null
        // until then; the loadUrl call and initListener both rely on it.
        x.view().inject(this);
        setTitle("评论");
        mScenicId=getIntent().getStringExtra(SCENIC_ID);
        // URL.scenicComment turns the id into the parameter string that getUrlWithParams attaches
        // to the comment endpoint.
        String url=URL.getUrlWithParams(RequestLink.API_SCENIC_COMMENT,URL.scenicComment(mScenicId));
        mWebView.loadUrl(url);
        initListener();
    }
    private View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves three views, so the branch is chosen by comparing the clicked
            // view against the injected fields by identity.
            if(view==mCommentText){//评论
                if(checkLoginStatus()){//登录可评论
                    mCommentLy.setVisibility(View.VISIBLE);
                    UIUtil.showPan(mCommentEditText);
                }
            }else if(view==mDoneBtn){//提交评论
                // The text is sent as typed, including an empty string, since nothing here checks
                // its length.
                String content=mCommentEditText.getText().toString();
               subCommnet(content);
                // The keyboard is hidden at once, but the panel and draft stay until the server
                // confirms, so a failed post keeps the text for another try.
                UIUtil.hideInputMethod(ScenicComment.this);
            }else if(view==mCloseBtn){//关闭评论
                UIUtil.hideInputMethod(ScenicComment.this);
                mCommentLy.setVisibility(View.GONE);
                mCommentEditText.setText("");
            }
        }
    };
    private void initListener() {
        mCommentText.setOnClickListener(mOnClickListener);
        mDoneBtn.setOnClickListener(mOnClickListener);
        mCloseBtn.setOnClickListener(mOnClickListener);
    }
    //提交评论
    private void subCommnet(String content){
        VolleyUtils.requestService(RequestLink.API_SCENIC_SUBMIT_COMMENT,
                URL.submitScenicComment(mScenicId,content), new ResultListenerImpl(ScenicComment.this){
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        BaseVo vo=GsonUtil.deser(response,BaseVo.class);
                        // A null from GsonUtil.deser and a non-zero error_code both end in the
                        // same failure toast, and the panel stays open in each case.
                        if(vo==null){
                            BaseActivity.doToast("提交评论失败");
                        }else if(vo.getError_code()==0){
                            mCommentLy.setVisibility(View.GONE);
                            mCommentEditText.setText("");
                            // Reloading refetches the comment page for the same spot id.
                            mWebView.reload();
                        }else{
                            BaseActivity.doToast("提交评论失败");
                        }
                    }
                    @Override
                    public void onError() {
                        super.onError();
                        // Network or request errors keep the panel and draft untouched, same as a
                        // rejected post.
                        BaseActivity.doToast("提交评论失败");
                    }
                });
    }
}
