/*
 * Hands OSS results, which may arrive on another thread, to one success listener and one failure
 * listener by posting to a Handler on the main looper. Listeners may be set at any time. The check
 * happens when the posted runnable runs, not when the result arrives.
 */
package com.briritra.project.alioss;

import android.content.Context;
import android.os.Handler;

/**
 * Hands OSS results to the screen's listeners on the main thread.
 */
public class UIDisplayer {
    private final Handler handler;
    private OnSucceedResultListener succeedResultListener;
    private OnFailResultListener failResultListener;

    public UIDisplayer(Context context) {
        // Bound to the main looper, so posted runnables run on the UI thread whatever thread calls
        // succeed or fail.
        handler = new Handler(context.getMainLooper());
    }

    public void setSucceedResultListener(OnSucceedResultListener listener) {
        succeedResultListener = listener;
    }

    public void setFailResultListener(OnFailResultListener listener) {
        failResultListener = listener;
    }

    /**
     * Package-private; only OssService reports results.
     */
    void succeed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If no listener is set when this runs, the result is dropped.
                if (succeedResultListener != null) succeedResultListener.result();
            }
        });
    }

    void fail(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (failResultListener != null) failResultListener.result(message);
            }
        });
    }

    public interface OnSucceedResultListener {
        void result();
    }

    public interface OnFailResultListener {
        void result(String message);
    }
}
