/*
 * Base xUtils progress callback whose methods are empty except onError, which logs the exception;
 * subclasses override only the callbacks they need.
 */
package com.briritra.project.service;

import com.briritra.project.util.LogUtil;

import org.xutils.common.Callback;

/** An xUtils progress callback that does nothing by default: subclasses override what they need. */
public class MyXutilsCallBack<T> implements Callback.ProgressCallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // String.valueOf gives "null" for a null throwable; a subclass that overrides onError
        // without calling super skips this log.
        LogUtil.e("MyXutilsCallBack", String.valueOf(ex));
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }
}
