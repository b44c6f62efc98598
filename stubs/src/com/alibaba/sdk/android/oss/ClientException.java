// Stand-in for the Aliyun OSS client-side error: the request did not reach the server or was canceled.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause);
    }
}
