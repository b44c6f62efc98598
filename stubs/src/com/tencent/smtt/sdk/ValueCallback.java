// Stand-in for the Tencent X5 SDK over android.webkit: the X5 value callback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
