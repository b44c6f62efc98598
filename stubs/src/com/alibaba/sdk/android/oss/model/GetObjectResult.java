// Stand-in for the Aliyun OSS download result: carries nothing the app reads.
package com.alibaba.sdk.android.oss.model;

public class GetObjectResult {
}
