// Stand-in for the Aliyun OSS upload result: carries nothing the app reads.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
