package com.briritra.project.activity.WebViewUploadImage2.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Catches the page's yy:// bridge URLs for the BridgeWebView and gives each loaded page the bridge script.
 */
public class BridgeWebViewClient extends WebViewClient {
	private static final String YY_RETURN_DATA = "yy://return/";
	private static final String YY_OVERRIDE_SCHEMA = "yy://";

	private final BridgeWebView webView;

	public BridgeWebViewClient(BridgeWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(YY_RETURN_DATA)) { // yy://return/_fetchQueue/<messages>
			webView.handlerReturnData(url.substring(url.indexOf('/', YY_RETURN_DATA.length()) + 1));
			return true;
		}
		if (url.startsWith(YY_OVERRIDE_SCHEMA)) { // yy://__QUEUE_MESSAGE__/
			webView.flushMessageQueue();
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		webView.onPageLoaded();
	}
}
