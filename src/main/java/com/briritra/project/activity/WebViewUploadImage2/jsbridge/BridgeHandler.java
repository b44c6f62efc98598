/*
 * Contract for code taking a data string plus a CallBackFunction.
 */
package com.briritra.project.activity.WebViewUploadImage2.jsbridge;

public interface BridgeHandler {

	void handler(String data, CallBackFunction function);

}
