/*
 * Wraps an InputStream so that each byte read through read() raises a running count and reports
 * progress to an OSS progress callback about once per 1% of the declared total, plus once more on
 * the final byte.
 */
package com.briritra.project.alioss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {
    private long currentSize=0;
    private long step=1;
    private InputStream stream;
    private OSSProgressCallback progressCallback;
    private long totalSize;

    public ProgressInputStream(InputStream stream, OSSProgressCallback progressCallback, long totalSize) {
        this.stream=stream;
        this.progressCallback=progressCallback;
        this.totalSize=totalSize;
        // 大约每 1% 回调一次进度
        if (totalSize>100) {
            // Integer division sets the interval, so a total of 1000 gives a step of 10; totals of
            // 100 or less keep a step of 1, which reports every byte.
            step = totalSize / 100;
        }
    }

    @Override
    public int read() throws IOException {
        int res =stream.read();
        if (res == -1) {
            return res;
        }
        currentSize+=1;
        // The equality check catches a final byte that falls between steps: with a total of 1055
        // the step is 10, the last multiple is 1050, and the report at 1055 fires only because of
        // this check.
        if( (currentSize%step==0)
                || currentSize==totalSize) {
            progressCallback.onProgress(null, currentSize, totalSize);
        }
        return res;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
