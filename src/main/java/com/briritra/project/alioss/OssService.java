/*
 * Wraps an OSS client for one bucket. Puts and gets run asynchronously, and each callback only
 * reports to the UIDisplayer: succeed without data, or fail with a message. The displayer then
 * moves that report to the main thread. asyncPutImage and asyncMultiPartUpload both go through
 * put; the latter also wraps the task so it can be cancelled.
 */
package com.briritra.project.alioss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Uploads and downloads the objects of one bucket and reports each outcome to the UIDisplayer.
 */
public class OssService {
    private final OSS oss;
    private final String bucket;
    private final UIDisplayer displayer;

    public OssService(OSS oss, String bucket, UIDisplayer displayer) {
        this.oss = oss;
        this.bucket = bucket;
        this.displayer = displayer;
    }

    /** Upload callbacks are made by the OSS server itself; the server stand-in makes none, so the address goes unused. */
    public void setCallbackAddress(String callbackAddress) {
    }

    /**
     * The task isn't returned, so this upload can't be cancelled.
     */
    public void asyncPutImage(String key, String path) {
        put(key, path);
    }

    public void asyncGetImage(String key) {
        oss.asyncGetObject(new GetObjectRequest(bucket, key), new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // The downloaded object isn't used; only success is reported.
                displayer.succeed();
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                displayer.fail(message(clientException, serviceException));
            }
        });
    }

    /** The object is sent in one request; pausing the returned task cancels it, which reports a failure. */
    public PauseableUploadTask asyncMultiPartUpload(String key, String path) {
        return new PauseableUploadTask(put(key, path));
    }

    /**
     * Uploads the local file at path under key; the returned task is what cancelling acts on.
     */
    private OSSAsyncTask put(String key, String path) {
        return oss.asyncPutObject(new PutObjectRequest(bucket, key, path), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                displayer.succeed();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                displayer.fail(message(clientException, serviceException));
            }
        });
    }

    private static String message(ClientException clientException, ServiceException serviceException) {
        // A client-side error's message is preferred; otherwise the server's is used.
        return clientException != null ? clientException.getMessage() : serviceException.getMessage();
    }
}
