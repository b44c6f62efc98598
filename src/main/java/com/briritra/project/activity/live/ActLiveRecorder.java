/*
 * Shows a full-screen camera preview and lets the user turn a broadcast on or off on the server.
 * The camera opens only once two conditions hold: the SurfaceView's surface exists and the CAMERA
 * permission is granted. Both the surface callback and the permission result call openCamera, so
 * whichever arrives last opens it. mLive follows the server's answers and decides whether leaving
 * also sends a close request.
 */
package com.briritra.project.activity.live;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The approved broadcaster's screen: camera preview, and a button that opens or closes the
 * broadcast on the server (API_LIVE_SWITCH). No stream is pushed from the device.
 */
public class ActLiveRecorder extends BaseActivity {
    /**
     * Request code for the camera permission dialog.
     */
    private static final int REQUEST_CAMERA = 301;

    @ViewInject(R.id.LiveRecorder_mPreview)
    private FrameLayout mPreview;
    @ViewInject(R.id.LiveRecorder_mSwitchBtn)
    private TextView mSwitchBtn;

    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * True only after the server accepted an open request. It is reset only when the server
     * accepts a close.
     */
    private boolean mLive;

    @Override
    protected int getBaseLayoutId() {
        return R.layout.activity_live_recorder;
    }

    @Override
    protected boolean setTransparencyStatusBar() {
        return true;
    }

    @Override
    protected void initBaseuUI() {
        x.view().inject(this);
        SurfaceView surfaceView = new SurfaceView(this);
        // -1, -1 is MATCH_PARENT in both directions, so the preview fills the frame.
        mPreview.addView(surfaceView, new FrameLayout.LayoutParams(-1, -1));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The holder must be stored before openCamera runs, because openCamera returns
                // early without it.
                mHolder = holder;
                openCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clearing the holder stops a late permission grant from opening the camera onto a
                // surface that is gone.
                mHolder = null;
                releaseCamera();
            }
        });
        // If permission is already granted, surfaceCreated alone opens the camera. Otherwise the
        // grant callback does it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since only CAMERA was requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            doToast("没有摄像头权限，无法预览");
        }
    }

    private void openCamera() {
        // This guard makes repeated calls harmless: it returns if the camera is already open, if
        // there is no surface yet, or if permission is missing.
        if (mCamera != null || mHolder == null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Rotates the preview 90 degrees for portrait display.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
            // Frees a camera that opened but failed later, such as in setPreviewDisplay. It also
            // leaves mCamera null so a later call can retry.
            releaseCamera();
            doToast("无法打开摄像头");
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Event({R.id.LiveRecorder_mSwitchBtn, R.id.LiveRecorder_mCloseBtn})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.LiveRecorder_mSwitchBtn: // 开始直播
                // Asks for the opposite of the current state. The button label changes only when
                // the server replies.
                switchLive(!mLive);
                break;
            case R.id.LiveRecorder_mCloseBtn: // 关闭
                onBackPressed();
                break;
        }
    }

    /** Leaving while on air closes the broadcast on the server too. */
    @Override
    public void onBackPressed() {
        if (mLive) {
            // The close request uses the application context and a plain listener, because the
            // activity finishes straight after. The reply is not checked.
            VolleyUtils.requestService(RequestLink.API_LIVE_SWITCH, URL.liveSwitch(false), new ResultListenerImpl(getApplicationContext()));
        }
        super.onBackPressed();
    }

    /** Opens or closes the broadcast on the server; the button follows the server's answer. */
    private void switchLive(final boolean open) {
        VolleyUtils.requestService(RequestLink.API_LIVE_SWITCH, URL.liveSwitch(open),
                new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                        if (baseVo != null && baseVo.getError_code() == 0) {
                            // State, label and toast all change only on error_code 0. Any other
                            // reply leaves mLive as it was.
                            mLive = open;
                            mSwitchBtn.setText(open ? "结束直播" : "开始直播");
                            doToast(open ? "直播已开始" : "直播已结束");
                        } else {
                            doToast(baseVo == null ? "操作失败" : getUnNullString(baseVo.getError_msg(), "操作失败"));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseCamera does nothing if surfaceDestroyed has already released the camera.
        releaseCamera();
    }
}
