/*
 * Shows a web form for writing a question to an expert, and closes itself when the page reports
 * back through the JavaScript bridge. initUI reads the expert id and classification from the
 * launching Intent and builds the page URL from them. It then installs a default bridge handler
 * before loading that URL. The handler parses each message as an InteractionVo: a "jumpQaexpert"
 * event toasts success and finishes, any other event opens QuestionAnswer and finishes, and a null
 * parse result only toasts an error and leaves the screen open.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.webkit.WebChromeClient;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AskQuestion extends ActionBarActivity {

    /**
     * These are the Intent extra keys. ExpertInfo launches this screen with its own constants,
     * which hold the same strings, so the values it sends are found here.
     */
    public static final String PAGE_ID = "PAGE_ID";
    public static final String PAGE_CLASSIFICATION = "PAGE_CLASSIFICATION";

    private String mExpertId;
    private String mClassification;
    private String mUrl;
    @ViewInject(R.id.AskQuestion_mWebView)
    private JsBridgeWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_question;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The injection is what sets mWebView, so initWebView must run after it or the field is
        // still null.
        x.view().inject(this);
        setTitle("填写问题");
        mExpertId = getIntent().getStringExtra(PAGE_ID);
        mClassification = getIntent().getStringExtra(PAGE_CLASSIFICATION);
        // Both values go into the query unchanged. A missing extra arrives from getStringExtra as
        // null and is passed on as null.
        mUrl = URL.getUrlWithParams(RequestLink.API_ASK_EXPERT, URL.askExpert(mClassification,mExpertId));
        initWebView();
    }

    private void initWebView() {
        mWebView.setWebChromeClient(new WebChromeClient());
        // The handler is installed before loadUrl, so messages the page sends while or after
        // loading already reach it.
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {

                InteractionVo interactionVo = GsonUtil.deser(data,InteractionVo.class);

                if(interactionVo == null){
                    BaseActivity.doToast("获取数据失败");
                }else {
                    // The comparison is written constant-first, so a message whose event is null
                    // falls through to the QuestionAnswer branch instead of throwing.
                    if("jumpQaexpert".equals(interactionVo.getEvent())){
                        BaseActivity.doToast("提交成功，请等待答复");
                        AskQuestion.this.finish();
                    }else {
                        AskQuestion.this.transfer(QuestionAnswer.class);
                        AskQuestion.this.finish();
                    }
                }
            }
        });
        mWebView.loadUrl(mUrl);
    }

    /**
     * Holds the message the page posts through the bridge. Only event decides which branch the
     * handler takes.
     */
    class InteractionVo{
        private String module_type;
        private String type;
        private String event;
        private String classification_id;
        private String expert_id;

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

        public String getClassification_id() {
            return classification_id;
        }

        public void setClassification_id(String classification_id) {
            this.classification_id = classification_id;
        }

        public String getExpert_id() {
            return expert_id;
        }

        public void setExpert_id(String expert_id) {
            this.expert_id = expert_id;
        }
    }
}
