package com.briritra.project.alioss;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

/**
 * A running upload that the user can stop.
 */
public class PauseableUploadTask {
    private final OSSAsyncTask task;

    PauseableUploadTask(OSSAsyncTask task) {
        this.task = task;
    }

    public void pause() {
        task.cancel();
    }
}
