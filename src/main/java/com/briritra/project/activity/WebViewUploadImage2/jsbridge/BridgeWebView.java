package com.briritra.project.activity.WebViewUploadImage2.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView that trades messages with the page over the yy:// scheme: the page queues its messages and
 * loads yy://__QUEUE_MESSAGE__/, the native side asks for the queue and gets it back as
 * yy://return/_fetchQueue/[messages]. Every page message goes to the default handler.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
	// Page side of the bridge (window.WebViewJavascriptBridge: init, send, callHandler, registerHandler),
	// put into every page when it has loaded; the page hears "WebViewJavascriptBridgeReady".
	private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
			+ "var q=[],hs={},cbs={},n=0,dh,f=document.createElement('iframe');"
			+ "f.style.display='none';document.documentElement.appendChild(f);"
			+ "function post(m,cb){if(cb){m.callbackId='cb_'+(++n);cbs[m.callbackId]=cb;}q.push(m);f.src='yy://__QUEUE_MESSAGE__/';}"
			+ "window.WebViewJavascriptBridge={init:function(h){dh=h;},"
			+ "send:function(d,cb){post({data:d},cb);},"
			+ "callHandler:function(name,d,cb){post({handlerName:name,data:d},cb);},"
			+ "registerHandler:function(name,h){hs[name]=h;},"
			+ "_fetchQueue:function(){var s=JSON.stringify(q);q=[];f.src='yy://return/_fetchQueue/'+encodeURIComponent(s);},"
			+ "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
			+ "if(m.responseId){var cb=cbs[m.responseId];delete cbs[m.responseId];if(cb)cb(m.responseData);return;}"
			+ "var h=m.handlerName?hs[m.handlerName]:dh;"
			+ "if(h)h(m.data,function(d){if(m.callbackId)post({responseId:m.callbackId,responseData:d});});}};"
			+ "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
			+ "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

	private BridgeHandler defaultHandler;
	private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
	private List<JSONObject> startupMessages = new ArrayList<>(); // held until the first page has loaded
	private long uniqueId;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new BridgeWebViewClient(this));
	}

	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	@Override
	public void send(String data) {
		send(data, null);
	}

	/** To the page's default handler (the one it gave to WebViewJavascriptBridge.init). */
	@Override
	public void send(String data, CallBackFunction responseCallback) {
		callHandler(null, data, responseCallback);
	}

	/** To the page handler registered under handlerName. */
	public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
		String callbackId = null;
		if (responseCallback != null) {
			callbackId = "JAVA_CB_" + (++uniqueId);
			responseCallbacks.put(callbackId, responseCallback);
		}
		queueMessage(message("handlerName", handlerName, "data", data, "callbackId", callbackId));
	}

	private static JSONObject message(String... keysAndValues) {
		JSONObject m = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				m.put(keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException ignored) {
			// only for a null key
		}
		return m;
	}

	private void queueMessage(JSONObject m) {
		if (startupMessages != null) {
			startupMessages.add(m);
		} else {
			evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(m.toString()) + ");", null);
		}
	}

	/** A page has loaded: give it the bridge script, then the messages sent before. */
	void onPageLoaded() {
		evaluateJavascript(BRIDGE_JS, null);
		if (startupMessages != null) {
			List<JSONObject> messages = startupMessages;
			startupMessages = null;
			for (JSONObject m : messages) {
				queueMessage(m);
			}
		}
	}

	/** The page has queued messages: ask for them, they come back through yy://return/_fetchQueue/. */
	void flushMessageQueue() {
		evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", null);
	}

	/** The page's queue, URL-encoded JSON: answers to our messages and messages for the handler. */
	void handlerReturnData(String encodedMessages) {
		try {
			JSONArray messages = new JSONArray(Uri.decode(encodedMessages));
			for (int i = 0; i < messages.length(); i++) {
				JSONObject m = messages.getJSONObject(i);
				String responseId = m.optString("responseId");
				if (!responseId.isEmpty()) {
					CallBackFunction callback = responseCallbacks.remove(responseId);
					if (callback != null) {
						callback.onCallBack(m.optString("responseData"));
					}
					continue;
				}
				final String callbackId = m.optString("callbackId");
				if (defaultHandler != null) {
					defaultHandler.handler(m.optString("data"), new CallBackFunction() {
						@Override
						public void onCallBack(String data) {
							if (!callbackId.isEmpty()) {
								queueMessage(message("responseId", callbackId, "responseData", data));
							}
						}
					});
				}
			}
		} catch (JSONException e) {
			Log.e("BridgeWebView", "bad message queue from the page", e);
		}
	}
}
