// Stand-in for the Tencent X5 SDK over android.webkit: the X5 full-screen video callback type.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
