// Stand-in for the Aliyun OSS server-side error: the server answered with a non-2xx status.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    public ServiceException(int statusCode, String message) {
        super(statusCode + " " + message);
    }
}
