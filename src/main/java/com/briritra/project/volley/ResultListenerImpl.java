package com.briritra.project.volley;

import android.content.Context;
import android.widget.Toast;

import com.briritra.project.util.LogUtil;

/**
 * The usual listener: subclasses override onSuccess and onError and call super; every kind of
 * failure ends in onError, which tells the user.
 */
public class ResultListenerImpl implements ResultLinstener {
    protected Context mContext;

    public ResultListenerImpl(Context context) {
        mContext = context;
    }

    @Override
    public void onSuccess(String msg) {
        LogUtil.i("ResultListenerImpl", msg);
    }

    @Override
    public void onError() {
        Toast.makeText(mContext.getApplicationContext(), "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onIOError() {
        onError();
    }

    @Override
    public void onTimeOutError() {
        onError();
    }

    @Override
    public void onSetTag(String tag) {
    }

    @Override
    public void onServerError() {
        onError();
    }

    @Override
    public void onNoConnectionError() {
        onError();
    }
}
