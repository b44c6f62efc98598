/*
 * Send contract: a data string, optionally with a callback for the response.
 */
package com.briritra.project.activity.WebViewUploadImage2.jsbridge;

public interface WebViewJavascriptBridge {
	
	public void send(String data);
	public void send(String data, CallBackFunction responseCallback);
}
