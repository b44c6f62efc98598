/*
 * Hosts a web page in a bridged WebView with upload support, a location-permission prompt, an
 * optional share button and TalkingData page tracking. Callers start it through openUrl, which
 * packs title, URL and share URL into the intent; initUI reads them, and onStart works out the
 * final URL, installs the JavaScript handler and loads the page. Messages from the page either
 * open a native screen or open another instance of this browser through openUrl.
 */
package com.briritra.project.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.WebViewUploadImage2.UploadImageActivity;
import com.briritra.project.activity.quanzhouFood.ActEpicureJoin;
import com.briritra.project.activity.quanzhouFood.ReViewForWeb;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.StringUtils;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;
import com.tendcloud.tenddata.TCAgent;

/**
 * App 内部 浏览器
 */
public class ActInnerBrowser extends UploadImageActivity {
    public static final String KEY_SHARE_URL = "KEY_SHARE_URL";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_URL = "KEY_URL";
    /**
     * mUrl is re-read from the intent on every onStart, and onStart may replace it for known
     * titles; mTitle feeds the action bar, the URL switch, the share text and analytics.
     */
    protected String mUrl, mTitle;
    private JsBridgeWebView mWebView;
    /**
     * Null unless the caller passed a share URL; onCreateRightButton adds the share button only
     * when it is non-null.
     */
    private String mShareUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_inner_browser;
    }

    @Override
    protected void initUI() {
        super.initUI();

        mWebView = (JsBridgeWebView) findViewById(R.id.InnerBrowser_mWebView);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mShareUrl = getIntent().getStringExtra(KEY_SHARE_URL);
        setTitle(mTitle);
        // mShareUrl must be set before initActionBarButton runs further down, because the right
        // button is built from it.
        mUrl = getIntent().getStringExtra(KEY_URL);
        initWebViewForUploadImage(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // The page's prompt is answered only by the dialog buttons; the dialog cannot be
                // cancelled, so one of the two callbacks always runs.
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                final String geoOrigin = origin;
                final GeolocationPermissions.Callback geoCallback = callback;
                new AlertDialog.Builder(ActInnerBrowser.this)
                        .setMessage("是否允许 " + geoOrigin + " 获取您的位置？")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //同意 地理位置访问
                                geoCallback.invoke(geoOrigin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The third argument false means the choice is not retained, so
                                // the page can ask again on a later request.
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        })
                        .show();
            }
        });
        initActionBarButton();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset from the intent each time, so a URL override from an earlier onStart does not
        // build up.
        mUrl = getIntent().getStringExtra(KEY_URL);


        // Switching on a null String throws NullPointerException, so a missing title is mapped to
        // the empty string and falls to default, keeping the intent URL.
        switch (mTitle == null ? "" : mTitle) {
            case "童颜童语":
                // Each known title replaces the intent URL with a server link plus the base
                // parameters and a type query; for example the first case appends "&type=children"
                // after those parameters.
                mUrl = URL.getUrlWithParams(RequestLink.TONGYAHTONGYU,URL.getBaseParams())+ "&type=children";
                break;
            case "我是美食家":
                mUrl = URL.getUrlWithParams(RequestLink.QUANZHOU_MEISHI,URL.getBaseParams())+ "&type=epicure";
                break;
            case "一日三餐":
                mUrl = URL.getUrlWithParams(RequestLink.YIRISANCAN,URL.getBaseParams())+ "&type=meals";
                break;
            default:

                break;
        }
        // Installed again on every onStart, replacing the previous handler before the page is
        // reloaded.
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                LogUtil.i(ActInnerBrowser.this.TAG, "data from js >>> " + data);
                //如果接收到 js 端 发过来的 字符串 ，按事件类型 跳转 或 打开 一个 webView
                if (StringUtils.isNotEmpty(data)) {
                    JsBridgeItem item = GsonUtil.deser(data, JsBridgeItem.class);
                    String jumpUrl = item.getJump_url();
                    String title = item.getTitle();
                    String shareUrl = item.getShare_url();

                    if ("participate".equals(item.getEvent())) {
                        String type = item.getType();
                        // The participate event opens the join screen with this browser's title
                        // and the page-supplied type, not the page's title.
                        transfer(ActEpicureJoin.class, mTitle, "title",type,"type");
                    } else if ("more_li".equals(item.getEvent())) {
                        String type = item.getType();
                        transfer(ReViewForWeb.class, type, "type");
                    } else {
                        // Any other event, including a missing one, opens a new browser on top
                        // with the page-supplied title, URL and share URL.
                        openUrl(ActInnerBrowser.this, title, jumpUrl, shareUrl);
                    }
                }
            }
        });
        // Because loading happens in onStart, returning to this screen from another activity
        // reloads the page.
        mWebView.loadUrl(mUrl);

        // Paired with onPageEnd in onStop under the same title, so each visible period is counted
        // as one page view.
        TCAgent.onPageStart(this, mTitle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, mTitle);
    }

    public static void openUrl(Activity context, String title, String mUrl) {
        // Passes a null share URL, so the opened browser shows no share button.
        openUrl(context, title, mUrl, null);
    }

    public static void openUrl(Activity context, String title, String mUrl, String shareUrl) {
        Intent intent = new Intent(context, ActInnerBrowser.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, mUrl);
        intent.putExtra(KEY_SHARE_URL, shareUrl);

        context.startActivity(intent);
    }

    @Override
    protected View onCreateRightButton() {
        if (mShareUrl != null) {
            return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the title as both share title and share text.
                    DataTools.Share(ActInnerBrowser.this, mTitle, mTitle, mShareUrl);
                }
            });
        }
        return super.onCreateRightButton();
    }

    /**
     * Gson fills these fields from the JSON keys that match the field names, so renaming a field
     * breaks parsing of the page's messages.
     */
    private class JsBridgeItem {
        private String jump_url;
        private String title;
        private String share_url;
        private String event;
        private String weekshowinfo_id;

        private String module_type;
        private String type;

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

        public void setEvent(String touch) {
            this.event = touch;
        }

        public String getWeekshowinfo_id() {
            return weekshowinfo_id;
        }

        public void setWeekshowinfo_id(String weekshowinfo_id) {
            this.weekshowinfo_id = weekshowinfo_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }

    public ValueCallback<Uri[]> mFilePathCallback;
    public static final int FILECHOOSER_RESULTCODE = 1;
}
