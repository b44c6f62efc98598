/*
 * Shows an activity's detail page in a bridge-enabled WebView and links page messages to native
 * screens. initUI reads the ActivityListVo from the launching intent, builds the detail URL from
 * the server address, base parameters and activity id, loads it and registers a refresh callback
 * that rebuilds the same URL. Bridge messages first go through JsInteractionListener's own
 * dispatch; those it leaves unhandled reach the DisposeData override here, which requires login
 * and opens either the shake screen or the participation page for this page's activity. The title
 * bar adds a share button and a back button that walks the WebView history before closing.
 */
package com.briritra.project.activity;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.WebViewUploadImage2.JsBridgeWebView;
import com.briritra.project.activity.WebViewUploadImage2.JsListener.JsInteractionListener;
import com.briritra.project.activity.WebViewUploadImage2.JsListener.RefreshWeb;
import com.briritra.project.activity.WebViewUploadImage2.UploadImageActivity;
import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.project.entity.ActivityListVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.tencent.smtt.sdk.ValueCallback;
import com.tendcloud.tenddata.TCAgent;

/**
 * 活动详情
 *
 */
public class ActActivityInfo extends UploadImageActivity {
    public static final int FILECHOOSER_RESULTCODE = 1;
    public ValueCallback<Uri[]> mFilePathCallback;
    private String TAG = this.getClass().getName();
    private ActivityListVo listVo;
    private JsBridgeWebView mWebView;
    private String acticityId;
    private String userId="0";
    /**
     * Detail endpoint; base parameters and activity_id are appended at each load.
     */
    private String urlStr = RequestLink.DEFAULT_SERVER + "/webactivity/activityinfo";


    @Override
    protected int getLayoutId() {
        return R.layout.view_only_webview_layout2;
    }

    @Override
    protected void initUI() {
        super.initUI();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Must run before any mWebView access below, since it assigns the field from the layout.
        initWebView();

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // The launching intent must carry an ActivityListVo under the key acticity; the title, id,
        // share text and analytics page name all come from it.
        listVo = (ActivityListVo) getIntent().getSerializableExtra("acticity");
        setTitle(listVo.getTitle());
        acticityId = listVo.getId();
        // userId keeps its default 0 when no user info is stored.
        if(App.getInstance().getUserInfoVo()!=null){
            userId = App.getInstance().getUserInfoVo().getId();
        }
        initWebViewForUploadImage(mWebView);
        // The appended pieces start with &, relying on getUrlWithParams returning a URL that
        // already has a query part.
        String url = URL.getUrlWithParams(urlStr, URL.getBaseParams()) +
                "&activity_id=" + acticityId;
        mWebView.loadUrl(url);
        // Rebuilds the URL on every refresh rather than reusing the first one, so getBaseParams is
        // evaluated again each time.
        setRefreshWeb(new RefreshWeb() {
            @Override
            public void refresh() {
                String url = URL.getUrlWithParams(urlStr, URL.getBaseParams()) +
                        "&activity_id=" + acticityId;
                mWebView.loadUrl(url);
            }
        });
    }
    @Override
    protected void setRefreshWeb(RefreshWeb rWeb) {
        super.setRefreshWeb(rWeb);
    }

    @Override
    protected View onCreateRightButton() {

        // The share link is assembled at click time from the shareinfo endpoint, while the title
        // and description come from listVo.
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = RequestLink.DEFAULT_SERVER + "/webactivity/shareinfo";
                String shareUrl = URL.getUrlWithParams(url, URL.getBaseParams()) +
                        "&activity_id=" + acticityId;
                DataTools.Share(ActActivityInfo.this,listVo.getTitle(),listVo.getDescription(),shareUrl);
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Page start and end are reported with the same title so TCAgent can pair them across
        // onStart and onStop.
        TCAgent.onPageStart(this, listVo.getTitle());
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, listVo.getTitle());
    }

    private void initWebView() {

        mWebView = (JsBridgeWebView) findViewById(R.id.view_only_webview);

        // The anonymous subclass keeps the base dispatch and only supplies DisposeData for the
        // messages it leaves unhandled.
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                // Nothing happens unless checkLoginStatus returns true.
                if (checkLoginStatus()) {
                    // Parses into this class's smaller InteractionVo; the activity id used below
                    // is the page's own acticityId, not one from the payload.
                    ActActivityInfo.InteractionVo interactionVoLogin = GsonUtil.deser(data, ActActivityInfo.InteractionVo.class);
                    if (interactionVoLogin == null) {
                        doToast("获取数据失败");
                        return;
                    }
                    if ("shake".equals(interactionVoLogin.getType())) {//摇一摇
                        transfer(ActShake.class,acticityId,ActShake.ACTIVITY_ID);
                        return;
                    } else {

                        // Any type other than shake leads to participation, e.g. type 2 gives the
                        // participate endpoint with base parameters, this page's activity id and
                        // &type=2.
                        String url = RequestLink.DEFAULT_SERVER+"/webactivity/participate";
                        String webUrl = URL.getUrlWithParams(url, URL.getBaseParams()) +
                                "&activity_id="+acticityId+"&type="+interactionVoLogin.getType();
                        transfer(ActJoinActivity.class,webUrl,ActJoinActivity.WEB_URL);
                   }
                }
            }
        });
    }
    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the hardware back key in onKeyDown: step back in web history first,
                // close only when there is none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean canBack = false;
        // Returns true after navigating back so the default handling does not also finish the
        // activity; other keys, and back with no history, go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            canBack = true;
        } else {
            canBack = super.onKeyDown(keyCode, event);
        }
        return canBack;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.loadUrl("");
        // After this the field is null, so no later callback may reach the view through it.
        mWebView = null;
    }
    /**
     * DisposeData reads only type from this class.
     */
    class InteractionVo{
        private String type;
        private String event;
        private String module_type;
        private String activity_id;

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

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
    }


}
