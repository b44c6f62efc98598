// Stand-in for the Umeng share SDK's platform list: only the one the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
