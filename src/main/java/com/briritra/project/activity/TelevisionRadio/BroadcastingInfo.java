/*
 * Shows a radio item's detail page in a JsBridge web view and reacts to messages the page sends
 * through the bridge. initUI reads the item id and share text from the launching Intent and
 * installs the message handler. onStart loads the page when loadAgain is set. The handler either
 * opens the audio player, arms a reload after a login check, or loads another item by id. The
 * share button builds its link from the Intent's id, and destroyWebView blanks and detaches the
 * view at once, then destroys it one second later on the UI thread.
 */
package com.briritra.project.activity.TelevisionRadio;

import android.view.View;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.PlayMedia.ActPlayAudio;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BroadcastingInfo extends ActionBarActivity {

    public static final String RADIO_TITLE = "RADIO_TITLE";
    public static final String RADIO_CONTENT = "RADIO_CONTENT";
    /**
     * Intent extra key; the id read under it is used for both the first page URL and the share
     * link.
     */
    public static String RADIO_ID = "RADIO_ID";
    private String TAG = this.getClass().getName().toString();
    @ViewInject(R.id.view_only_webview)
    private JsBridgeWebView mWebView;
    /**
     * Starts true so the first onStart loads the page, and is cleared after each load so returning
     * from the player does not reload. It is set again only when the page sends "goLogin" and
     * checkLoginStatus() returns true.
     */
    private boolean loadAgain = true;
    private String webUrl;
    String  radioId;
    private String shareTitle;

    private String shareContent;
    @Override
    protected int getLayoutId() {
        return R.layout.view_only_webview_layout;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("详情");

        // A missing extra leaves these null; a null radioId is concatenated into the URL as the
        // text "null".
        radioId = getIntent().getStringExtra(RADIO_ID);
        shareTitle = getIntent().getStringExtra(RADIO_TITLE);
        shareContent = getIntent().getStringExtra(RADIO_CONTENT);

        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                LogUtil.e(TAG, data);
                // Every bridge message is logged first; a null parse result shows a toast and the
                // message is dropped.
                InteractionVo mInteractionVo = GsonUtil.deser(data, InteractionVo.class);
                if (mInteractionVo == null) {
                    BaseActivity.doToast("获取数据失败");
                    return;
                }
                // "playAudio" and "goLogin" are matched exactly; any other event, including a null
                // one, loads the item named by radio_id.
                if ("playAudio".equals(mInteractionVo.getEvent())) {
                    transfer(ActPlayAudio.class, mInteractionVo.getRadio_path(), ActPlayAudio.AUDIO_URL);
                } else if ("goLogin".equals(mInteractionVo.getEvent())) {
                    if (checkLoginStatus()) {
                        // The reload is deferred: the next onStart calls LoadPage with the
                        // Intent's radioId, not an id from this message.
                        loadAgain = true;
                    }
                } else {
                    LoadPage(mInteractionVo.getRadio_id());
                }
            }
        });
    }

    @Override
    protected View onCreateLeftButton() {
        View v = createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The web view is detached before finish(); onDestroy calls destroyWebView again,
                // and the null checks let that second call pass.
                destroyWebView();
                finish();
            }
        });
        return v;
    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link uses radioId from the Intent even if the page has since loaded
                // another item through LoadPage.
                String rl = URL.getUrlWithParams(RequestLink.RADIO_SHARE,
                        URL.getRadioShareUrl(radioId));
                DataTools.Share(BroadcastingInfo.this, shareTitle, shareContent, rl);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (loadAgain) {
            LoadPage(radioId);
            loadAgain = false;
        }
    }

    private void LoadPage(String audioId) {
        // The base API URL with shared parameters, then the id appended as a query parameter; for
        // example, id "42" gives "<base URL>&radio_id=42". The result is kept in webUrl.
        webUrl = URL.getUrlWithParams(RequestLink.API_RADIO_INFO,URL.getBaseParams())+"&radio_id="+audioId;
        mWebView.loadUrl(webUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        destroyWebView();
    }

    private void destroyWebView() {
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.setVisibility(View.GONE);
            // Destruction waits 1000 ms on a one-shot Timer, whose thread is cancelled once it
            // fires. The destroy call is posted with runOnUiThread because WebView methods must
            // run on the UI thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // destroyWebView can run more than once before this fires (back
                            // button, then onDestroy), so several timers may be pending; this
                            // check lets only the first destroy the view.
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

    /**
     * A parsed bridge message; the handler reads only event, radio_path and radio_id.
     */
    class InteractionVo {
        private String event;
        private String module_type;
        private String type;
        private String radio_path;
        private String radio_id;
        private String radio_title;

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

        public String getRadio_path() {
            return radio_path;
        }

        public void setRadio_path(String radio_path) {
            this.radio_path = radio_path;
        }

        public String getRadio_id() {
            return radio_id;
        }

        public void setRadio_id(String radio_id) {
            this.radio_id = radio_id;
        }

        public String getRadio_title() {
            return radio_title;
        }

        public void setRadio_title(String radio_title) {
            this.radio_title = radio_title;
        }
    }
}
