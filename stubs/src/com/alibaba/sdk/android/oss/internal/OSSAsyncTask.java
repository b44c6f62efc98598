// Stand-in for the Aliyun OSS handle of a running request.
package com.alibaba.sdk.android.oss.internal;

public class OSSAsyncTask {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
