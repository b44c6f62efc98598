/*
 * A variant of the TV detail screen that applies web settings itself, reloads the page on every
 * onStart and answers a "goLogin" bridge event by calling checkLoginStatus. Full-screen video runs
 * through myWebChromeClient, which puts the page's video view in mVideoLy, forces landscape and
 * hides the action bar, then undoes this on exit. mVideoView marks that state for onKeyDown.
 * Teardown goes through destroyWebView, which clears the video frame, blanks and detaches the web
 * view, and destroys it one second later on the UI thread.
 */
package com.briritra.project.activity.TelevisionRadio;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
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
import com.tencent.smtt.sdk.WebSettings;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PhoneTvInfoTest extends ActionBarActivity {

    private String TAG = this.getClass().getName().toString();

    public static String TV_ID = "TV_ID";
    public static final String TV_TITLE = "TV_TITLE";
    public static final String TV_CONTENT = "TV_CONTENT";
    @ViewInject(R.id.Phone_tV_mWebView)
    private JsBridgeWebView mWebView;


    /**
     * Kept so hideCustomView can call onHideCustomView on the same client that showed the video.
     */
    private myWebChromeClient xwebchromeclient;

    @ViewInject(R.id.Phone_tV_mVideoLy)
    private FrameLayout mVideoLy;
    /**
     * Callback of the video currently in full screen; onHideCustomView tells it the view is
     * hidden.
     */
    private IX5WebChromeClient.CustomViewCallback myCallBack;
    /**
     * Non-null while a video view sits in mVideoLy; onShowCustomView refuses a second view while
     * it is set.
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

        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                LogUtil.e(TAG, data);
                InteractionVo mInteractionVo = GsonUtil.deser(data, InteractionVo.class);
                if (mInteractionVo == null) {
                    BaseActivity.doToast("获取数据失败");
                    return;
                }
                // "playVideo" opens the player activity, and "goLogin" only calls checkLoginStatus
                // and ignores its result. Any other event, including null, loads the item named by
                // video_id.
                if ("playVideo".equals(mInteractionVo.getEvent())) {
                    VideoPlayerActivity.openVideo(PhoneTvInfoTest.this, mInteractionVo.getVideo_path());
                } else if ("goLogin".equals(mInteractionVo.getEvent())) {
                    checkLoginStatus();
                } else {
                    loadPage(mInteractionVo.getVideo_id());
                }
            }
        });

        // Zoom controls, overview layout, JavaScript, DOM storage and multiple-window support are
        // set before the chrome client is installed; the page itself is loaded in onStart.
        WebSettings ws = mWebView.getSettings();
        ws.setBuiltInZoomControls(true);
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setSupportMultipleWindows(true);

        xwebchromeclient = new myWebChromeClient();
        mWebView.setWebChromeClient(xwebchromeclient);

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
                // The share link is built from the Intent's id even after the page has loaded
                // another item through the bridge.
                String rl = URL.getUrlWithParams(RequestLink.TELEVISION_SHARE,
                        URL.getVidoeShareUrl(tvId));
                DataTools.Share(PhoneTvInfoTest.this, shareTitle, shareContent, rl);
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
                //销毁Web控件
                destroyWebView();
                PhoneTvInfoTest.this.finish();
            }
        });
        return v;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page is reloaded with the Intent's id each time the activity starts, so an item
        // loaded through the bridge is replaced after returning from the player or another
        // activity.
        loadPage(tvId);
    }

    //是否自定全屏
    public boolean inCustomView() {
        return (mVideoView != null);
    }

    //隐藏自定义全屏布局，恢复原始视图
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        // resumeTimers here pairs with pauseTimers in onPause.
        mWebView.resumeTimers();
        // A landscape request made for full-screen video survives a resume; any other requested
        // orientation is reset to portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    private void destroyWebView() {
        if (mWebView != null) {
            // Removing all views from mVideoLy drops any full-screen video view, but mVideoView
            // and myCallBack keep their values.
            mVideoLy.removeAllViews();

            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.setVisibility(View.GONE);
            // The destroy waits 1000 ms on a one-shot Timer, whose thread is cancelled once it
            // fires, and is posted to the UI thread because WebView methods must run there.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // destroyWebView runs from the back button, onBackPressed and
                            // onDestroy, so several timers may be pending; only the first to fire
                            // destroys the view.
                            if (mWebView != null) {
                                mWebView.destroy();
                                mWebView = null;
                            }
                        }
                    });
                }
            }, 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in full screen only leaves full screen. Otherwise the page is blanked and the
        // activity finished without going through onBackPressed, and every other key returns false
        // without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            }
            mWebView.loadUrl("about:blank");
            finish();
        }
        return false;
    }

    private void loadPage(String id) {
        // For example, id "7" yields "<base URL>&video_id=7&client=android"; a null id becomes the
        // text "null".
        String webUrl = URL.getUrlWithParams(RequestLink.API_TV_INFO, URL.getBaseParams()) + "&video_id="+id+"&client=android";
        mWebView.loadUrl(webUrl);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        destroyWebView();
    }

    public class myWebChromeClient extends WebChromeClient {

        private View xprogressvideo;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // Landscape is requested and the web view hidden before the check below, so both also
            // happen when a second view is refused.
            PhoneTvInfoTest.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mWebView.setVisibility(View.INVISIBLE);
            // Only one full-screen view at a time: a new one is rejected by telling its callback
            // right away that it is hidden.
            if (mVideoView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mVideoLy.addView(view);
            mVideoView = view;
            myCallBack = callback;
            mVideoLy.setVisibility(View.VISIBLE);
            // The action bar stays hidden until onHideCustomView calls setActionbarVisible.
            setActionbarGone();
        }

        /* 视频播放退出全屏会被调用的 */
        @Override
        public void onHideCustomView() {
            // Returns early when no video is shown, so hideCustomView can be called at any time.
            if (mVideoView == null) {
                return;
            }
            PhoneTvInfoTest.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoView.setVisibility(View.GONE);
            mVideoLy.removeView(mVideoView);
            mVideoView = null;
            mVideoLy.setVisibility(View.GONE);
            // myCallBack is set together with mVideoView in onShowCustomView, so it is non-null
            // whenever this point is reached.
            myCallBack.onCustomViewHidden();
            mWebView.setVisibility(View.VISIBLE);
            setActionbarVisible();

        }
    }
}
