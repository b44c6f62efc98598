// Stand-in for the Aliyun OSS credential source: the stand-in client signs nothing, so nothing is asked of it.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
