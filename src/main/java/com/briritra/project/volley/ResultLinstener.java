/*
 * Callback for a text request: the response string on success, or which failure happened.
 */
package com.briritra.project.volley;

public interface ResultLinstener {
	void onSuccess(String msg);
	void onError();
	void onIOError();
	void onTimeOutError();
	void onSetTag(String tag);
	void onServerError();
	void onNoConnectionError();
}
