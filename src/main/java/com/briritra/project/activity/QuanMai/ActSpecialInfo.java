/*
 * Activity detail page shown in a JS-bridge web view, which hands off to the sign-up screen. The
 * page URL is built from the base parameters, the store type and the id of the StoreProjectVo in
 * the intent; without that object nothing is loaded. Messages from the page are parsed into
 * InteractionVo and turned into a sign-up URL, which is opened in ActSpecialApply along with this
 * screen's store type.
 */
package com.briritra.project.activity.QuanMai;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.StoreProjectVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:活动详情界面
 */
public class ActSpecialInfo extends ActionBarActivity {
    public static String SPECIAL_INFO = "SPECIAL_INFO";

    @ViewInject(R.id.view_only_webview)
    private JsBridgeWebView mWebView;

    private StoreProjectVo projectVo;
    private String storeType;//商家类型
    @Override
    protected int getLayoutId() {
        return R.layout.view_only_webview_layout;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);

        // May be null when the intent carries no project, in which case the page load below is
        // skipped.
        projectVo = (StoreProjectVo) getIntent().getSerializableExtra(SPECIAL_INFO);
        storeType =  getIntent().getStringExtra(QuanMaiWangHome.STORETYPE);

        setTitle("活动详情");
        if ("qmyx".equals(storeType)) {
            setActionbarColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
            setSystemBarColor(R.color.quan_mai_action_bar_bg);
        } else if ("thgo".equals(storeType)) {
            setActionbarColor(getResources().getColor(R.color.action_bar_background));
            setSystemBarColor(R.color.action_bar_background);
        } else {
            setActionbarColor(getResources().getColor(R.color.wlty_bar_background));
            setSystemBarColor(R.color.wlty_bar_background);
        }
        if (projectVo != null) {
            // Parameters are appended to the base URL, for example type "qmyx" and project 12 add
            // "&type=qmyx&project_id=12". A missing store type is appended as the text null.
            String webUrl = URL.getUrlWithParams(RequestLink.API_STORE_PROJECT_INFO, URL.getBaseParams())
                    + "&type="+storeType
                    + "&project_id=" + projectVo.getId();
            mWebView.loadUrl(webUrl);
        }

        // Each message reaching the default handler is parsed as JSON; an unparseable message only
        // shows a toast.
        mWebView.setDefaultHandler(new JsInteractionListener(ActSpecialInfo.this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                InteractionVo interactionVo = GsonUtil.deser(data, InteractionVo.class);
                if (interactionVo == null) {
                    doToast("获取数据失败");
                } else {
                    // Type and project id come from the page's message, not from storeType or
                    // projectVo. The store type passed on to the sign-up screen is still this
                    // screen's own.
                    String webUrl = URL.getUrlWithParams(RequestLink.API_STORE_PROJECT_APPLY, URL.getBaseParams())
                            + "&type="+interactionVo.getType()
                            + "&project_id=" + interactionVo.getProject_id();
                    transfer(ActSpecialApply.class, webUrl, ActSpecialApply.WEB_URL,storeType,QuanMaiWangHome.STORETYPE);
                }

            }
        });

    }

    /**
     * Gson target for bridge messages; this class only reads type and project_id.
     */
    class InteractionVo {
        //商家类型
        private String type;
        private String project_id;
        private String module_type;
        private String event;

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

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }
    }
}
