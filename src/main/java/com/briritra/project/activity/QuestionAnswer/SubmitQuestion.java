/*
 * Shows the server's question form for the category in PAGE_CLASSIFICATION inside a
 * JsBridgeWebView and treats the page's next bridge message as a finished submission. The screen
 * then shows a confirmation toast and closes.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.webkit.WebChromeClient;

import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The older ask screen: the server's question form for one category (PAGE_CLASSIFICATION). The
 * page's message after sending closes the screen, and QuestionAnswer reloads on return.
 */
public class SubmitQuestion extends ActionBarActivity {

    @ViewInject(R.id.SubmitQuestion_mWebView)
    private JsBridgeWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_question;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("我要提问");
        // May be null when the extra is absent; it is handed to URL.askPage unchecked.
        String classification = getIntent().getStringExtra("PAGE_CLASSIFICATION");
        // A plain WebChromeClient gives the page the default dialog and progress handling.
        mWebView.setWebChromeClient(new WebChromeClient());
        // Any message from the page counts as a successful submit, whatever its data, and the
        // callback function is never called back.
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                UIUtil.doToast("提交成功，请等待答复");
                finish();
            }
        });
        // Set up the handler first so that a message sent during loading is not missed.
        mWebView.loadUrl(URL.getUrlWithParams(RequestLink.API_ASK, URL.askPage(classification)));
    }
}
