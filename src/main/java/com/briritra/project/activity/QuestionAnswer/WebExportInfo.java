/*
 * Shows an expert's page in a JS-bridge web view and lets the page open the ask screen for that
 * expert. initUI reads an ExpertVo from the intent, uses its name as the title and its id to build
 * the page URL, registers the bridge handler and then loads the URL. Messages from the page are
 * parsed into JsBridgeItem, and only the jumpQaaskExpert event leads anywhere. The same ExpertVo
 * also feeds the share link and the page tracking in onStart and onStop.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.view.View;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.ExpertVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WebExportInfo extends ActionBarActivity {
    /**
     * This is the intent key for the ExpertVo. initUI, the share button, onStart and onStop all
     * dereference that object without a null check.
     */
    public static final String WEB_EX_INFO = "WEB_EX_INFO";

    @ViewInject(R.id.ParentingBookInfo_mWebView)
    private JsBridgeWebView mWebView;

    private ExpertVo mExpertVo;
    private JsBridgeItem jsBridgeItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_parenting_book_info;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        mExpertVo = (ExpertVo) getIntent().getSerializableExtra(WEB_EX_INFO);
        setTitle(mExpertVo.getExpert_name());
        String url = URL.getUrlWithParams(RequestLink.API_EXPORT_INFO, URL.getExport(mExpertVo.getId()));
        LogUtil.e(TAG, url);
        // The default handler is set before loadUrl, so it is already in place when the page
        // loads.
        initView();
        mWebView.loadUrl(url);

    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share link comes from API_EXPORT_INFO_SHARE with the same expert id, and the
                // expert name serves as both title and text.
                String url = URL.getUrlWithParams(RequestLink.API_EXPORT_INFO_SHARE, URL.getExport(mExpertVo.getId()));
                DataTools.Share(WebExportInfo.this, mExpertVo.getExpert_name(), mExpertVo.getExpert_name(), url);
            }
        });
    }

    private void initView() {
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                LogUtil.e(TAG, data);
                // data is the JSON sent by the page, and the last parsed message is kept in
                // jsBridgeItem. Data that can't be parsed yields null and is ignored, as is any
                // event other than jumpQaaskExpert. The passed CallBackFunction is never invoked.
                jsBridgeItem = GsonUtil.deser(data, JsBridgeItem.class);
                if (jsBridgeItem != null) {
                    String event = jsBridgeItem.getEvent();
                    if ("jumpQaaskExpert".equals(event)) {
                        // Opens ActAsk with expert_id under "EXPERT_ID" and classexpert_id under
                        // "CLASSEXPERT_ID", both taken from the page's message.
                        transfer(ActAsk.class, jsBridgeItem.getExpert_id(), "EXPERT_ID", jsBridgeItem.getClassexpert_id(), "CLASSEXPERT_ID");
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, mExpertVo.getExpert_name());
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, mExpertVo.getExpert_name());
    }

    /**
     * Gson target for bridge messages. Fields are matched to JSON keys by name, so renaming one
     * silently drops that value. module_type and type are parsed but not read in this file.
     */
    private class JsBridgeItem {
        private String classexpert_id;
        private String module_type;
        private String type;
        private String event;
        private String expert_id;


        public String getClassexpert_id() {
            return classexpert_id;
        }

        public void setClassexpert_id(String classexpert_id) {
            this.classexpert_id = classexpert_id;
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

        public String getExpert_id() {
            return expert_id;
        }

        public void setExpert_id(String expert_id) {
            this.expert_id = expert_id;
        }

    }

}
