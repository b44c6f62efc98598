package com.briritra.project.volley;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * Requests to the app's server: POST with form parameters, or GET of a whole URL. The answer, or
 * the kind of failure, reaches the listener on the main thread.
 */
public class VolleyUtils {

    public static void requestService(String url, Map<String, String> params, ResultLinstener listener) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().post(requestParams, callback(listener));
    }

    public static void requestGetService(String url, ResultLinstener listener) {
        x.http().get(new RequestParams(ascii(url)), callback(listener));
    }

    /** Typed words (search keywords) go out percent-encoded as UTF-8, as Android's HTTP stack sends them. */
    private static String ascii(String url) {
        try {
            return new URI(url).toASCIIString();
        } catch (URISyntaxException e) {
            return url;
        }
    }

    private static Callback.CommonCallback<String> callback(final ResultLinstener listener) {
        return new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isOnCallback) {
                    // the listener itself failed: that is not a network error
                    throw ex instanceof RuntimeException ? (RuntimeException) ex : new RuntimeException(ex);
                } else if (ex instanceof SocketTimeoutException) {
                    listener.onTimeOutError();
                } else if (ex instanceof HttpException) {
                    listener.onServerError();
                } else if (ex instanceof ConnectException || ex instanceof UnknownHostException) {
                    listener.onNoConnectionError();
                } else {
                    listener.onIOError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        };
    }
}
