package com.briritra.project.alioss;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

/**
 * Credentials from the app's STS server at the given URL. The OSS stand-in signs nothing, so no token is fetched.
 */
public class STSGetter implements OSSCredentialProvider {
    public STSGetter(String stsServerUrl) {
    }
}
