/*
 * Shows a TV item's detail page in a JsBridge web view and plays the page's videos either in a
 * separate player activity or full screen inside mVideoLy. initUI reads the id and share text from
 * the Intent, installs MyChromeClient, starts loading and sets a bridge handler. That handler
 * opens VideoPlayerActivity for "playVideo" and otherwise loads the id from the message.
 * MyChromeClient swaps the web view for the video view and back. mVideoView and myCallBack are the
 * shared state marking full-screen mode, and onKeyDown and onPause leave that mode through
 * onHideCustomView.
 */
package com.briritra.project.activity.TelevisionRadio;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.VideoPlayerActivity;
import com.briritra.project.activity.WebViewUploadImage2.JsBridgeWebView;
import com.briritra.project.activity.WebViewUploadImage2.JsListener.JsInteractionListener;
import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PhoneTvInfo extends ActionBarActivity {

    private String TAG = this.getClass().getName().toString();

    public static String TV_ID = "TV_ID";
    public static final String TV_TITLE = "TV_TITLE";
    public static final String TV_CONTENT = "TV_CONTENT";
    @ViewInject(R.id.Phone_tV_mWebView)
    private JsBridgeWebView mWebView;
    /**
     * Kept so onKeyDown and onPause can call onHideCustomView on the same client that showed the
     * video.
     */
    private MyChromeClient mChromeclient;

    private String webUrl;
    @ViewInject(R.id.Phone_tV_mVideoLy)
    private FrameLayout mVideoLy;
    /**
     * Callback from the latest onShowCustomView; it is told the view is hidden before being
     * dropped, both when a video leaves full screen and when another replaces it.
     */
    private IX5WebChromeClient.CustomViewCallback myCallBack;
    /**
     * Non-null exactly while a full-screen video view is attached to mVideoLy.
     */
    private View mVideoView;
    private String tvId;

    private String shareTitle;
    private String shareContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_tv;
    }


    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("详情");
        tvId = getIntent().getStringExtra(TV_ID);
        shareTitle = getIntent().getStringExtra(TV_TITLE);
        shareContent = getIntent().getStringExtra(TV_CONTENT);

        mChromeclient = new MyChromeClient();
        mWebView.setWebChromeClient(mChromeclient);
        // The page starts loading before the bridge handler below is set.
        loadPage(tvId);
        mWebView.setDefaultHandler(new JsInteractionListener(this) {

            @Override
            public void DisposeData(String data, CallBackFunction function) {
                LogUtil.e(TAG, data);
                InteractionVo mInteractionVo = GsonUtil.deser(data, InteractionVo.class);
                if (mInteractionVo == null) {
                    BaseActivity.doToast("获取数据失败");
                    return;
                }
                // Any event other than "playVideo", including null, loads the item named by
                // video_id; a null id becomes the text "null" in the URL.
                if ("playVideo".equals(mInteractionVo.getEvent())) {
                    VideoPlayerActivity.openVideo(PhoneTvInfo.this, mInteractionVo.getVideo_path());
                } else {
                    loadPage(mInteractionVo.getVideo_id());
                }
            }
        });
    }

    /**
     * A parsed bridge message; the handler reads only event, video_path and video_id.
     */
    class InteractionVo {
        private String event;
        private String module_type;
        private String type;
        private String video_id;
        private String video_path;
        private String video_title;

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

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVideo_title() {
            return video_title;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }

        public String getVideo_path() {
            return video_path;
        }

        public void setVideo_path(String video_path) {
            this.video_path = video_path;
        }
    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link always uses the id from the Intent, not an id loaded later
                // through the bridge.
                String rl = URL.getUrlWithParams(RequestLink.TELEVISION_SHARE,
                        URL.getVidoeShareUrl(tvId));
                DataTools.Share(PhoneTvInfo.this, shareTitle, shareContent, rl);
            }
        });
    }

    /**
     * 在展示标题栏中 创建一个左侧按钮显示的View
     */
    @Override
    protected View onCreateLeftButton() {
        View v = createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the web view is destroyed immediately rather than after a delay, and
                // mWebView becomes null; onResume and onPause check for null because of this.
                if (mWebView != null) {
                    mWebView.loadUrl("about:blank");
                    mWebView.stopLoading();
                    mWebView.setWebChromeClient(null);
                    mWebView.setWebViewClient(null);
                    mWebView.destroy();
                    mWebView = null;
                }
                PhoneTvInfo.this.finish();
            }
        });
        return v;
    }

    //是否自定义全屏
    private boolean inCustomView() {
        // Full-screen mode is tracked only through mVideoView, which onShowCustomView sets and
        // onHideCustomView clears.
        return (mVideoView != null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in full-screen mode leaves full screen and consumes the key, and any other key goes
        // to super. A normal back press runs onBackPressed and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && inCustomView()) {
            mChromeclient.onHideCustomView();
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        this.onBackPressed();
        return false;
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        // Pausing also leaves full screen, so on return the page is shown in portrait with the
        // video view removed.
        if (inCustomView()) {
            mChromeclient.onHideCustomView();
        }
        super.onPause();
    }

    private void loadPage(String id) {

        // For example, id "7" yields "<base URL>&video_id=7&client=android"; the URL is kept in
        // webUrl.
        webUrl = URL.getUrlWithParams(RequestLink.API_TV_INFO, URL.getBaseParams()) + "&video_id="+id+"&client=android";
        mWebView.loadUrl(webUrl);
    }


    public class MyChromeClient extends WebChromeClient {


        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {// 视频播放
            // Orientation and the full-screen window flag change only when the screen is currently
            // portrait; in landscape the video is shown without them.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                PhoneTvInfo.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            mWebView.setVisibility(View.GONE);
            // If a callback is already held, it is told the view is hidden and the old view is
            // removed, then the new view replaces it.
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
            myCallBack = callback;
            mVideoLy.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Every step is guarded, so calling this with no video shown still restores the web
            // view, portrait orientation and the window flags.
            if (myCallBack != null) {
                myCallBack.onCustomViewHidden();
                myCallBack = null;
            }
            if (mVideoView != null) {
                mVideoView.setVisibility(View.GONE);
                mVideoLy.removeView(mVideoView);
                mVideoView = null;
            }
            mVideoLy.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            // Portrait is forced on exit even if the activity was in landscape before the video
            // started.
            PhoneTvInfo.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }
}
