/*
 * Shows the detail page of one set item in a web view, with a comment counter, sharing, an inline
 * comment box and full-screen video. open stores the item as a serializable extra; initBaseuUI
 * injects the views, reads the item into mSet, fills the counter from its comment total, installs
 * a JS bridge handler and MyChromeClient, and loads the detail URL. The bridge handler opens the
 * native video player for a path sent by the page, while MyChromeClient moves HTML5 full-screen
 * video into mVideoLy and switches the orientation. The back key, onPause and onHideCustomView
 * share mVideoView and myCallBack so that full-screen is left before anything else happens.
 */
package com.briritra.project.activity.specialTopic.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.VideoPlayerActivity;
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

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 赛场锦集详细页
 */

public class ActSetDetail extends BaseActivity {

    /**
     * Same key string as ActSetComment.KEY_SET; the item is passed on to that page unchanged.
     */
    public static final String KEY_SET = "KEY_SET";

    private ActSet.SetVo mSet;

    /**
     * Callback for the custom view now on screen; it is non-null while full-screen video is up and
     * is cleared once onCustomViewHidden has been called on it.
     */
    private WebChromeClient.CustomViewCallback myCallBack;
    /**
     * Non-null exactly while a custom view is attached to mVideoLy; inCustomView tests this field.
     */
    private View mVideoView;
    private MyChromeClient mChromeclient;

    //Head区
    @ViewInject(R.id.NewsDetailActivity_mBackBtn)
    private ImageView mBackBtn;

    @ViewInject(R.id.NewsDetailActivity_mCommentsBtn)
    private LinearLayout mCommentsBtn;

    @ViewInject(R.id.NewsDetailActivity_mCommentsBtnTxt)
    private TextView mCommentsBtnTxt;

    @ViewInject(R.id.NewsDetailActivity_mShareBtn)
    private ImageView mSharedBtn;

    @ViewInject(R.id.NewsDetailActivity_mVideoLy)
    private FrameLayout mVideoLy;

    @ViewInject(R.id.NewsDetailActivity_mCommentText)
    private TextView mCommentText;

    //Web区
    @ViewInject(R.id.NewsDetailActivity_mWebView)
    private JsBridgeWebView mWebView;

    private int num = 0;

    //评论页面
    @ViewInject(R.id.NewsDetailActivity_mCommentLy)
    private RelativeLayout mCommentLy;

    @ViewInject(R.id.NewsDetailActivity_mCommentEditText)
    private EditText mCommentEditText;

    @ViewInject(R.id.NewsDetailActivity_mDoneBtn)
    private ImageView mDoneBtn;

    @ViewInject(R.id.NewsDetailActivity_mCloseBtn)
    private ImageView mCloseBtn;


    private String mUrl;
    /**
     * Local copy of the comment count; it starts from the item and rises by one per successful
     * post without refetching.
     */
    private int commentTotal;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mBackBtn) {
                finish();
            } else if (v == mCommentsBtn) {
                // Opens the full comment page with the same item.
                ActSetComment.open(ActSetDetail.this, mSet);
            } else if (v == mCommentText) {
                if (checkLoginStatus()) {
                    mCommentLy.setVisibility(View.VISIBLE);
                    UIUtil.showPan(mCommentEditText);
                }
            } else if (v == mSharedBtn) {
                // The local variable named URL hides the imported URL class, so the class is
                // written out in full on this line.
                String URL = com.briritra.project.volley.URL.getUrlWithParams(RequestLink.NEWS_SHARE, com.briritra.project.volley.URL.getNewsShareUrl(mSet.getId()));
                // Shares the item's title and description together with the share link built from
                // its id.
                DataTools.Share(ActSetDetail.this, mSet.getTitle(), mSet.getDescription(), URL);
            } else if (v == mDoneBtn) {
                String content = mCommentEditText.getText().toString();
                // The keyboard is hidden right after queuing the request; the panel closes only in
                // onSuccess.
                submitCommnet(content);
                UIUtil.hideInputMethod(ActSetDetail.this);
            } else if (v == mCloseBtn) {
                UIUtil.hideInputMethod(ActSetDetail.this);
                mCommentLy.setVisibility(View.GONE);
                mCommentEditText.setText("");
            }
        }
    };

    /**
     * 跳转到详细
     * @param activity
     * @param set
     */
    public static void open(Activity activity, ActSet.SetVo set) {
        Intent intent = new Intent(activity, ActSetDetail.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SET, set);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Variant for non-Activity contexts; Android requires FLAG_ACTIVITY_NEW_TASK when an activity
     * is started from a context outside any task.
     */
    public static void open(Context context, ActSet.SetVo set) {
        Intent intent = new Intent(context, ActSetDetail.class);
        Bundle bundle = new Bundle();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bundle.putSerializable(KEY_SET, set);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    protected boolean setTransparencyStatusBar() {
        return false;
    }

    @Override
    protected int getBaseLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initBaseuUI() {
        super.initBaseuUI();
        // Injection must come before initData, initView and initListener, which all use the
        // injected views.
        x.view().inject(this);
        initData();

        initView();
        initListener();
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mSet = (ActSet.SetVo) bundle.getSerializable(KEY_SET);
        }
    }

    private void initView() {
        // mSet must be non-null here; initData leaves it null when the intent has no extras.
        commentTotal = mSet.getComment_total();
        // Two spaces follow the formatted count; for example, a total of 12 yields the
        // R.string.comments text for 12 plus two trailing spaces.
        mCommentsBtnTxt.setText(getString(R.string.comments, commentTotal) + "  ");

        // Each message passed to this handler is logged and parsed as JsBridgeItem; only its
        // video_path is used, to open the native video player.
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                LogUtil.e(ActSetDetail.this.TAG, data);
                JsBridgeItem jsBridgeItem = GsonUtil.deser(data, JsBridgeItem.class);
                VideoPlayerActivity.openVideo(ActSetDetail.this, jsBridgeItem.getVideo_path());
            }
        });
        // The client is kept in a field as well as installed, so onKeyDown and onPause can call
        // onHideCustomView on the same instance.
        mChromeclient = new MyChromeClient();
        mWebView.setWebChromeClient(mChromeclient);
        mUrl = URL.getUrlWithParams(RequestLink.WEB_SET_DETAIL, URL.getSetDetail(mSet.getId()));
        mWebView.loadUrl(mUrl);
    }

    private void initListener() {
        mBackBtn.setOnClickListener(mOnClickListener);
        mCommentsBtn.setOnClickListener(mOnClickListener);
        mCommentText.setOnClickListener(mOnClickListener);
        mSharedBtn.setOnClickListener(mOnClickListener);
        mDoneBtn.setOnClickListener(mOnClickListener);
        mCloseBtn.setOnClickListener(mOnClickListener);
    }

    private void submitCommnet(String content) {
        // Uses the loading-dialog listener, which carries the R.string.loading text, while the
        // post is in flight.
        VolleyUtils.requestService(RequestLink.API_SUBMIT_SET_COMMENT, URL.submitSetComment(mSet.getId(), content), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String resp) {
                super.onSuccess(resp);
                BaseVo baseVo = GsonUtil.deser(resp, BaseVo.class);
                if (baseVo == null)
                    BaseActivity.doToast("提交评论失败");
                else if (baseVo.getError_code() == 0) {
                    mCommentLy.setVisibility(View.GONE);
                    mCommentEditText.setText("");
                    // The counter goes up locally, for example from 12 to 13, and the label is
                    // redrawn in the same format as in initView.
                    commentTotal++;
                    mCommentsBtnTxt.setText(getString(R.string.comments, commentTotal) + "  ");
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


    private boolean inCustomView() {
        return (mVideoView != null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press is consumed: it leaves full-screen video if one is shown and
        // otherwise goes through onBackPressed. Other keys return false and are not handled here.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                mChromeclient.onHideCustomView();
            } else
                onBackPressed();
            ret = true;
        }
        return ret;
    }

    public class MyChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {
            // Switches to landscape and full-screen only when the screen is in portrait; in
            // landscape the orientation and window flags are left unchanged.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // The web view is hidden so the custom view in mVideoLy fills the area.
            mWebView.setVisibility(View.GONE);
            // If a callback is still pending, the earlier view is dismissed and removed, then the
            // new view replaces it.
            if (myCallBack != null) {
                myCallBack.onCustomViewHidden();
                myCallBack = null;
            }
            if (mVideoView != null) {
                mVideoLy.removeView(mVideoView);
                mVideoView = null;
            }
            mVideoLy.addView(view);
            mVideoView = view;
            // The callback is saved so onHideCustomView can tell the web view that the custom view
            // is gone.
            myCallBack = callback;
            mVideoLy.setVisibility(View.VISIBLE);

        }

        @Override
        public void onHideCustomView() {
            // The callback is notified first, so the web view leaves its full-screen state before
            // the layout is restored.
            if (myCallBack != null) {
                myCallBack.onCustomViewHidden();
                myCallBack = null;
            }
            // Portrait is forced and full-screen cleared on every call, even if onShowCustomView
            // found the screen already in landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The layout is restored only when a view is attached, so a second call after cleanup
            // changes nothing here.
            if (mVideoView != null) {
                mVideoView.setVisibility(View.GONE);
                mVideoLy.removeView(mVideoView);
                mVideoView = null;
                mVideoLy.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        // The web view is resumed before the base class's onResume runs.
        mWebView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        // Leaving the screen while a video is full-screen returns to portrait and shows the web
        // view again, so coming back does not restore full-screen.
        if (inCustomView()) {
            mChromeclient.onHideCustomView();
        }
        super.onPause();
    }

    /**
     * Gson target for bridge messages; the field names match the JSON keys because Gson maps
     * fields by name by default.
     */
    private class JsBridgeItem {
        private String module_type;
        private String type;
        private String event;
        private String video_path;

        public String getModule_type() {
            return module_type;
        }

        public void setModule_type(String module_type) {
            this.module_type = module_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getVideo_path() {
            return video_path;
        }

        public void setVideo_path(String video_path) {
            this.video_path = video_path;
        }
    }
}
