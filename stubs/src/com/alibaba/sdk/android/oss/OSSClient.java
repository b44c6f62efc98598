// Stand-in for the Aliyun OSS client: an object is an HTTP PUT of the file's bytes to <endpoint>/<objectKey>, read back
// by a GET of the same URL; no signing, the bucket is not part of the URL. Each call runs on its own thread and
// reports to its callback there.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OSSClient implements OSS {
    private final String endpoint;
    private final ClientConfiguration conf;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.conf = conf;
    }

    @Override
    public OSSAsyncTask asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        final OSSAsyncTask task = new OSSAsyncTask();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    send(task, "PUT", request.getObjectKey(), new File(request.getUploadFilePath()));
                    // The result is empty here, while the real SDK's upload result carries the
                    // server's ETag and request id.
                    callback.onSuccess(request, new PutObjectResult());
                } catch (ClientException e) {
                    callback.onFailure(request, e, null);
                } catch (ServiceException e) {
                    callback.onFailure(request, null, e);
                }
            }
        }).start();
        return task;
    }

    @Override
    public OSSAsyncTask asyncGetObject(final GetObjectRequest request, final OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        final OSSAsyncTask task = new OSSAsyncTask();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    send(task, "GET", request.getObjectKey(), null);
                    callback.onSuccess(request, new GetObjectResult());
                } catch (ClientException e) {
                    callback.onFailure(request, e, null);
                } catch (ServiceException e) {
                    callback.onFailure(request, null, e);
                }
            }
        }).start();
        return task;
    }

    /** Sends file (if any) as the body, then reads the whole answer; stops with "canceled" once the task is canceled. */
    private void send(OSSAsyncTask task, String method, String objectKey, File file) throws ClientException, ServiceException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(endpoint + "/" + objectKey).openConnection();
            connection.setConnectTimeout(conf.getConnectionTimeout());
            connection.setReadTimeout(conf.getSocketTimeout());
            connection.setRequestMethod(method);
            if (file != null) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(file.length());
                copy(task, new FileInputStream(file), connection.getOutputStream());
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new ServiceException(code, connection.getResponseMessage());
            }
            // The answer's body is read to the end and thrown away; the real client instead gives
            // the object's content to the caller as a stream inside GetObjectResult.
            copy(task, connection.getInputStream(), new ByteArrayOutputStream());
        } catch (IOException e) {
            throw new ClientException(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static void copy(OSSAsyncTask task, InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (task.isCanceled()) throw new IOException("canceled");
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
