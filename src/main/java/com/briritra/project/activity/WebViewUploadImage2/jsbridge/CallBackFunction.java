/*
 * Single-method callback that receives a result string through onCallBack.
 */
package com.briritra.project.activity.WebViewUploadImage2.jsbridge;

public interface CallBackFunction {
	public void onCallBack(String data);
}
