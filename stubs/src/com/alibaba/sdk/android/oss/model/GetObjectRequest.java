// Stand-in for the Aliyun OSS download request.
package com.alibaba.sdk.android.oss.model;

public class GetObjectRequest {
    private final String objectKey;

    /** The bucket is not part of the stand-in's URLs. */
    public GetObjectRequest(String bucketName, String objectKey) {
        this.objectKey = objectKey;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
